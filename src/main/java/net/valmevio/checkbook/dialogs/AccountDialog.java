/*
 * Shows a form of four text fields that maps to and from an Account, and hands the result back in
 * one of two ways. The way is fixed when the dialog is built. A modeless dialog tells each
 * registered AccountDialogListener about each account created, then clears the form for the next
 * entry. A modal dialog stores the account as its modal result and closes. Components are created
 * lazily by their getters, and the constructor builds them all through initialize().
 */
package net.valmevio.checkbook.dialogs;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import net.valmevio.checkbook.model.Account;

/**
 * Dialog box to prompt for an account to add.
 */
public class AccountDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private JPanel jContentPane = null;

	private JLabel accountNumberLabel = null;

	private JTextField accountNumberTextField = null;

	private JLabel accountNameLabel = null;

	private JTextField accountNameTextField = null;

	private JLabel institutionLabel = null;

	private JTextField institutionTextField = null;

	private JLabel memoLabel = null;

	private JTextField memoTextField = null;

	private JButton createButton = null;

	private JButton closeButton = null;

	private JPanel buttonPanel = null;

	/**
	 * Stays null until the first listener is added. The modeless Create handler therefore checks
	 * for null before notifying.
	 */
	private List<AccountDialogListener> listeners;

	/**
	 * Set only by the modal Create handler or by an outside call to setModalResult. A dialog
	 * closed with Close therefore leaves it at its previous value, null by default.
	 */
	private Object modalResult = null;

	/**
	 * The modal flag reaches JDialog before initialize() runs. getCreateButton reads isModal()
	 * during initialize, so this argument decides which Create handler is attached for the life of
	 * the dialog.
	 */
	public AccountDialog(Frame owner, boolean modal) {
		super(owner, modal);
		initialize();
		setLocationRelativeTo(owner);
	}

	/**
	 * JDialog(Frame) makes a modeless dialog, so Create uses the listener path and the form stays
	 * open.
	 */
	public AccountDialog(Frame owner) {
		super(owner);
		initialize();
		setLocationRelativeTo(owner);
	}

	/**
	 * Sets the form's Account object
	 * @param account the account
	 */
	public void setAccount(Account account) {
		// The account must be non-null, or the first getter call throws. Each field is filled from
		// the matching Account getter.
		getAccountNumberTextField().setText(account.getNumber());
		getAccountNameTextField().setText(account.getFriendlyName());
		getInstitutionTextField().setText(account.getInstitution());
		getMemoTextField().setText(account.getMemo());
	}

	/**
	 * @return the account that this form represents
	 */
	public Account getAccount() {
		// Builds a new Account on each call from the current text, in the order number, name,
		// institution, memo. An empty field gives an empty string, not null.
		return new Account(getAccountNumberTextField().getText(), getAccountNameTextField().getText(),
				getInstitutionTextField().getText(), getMemoTextField().getText());
	}

	/**
	 * Resets the form values
	 */
	private void reset() {
		// Setting null text on a JTextField clears it. This empties the form after a modeless
		// create.
		getAccountNumberTextField().setText(null);
		getAccountNameTextField().setText(null);
		getInstitutionTextField().setText(null);
		getMemoTextField().setText(null);
	}

	/**
	 * Adds a listener to this dialog
	 * @param listener the new listener
	 */
	public void addAccountDialogListener(AccountDialogListener listener) {
		// The list is not checked for duplicates, so a listener added twice is notified twice per
		// account.
		if (this.listeners == null)
			this.listeners = new ArrayList<AccountDialogListener>();

		this.listeners.add(listener);
	}

	/**
	 * removes the listener from this dialog
	 * @param listener the listener to remove
	 */
	public void removeAccountDialogListener(AccountDialogListener listener) {
		// Removing before any listener was added throws, rather than doing nothing. After the
		// first add, removing an unknown listener is silently ignored.
		if (this.listeners == null)
			throw new NullPointerException();

		this.listeners.remove(listener);
	}

	private void initialize() {
		this.setPreferredSize(new Dimension(300, 250));
		this.setName("accountDialog");
		this.setMinimumSize(new Dimension(300, 240));
		// Bounds start at the origin. Both constructors then move the dialog relative to the owner
		// after initialize returns.
		this.setBounds(new Rectangle(0, 0, 300, 250));
		this.setResizable(false);
		this.setContentPane(getJContentPane());
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			// Labels sit in column 0 and text fields in column 1, on rows 0 to 3. The button panel
			// goes on row 5 across both columns. Row 4 is empty, so it collapses and the buttons
			// sit directly under the memo row. The fields fill horizontally with weight 1.0, so
			// they take any spare width.
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.gridx = 0;
			gridBagConstraints9.gridwidth = 2;
			gridBagConstraints9.ipadx = 10;
			gridBagConstraints9.ipady = 10;
			gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints9.gridy = 5;
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints8.gridwidth = 1;
			gridBagConstraints8.gridx = 1;
			gridBagConstraints8.gridy = 3;
			gridBagConstraints8.ipadx = 111;
			gridBagConstraints8.weightx = 1.0;
			gridBagConstraints8.insets = new Insets(5, 5, 5, 5);
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridy = 3;
			gridBagConstraints7.ipadx = 3;
			gridBagConstraints7.anchor = GridBagConstraints.EAST;
			gridBagConstraints7.gridx = 0;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints6.gridx = 1;
			gridBagConstraints6.gridy = 2;
			gridBagConstraints6.ipadx = 95;
			gridBagConstraints6.weightx = 1.0;
			gridBagConstraints6.insets = new Insets(5, 5, 5, 5);
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.gridy = 2;
			gridBagConstraints5.ipadx = 37;
			gridBagConstraints5.anchor = GridBagConstraints.EAST;
			gridBagConstraints5.gridwidth = 1;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints4.gridx = 1;
			gridBagConstraints4.gridy = 1;
			gridBagConstraints4.weightx = 1.0;
			gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.gridy = 1;
			gridBagConstraints3.ipadx = 46;
			gridBagConstraints3.anchor = GridBagConstraints.EAST;
			gridBagConstraints3.gridwidth = 1;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints2.gridx = 1;
			gridBagConstraints2.gridy = 0;
			gridBagConstraints2.ipadx = 92;
			gridBagConstraints2.weightx = 1.0;
			gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.ipadx = 20;
			gridBagConstraints1.anchor = GridBagConstraints.EAST;
			gridBagConstraints1.gridwidth = 1;
			memoLabel = new JLabel();
			memoLabel.setText("Memo");
			memoLabel.setHorizontalAlignment(SwingConstants.TRAILING);
			institutionLabel = new JLabel();
			institutionLabel.setText("Institution");
			institutionLabel.setHorizontalAlignment(SwingConstants.TRAILING);
			accountNameLabel = new JLabel();
			accountNameLabel.setText("Account Name");
			accountNameLabel.setPreferredSize(new Dimension(60, 16));
			accountNameLabel.setHorizontalAlignment(SwingConstants.TRAILING);
			accountNumberLabel = new JLabel();
			accountNumberLabel.setText("Account Number");
			accountNumberLabel.setHorizontalAlignment(SwingConstants.TRAILING);
			jContentPane = new JPanel();
			jContentPane.setLayout(new GridBagLayout());
			// Order of adding does not matter for placement here, since every constraint gives an
			// explicit gridx and gridy.
			jContentPane.add(accountNumberLabel, gridBagConstraints1);
			jContentPane.add(getAccountNumberTextField(), gridBagConstraints2);
			jContentPane.add(accountNameLabel, gridBagConstraints3);
			jContentPane.add(getAccountNameTextField(), gridBagConstraints4);
			jContentPane.add(institutionLabel, gridBagConstraints5);
			jContentPane.add(getInstitutionTextField(), gridBagConstraints6);
			jContentPane.add(memoLabel, gridBagConstraints7);
			jContentPane.add(getMemoTextField(), gridBagConstraints8);
			jContentPane.add(getButtonPanel(), gridBagConstraints9);
		}
		return jContentPane;
	}

	private JTextField getAccountNumberTextField() {
		if (accountNumberTextField == null) {
			accountNumberTextField = new JTextField();
		}
		return accountNumberTextField;
	}

	private JTextField getAccountNameTextField() {
		if (accountNameTextField == null) {
			accountNameTextField = new JTextField();
		}
		return accountNameTextField;
	}

	private JTextField getInstitutionTextField() {
		if (institutionTextField == null) {
			institutionTextField = new JTextField();
		}
		return institutionTextField;
	}

	private JTextField getMemoTextField() {
		if (memoTextField == null) {
			memoTextField = new JTextField();
		}
		return memoTextField;
	}

	private JButton getCreateButton() {
		if (createButton == null) {
			createButton = new JButton();
			createButton.setName("createButton");
			createButton.setText("Create");
			// isModal() is read once, when the button is first built. Calling setModal later does
			// not switch the handler.
			createButton.addActionListener(this.isModal() ? getModalCreateButtonListener()
					: getModelessCreateButtonListener());
		}
		return createButton;
	}

	private ActionListener getModelessCreateButtonListener() {
		return new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// create the account
				Account account = getAccount();

				// let listeners know about it
				if (AccountDialog.this.listeners != null) {
					// Listeners are notified in registration order, and each gets the same Account
					// instance.
					Iterator<AccountDialogListener> iter = AccountDialog.this.listeners.iterator();
					while (iter.hasNext()) {
						AccountDialogListener listener = iter.next();
						listener.accountCreated(account);
					}
				}

				// clean up for the next account
				reset();
				getAccountNumberTextField().requestFocus();
			}
		};
	}

	private ActionListener getModalCreateButtonListener() {
		return new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// create the account
				Account account = getAccount();
				// The result is stored before hiding. A caller blocked in setVisible(true) on a
				// modal dialog resumes once the dialog hides, and can then read it from
				// getModalResult.
				setModalResult(account);
				setVisible(false);
				dispose();
			}
		};
	}

	private JButton getCloseButton() {
		if (closeButton == null) {
			closeButton = new JButton();
			closeButton.setName("closeButton");
			closeButton.setText("Close");
			closeButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Closing neither notifies listeners nor sets the modal result. Callers of a
					// modal dialog see the old result, null by default, and can treat that as a
					// cancel.
					AccountDialog.this.setVisible(false);
					AccountDialog.this.dispose();
				}
			});
		}
		return closeButton;
	}

	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.insets = new Insets(8, 8, 8, 8);
			// RELATIVE places the buttons left to right in the order they are added: Create, then
			// Close.
			gridBagConstraints10.gridy = GridBagConstraints.RELATIVE;
			gridBagConstraints10.ipadx = 10;
			gridBagConstraints10.gridx = GridBagConstraints.RELATIVE;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.insets = new Insets(8, 8, 8, 8);
			gridBagConstraints1.gridx = GridBagConstraints.RELATIVE;
			gridBagConstraints1.gridy = GridBagConstraints.RELATIVE;
			gridBagConstraints1.ipadx = 10;
			gridBagConstraints1.gridwidth = 1;
			buttonPanel = new JPanel();
			buttonPanel.setLayout(new GridBagLayout());
			// Create is added before Close, so it appears on the left.
			buttonPanel.add(getCreateButton(), gridBagConstraints1);
			buttonPanel.add(getCloseButton(), gridBagConstraints10);
		}
		return buttonPanel;
	}

	/**
	 * Return the object create by a modal dialog
	 * 
	 * @return Return the object create by a modal dialog
	 */
	public Object getModalResult() {
		// Returned as Object. A caller of a modal dialog casts it to Account after checking for
		// null.
		return modalResult;
	}

	/**
	 * Sets the object create by a modal dialog
	 * 
	 * @param modalResult
	 *            The object create by a modal dialog
	 */
	public void setModalResult(Object modalResult) {
		// Public, so a caller can clear or preset the result before showing the dialog again.
		this.modalResult = modalResult;
	}
}
