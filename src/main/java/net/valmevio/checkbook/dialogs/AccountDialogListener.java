package net.valmevio.checkbook.dialogs;

import net.valmevio.checkbook.model.Account;

/**
 * Listener to the Account Dialog
 */
public interface AccountDialogListener {
	/**
	 * Called when an account has been created.
	 * @param account the account object
	 */
	void accountCreated(Account account);
}
