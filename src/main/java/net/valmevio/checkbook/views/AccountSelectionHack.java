/*
 * Singleton that remembers the Account selected in whichever JList was last passed to setList.
 * Other code can then read it through getSelectedAccount without a reference to the list. One
 * shared listener copies the selected value each time a selection settles.
 */
package net.valmevio.checkbook.views;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.valmevio.checkbook.model.Account;

public class AccountSelectionHack {
	private static final AccountSelectionHack instance = new AccountSelectionHack();

	private JList list = null;
	private ListSelectionListener listener = null;
	private Account selectedAccount = null;

	private AccountSelectionHack() {
	}

	public static AccountSelectionHack getInstance() {
		return instance;
	}

	private ListSelectionListener getListener() {
		if (listener == null) {
			listener = new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent event) {
					if (!event.getValueIsAdjusting()) {
						selectedAccount = (Account) list.getSelectedValue();
					}
				}
			};
		}
		return listener;
	}

	public void setList(JList list) {
		// The shared listener is moved off the previous list first, so only the current list
		// reports. Passing null just detaches and keeps the last selected account.
		if (listener != null && this.list != null) {
			this.list.getSelectionModel()
					.removeListSelectionListener(listener);
		}
		if (list != null) {
			list.getSelectionModel().addListSelectionListener(getListener());
		}
		this.list = list;
	}

	public Account getSelectedAccount() {
		return selectedAccount;
	}
}
