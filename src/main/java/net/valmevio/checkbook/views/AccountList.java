package net.valmevio.checkbook.views;

import net.valmevio.checkbook.App;
import net.valmevio.checkbook.model.Account;

import org.jdesktop.application.Application;
import org.jdesktop.swingx.JXList;
import org.jdesktop.swingx.renderer.DefaultListRenderer;
import org.jdesktop.swingx.renderer.StringValue;

/**
 * List of the document's accounts, each shown by its friendly name.
 */
public class AccountList extends JXList {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts on the current document's accounts, since the first document is set before anyone
	 * listens for a new one.
	 */
	public AccountList() {
		super(Application.getInstance(App.class).getDocument().getAccountListModel());
		setCellRenderer(new DefaultListRenderer(new StringValue() {
			private static final long serialVersionUID = 1L;

			public String getString(Object value) {
				return value instanceof Account ? ((Account) value).getFriendlyName() : "";
			}
		}));
	}
}
