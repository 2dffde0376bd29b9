package net.valmevio.checkbook;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.valmevio.checkbook.model.Account;
import net.valmevio.checkbook.model.Document;
import net.valmevio.checkbook.views.AccountList;
import net.valmevio.checkbook.views.AccountRegisterPanel;
import net.valmevio.checkbook.views.AccountSelectionHack;
import net.valmevio.checkbook.views.GuidePanel;
import net.valmevio.checkbook.views.TopLevelPanel;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.beans.AbstractBean;
import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.JXList;
import org.jdesktop.swingx.JXTitledPanel;
import org.jdesktop.swingx.error.ErrorInfo;

public class AppUI extends AbstractBean {

	private static final String GUIDE_PANEL = "GuidePanel";
	private static final String ACCOUNT_REGISTER_PANEL = "AccountRegister";

	private static final String DEFAULT_COMMAND_PANEL = "DefaultCommandPanel";

	/**
	 * The constructor runs when this class is first used, so the listener on the application's
	 * "document" property is registered at that point.
	 */
	private static final AppUI instance = new AppUI();

	/**
	 * The top of the application UI hierarchy.
	 */
	private TopLevelPanel topLevelPanel = null;

	private JXTitledPanel accountListPanel = null;
	private boolean accountListVisible = false;
	public static final String ACCOUNT_LIST_VISIBLE_PROPERTY = "accountListVisible";

	// /////////////////
	// Account Panel //
	// /////////////////

	private AccountList accountList = null;

	// //////////////////////////////////
	// Account Register Panel Variables //
	// //////////////////////////////////

	private AccountRegisterPanel accountRegisterPanel = null;

	// ////////////////////
	// Guide Panel Variables //
	// ////////////////////

	private GuidePanel guidePanel = null;
	private Map<String, JPanel> predefinedPanelMap = new HashMap<String, JPanel>();

	private boolean guidePanelVisible = false; // the visibility
	public static final String GUIDE_PANEL_VISIBLE_PROPERTY = "guidePanelVisible";

	public static AppUI getInstance() {
		return instance;
	}

	private AppUI() {
		this.guidePanel = new GuidePanel();
		guidePanel.setName(GUIDE_PANEL);
		setGuidePanelVisible(false);
		// The guide panel doubles as the panel stored under the default command key.
		predefinedPanelMap.put(DEFAULT_COMMAND_PANEL, getGuidePanel());
		initializeAppListener();
	}

	/**
	 * Listen to the application bean for changes.
	 */
	private void initializeAppListener() {
		// The AccountList UI component needs to know about any document
		// changes. This code listens to the document property declared
		// in the App class and updates the AccountList in the UI.
		Application.getInstance().addPropertyChangeListener("document",
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
						// Show the accounts of the new document, if any.
						Document newDoc = (Document) evt.getNewValue();
						// A null document leaves the list showing the previous document's
						// accounts.
						if (newDoc != null) {
							getAccountList().setModel(
									newDoc.getAccountListModel());
						}
					}
				});
	}

	/**
	 * Returns the guide panel.
	 */
	private GuidePanel getGuidePanel() {
		return guidePanel;
	}

	private JXTitledPanel getAccountListPanel() {
		if (accountListPanel == null) {
			accountListPanel = new JXTitledPanel();
			accountListPanel.setTitle("Accounts");
			accountListPanel.setPreferredSize(new Dimension(150, 16));
			accountListPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			accountListPanel.setName("accountListPanel");
			accountListPanel.add(getAccountList(), BorderLayout.CENTER);
		}
		return accountListPanel;
	}

	private JXList getAccountList() {
		if (accountList == null) {
			// Create the list part of the list panel
			accountList = new AccountList();
			// The list is handed to AccountSelectionHack once, when it is first created.
			AccountSelectionHack.getInstance().setList(accountList);
			accountList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent event) {
						// Intermediate events while the selection is still changing are skipped,
						// so the register is updated once per final selection.
						if (!event.getValueIsAdjusting()) {
							Account account = (Account) accountList
									.getSelectedValue();
							setCurrentAccount(account);
						}
					}
				});
		}
		return accountList;
	}

	/**
	 * Shows the transactions of the given account in the account register
	 * and updates the register title.
	 * 
	 * @param account
	 *            the selected account, or null
	 */
	void setCurrentAccount(Account account) {
		// The base title comes from the "registerTitle" resource, and the account name is appended
		// to it.
		String title = App.getInstance().getContext().getResourceMap()
				.getString("registerTitle");
		if (account != null) {
			getAccountRegisterPanel().getTable().setModel(
					account.getTransactionTableModel());
			getAccountRegisterPanel().setTitle(
					title + " - " + account.getFriendlyName());
		} else {
			// When the selection is cleared, the title is reset and the table shows an empty
			// register.
			getAccountRegisterPanel().getTable().setModel(
					new Account().getTransactionTableModel());
			getAccountRegisterPanel().setTitle(title);
		}
	}

	public AccountRegisterPanel getAccountRegisterPanel() {
		if (accountRegisterPanel == null) {
			accountRegisterPanel = new AccountRegisterPanel();
		}
		return accountRegisterPanel;
	}

	public synchronized TopLevelPanel getTopLevelPanel() {
		if (topLevelPanel == null) {
			// The field must be assigned before the calls below, because they call
			// getTopLevelPanel() again. The reentrant lock and the non-null field make that inner
			// call return this panel instead of building another one.
			topLevelPanel = new TopLevelPanel();

			// Initialize the startup view.
			setAccountListVisible(true);

			// Add the account register panel.
			getTopLevelPanel().getMiddlePanel().add(getAccountRegisterPanel(),
					ACCOUNT_REGISTER_PANEL);
		}
		return topLevelPanel;
	}

	/**
	 * The panel's own name is used, which may be null if it was never set.
	 */
	public void pushRightPanel(JPanel panel) {
		pushRightPanel(panel, panel.getName());
	}

	// Shows the guide panel with the given panel as its task panel.
	public void pushRightPanel(JPanel panel, String panelName) {
		setGuidePanelVisible(true);
		getGuidePanel().setTaskPanel(panel);

	}

	/**
	 * Shows or hides the guide panel.
	 */
	public void setGuidePanelVisible(boolean visible) {
		// Returning on an unchanged value avoids adding the panel twice and firing events with no
		// change.
		if (visible == guidePanelVisible) {
			return;
		}

		boolean oldValue = this.guidePanelVisible;
		this.guidePanelVisible = visible;
		if (visible) {
			getTopLevelPanel().getRightPanel().add(getGuidePanel(),
					getGuidePanel().getName());
		} else {
			getTopLevelPanel().getRightPanel().remove(getGuidePanel());
		}
		// Validation happens before the event, so listeners see the updated layout.
		getTopLevelPanel().validate();
		firePropertyChange(GUIDE_PANEL_VISIBLE_PROPERTY, oldValue,
				this.guidePanelVisible);
	}

	/**
	 * Returns true if the guide panel is showing
	 */
	public boolean isGuidePanelVisible() {
		return guidePanelVisible;
	}

	/**
	 * The body is empty because the framework toggles the action's selected state through the
	 * guidePanelVisible getter and setter. The property name must match them and
	 * GUIDE_PANEL_VISIBLE_PROPERTY.
	 */
	@Action(selectedProperty = "guidePanelVisible")
	public void viewGuidePanel(ActionEvent event) {
	}

	public void setAccountListVisible(boolean visible) {
		// Same rule as the guide panel: no double add and no event without a change.
		if (visible == accountListVisible) {
			return;
		}
		boolean oldValue = this.accountListVisible;
		this.accountListVisible = visible;
		if (visible) {
			getTopLevelPanel().getLeftPanel().add(getAccountListPanel(),
					getAccountListPanel().getName());
		} else {
			getTopLevelPanel().getLeftPanel().remove(getAccountListPanel());
		}
		getTopLevelPanel().validate();
		firePropertyChange(ACCOUNT_LIST_VISIBLE_PROPERTY, oldValue,
				this.accountListVisible);
	}

	public boolean isAccountListVisible() {
		return this.accountListVisible;
	}

	/**
	 * Bound to accountListVisible the same way viewGuidePanel is bound.
	 */
	@Action(selectedProperty = "accountListVisible")
	public void viewAccountList(ActionEvent event) {
	}
	
	public void println(Object object) {
		App app = Application.getInstance(App.class);
		CheckbookGuide guide = app.getCheckbookGuide();
		guide.printlnPublic(object);
	}

	/**
	 * Any Throwable, including Errors, is shown in a dialog and never propagated to the caller.
	 */
	public void processGuideCommand(String cmd) {
		try {
	        System.out.println(cmd);
	        
			App app = Application.getInstance(App.class);
			CheckbookGuide guide = app.getCheckbookGuide();
			guide.command(cmd);
		} catch (Throwable e) {
			showErrorDialog(e);
		}
	}
	
	public void showErrorDialog(Throwable e) {
        // The message may be null, so the dialog can show only the title and the exception.
        ErrorInfo errorInfo = new ErrorInfo("Error", e.getMessage(), null, null, e, null, null);
        App app = Application.getInstance(App.class);
        JXErrorPane.showDialog(app.getMainFrame(), errorInfo);
	}
}
