/*
 * Adds one transaction to the currently selected account from a small modeless dialog with payee,
 * amount, date and memo inputs. initialize sizes the dialog and installs a content pane that
 * builds each control once, on first request. Create parses the amount, reads the other fields and
 * adds a new Transaction in state DEFAULT to the account reported by AccountSelectionHack. It
 * leaves the dialog open and its fields unchanged, while Close hides and disposes the dialog.
 */
package net.valmevio.checkbook.dialogs;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.util.Date;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.valmevio.checkbook.AppUI;
import net.valmevio.checkbook.model.Account;
import net.valmevio.checkbook.model.Transaction;
import net.valmevio.checkbook.model.TransactionState;
import net.valmevio.checkbook.views.AccountSelectionHack;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Rows 0 to 3 pair a label in column 0 with an input in column 1. Row 4 holds the button panel
 * across both columns, centered at its preferred width because its fill is NONE.
 */
public class TransactionDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel buttonPanel = null;
	private JButton createButton = null;
	private JButton closeButton = null;
	private JLabel payeeLabel = null;
	private JTextField payeeTextField = null;
	private JLabel amountLabel = null;
	private JTextField amountTextField = null;
	private JLabel dateLabel = null;
	private JLabel memoLabel = null;
	private JTextField memoTextField = null;
	private JXDatePicker datePicker = null;

	/**
	 * @param owner
	 */
	public TransactionDialog(Frame owner) {
		// JDialog(Frame) makes a modeless dialog. No location is set after initialize, so it opens
		// at the 0,0 position given by setBounds.
		super(owner);
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setBounds(new Rectangle(0, 0, 295, 176));
		this.setName("transactionDialog");
		this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Only the text fields get weightx 1.0 and HORIZONTAL fill, so they take the spare width.
		// The date picker stays at its preferred size, anchored WEST in its cell.
		if (jContentPane == null) {
			GridBagConstraints buttonPanelConstraints = new GridBagConstraints();
			buttonPanelConstraints.gridy = 4;
			buttonPanelConstraints.gridwidth = 2;
			buttonPanelConstraints.fill = GridBagConstraints.NONE;
			buttonPanelConstraints.gridx = 0;
			GridBagConstraints datePickerConstraints = new GridBagConstraints();
			datePickerConstraints.gridx = 1;
			datePickerConstraints.anchor = GridBagConstraints.WEST;
			datePickerConstraints.gridy = 2;
			GridBagConstraints memoTextFieldConstraints = new GridBagConstraints();
			memoTextFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
			memoTextFieldConstraints.gridy = 3;
			memoTextFieldConstraints.weightx = 1.0;
			memoTextFieldConstraints.gridx = 1;
			GridBagConstraints memoLabelConstraints = new GridBagConstraints();
			memoLabelConstraints.gridx = 0;
			memoLabelConstraints.gridy = 3;
			memoLabel = new JLabel();
			memoLabel.setText("Memo");
			GridBagConstraints dateLabelConstraints = new GridBagConstraints();
			dateLabelConstraints.gridx = 0;
			dateLabelConstraints.gridy = 2;
			dateLabel = new JLabel();
			dateLabel.setText("Date");
			GridBagConstraints amountTextFieldConstraints = new GridBagConstraints();
			amountTextFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
			amountTextFieldConstraints.gridy = 1;
			amountTextFieldConstraints.weightx = 1.0;
			amountTextFieldConstraints.gridx = 1;
			GridBagConstraints amountLabelConstraints = new GridBagConstraints();
			amountLabelConstraints.gridx = 0;
			amountLabelConstraints.gridy = 1;
			amountLabel = new JLabel();
			amountLabel.setText("Amount");
			GridBagConstraints payeeTextFieldConstraints = new GridBagConstraints();
			payeeTextFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
			payeeTextFieldConstraints.gridy = 0;
			payeeTextFieldConstraints.weightx = 1.0;
			payeeTextFieldConstraints.gridx = 1;
			GridBagConstraints payeeLabelConstraints = new GridBagConstraints();
			payeeLabelConstraints.gridx = 0;
			payeeLabelConstraints.gridy = 0;
			payeeLabel = new JLabel();
			payeeLabel.setText("Payee");
			jContentPane = new JPanel();
			jContentPane.setLayout(new GridBagLayout());
			jContentPane.add(payeeLabel, payeeLabelConstraints);
			jContentPane.add(getPayeeTextField(), payeeTextFieldConstraints);
			jContentPane.add(amountLabel, amountLabelConstraints);
			jContentPane.add(getAmountTextField(), amountTextFieldConstraints);
			jContentPane.add(dateLabel, dateLabelConstraints);
			jContentPane.add(memoLabel, memoLabelConstraints);
			jContentPane.add(getMemoTextField(), memoTextFieldConstraints);
			jContentPane.add(getDatePicker(), datePickerConstraints);
			jContentPane.add(getButtonPanel(), buttonPanelConstraints);
		}
		return jContentPane;
	}

	/**
	 * This method initializes buttonPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			// The nested getButtonPanel call returns the panel just assigned, since the field is
			// no longer null. BoxLayout is therefore bound to this same panel, which it requires.
			buttonPanel.setLayout(new BoxLayout(getButtonPanel(),
					BoxLayout.LINE_AXIS));
			buttonPanel.setPreferredSize(new Dimension(154, 30));
			buttonPanel.add(getCreateButton());
			// A 10-pixel rigid area separates the two buttons inside the panel's fixed 154 by 30
			// preferred size.
			buttonPanel.add(Box.createRigidArea(new Dimension(10, 30)));
			buttonPanel.add(getCloseButton());
		}
		return buttonPanel;
	}

	/**
	 * This method initializes createButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getCreateButton() {
		if (createButton == null) {
			createButton = new JButton();
			createButton.setText("Create");
			createButton.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					String payee = getPayeeTextField().getText();
					// Empty or non-numeric text is reported in an error dialog, and then no
					// transaction is added.
					float amount;
					try {
						// Float.parseFloat ignores leading and trailing whitespace, so " 12.50 "
						// gives 12.5f. It also accepts forms such as "1e3" and "NaN".
						amount = Float.parseFloat(getAmountTextField().getText());
					} catch (NumberFormatException ex) {
						AppUI.getInstance().showErrorDialog(ex);
						// Returning here leaves the dialog open with the entered text intact, so
						// it can be corrected and Create pressed again.
						return;
					}
					// The date goes into the transaction exactly as the picker returns it, with no
					// check.
					Date date = getDatePicker().getDate();
					String memo = getMemoTextField().getText();
					Account account = AccountSelectionHack.getInstance().getSelectedAccount();
					// When no account is reported as selected, the click adds nothing and shows no
					// message.
					if(account != null) {
						// The dialog stays open after a successful add, and only Close hides it.
						account.addTransaction(new Transaction(payee, amount, date, memo, TransactionState.DEFAULT));
					}
				}
			});
		}
		return createButton;
	}

	/**
	 * This method initializes closeButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getCloseButton() {
		if (closeButton == null) {
			closeButton = new JButton();
			closeButton.setText("Close");
			closeButton.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Close creates nothing; any text still in the fields is discarded with the
					// dialog.
					TransactionDialog.this.setVisible(false);
					TransactionDialog.this.dispose();
				}
			});
		}
		return closeButton;
	}

	/**
	 * This method initializes payeeTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getPayeeTextField() {
		if (payeeTextField == null) {
			payeeTextField = new JTextField();
			payeeTextField.setPreferredSize(new Dimension(50, 20));
		}
		return payeeTextField;
	}

	/**
	 * This method initializes amountTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getAmountTextField() {
		if (amountTextField == null) {
			amountTextField = new JTextField();
		}
		return amountTextField;
	}

	/**
	 * This method initializes memoTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getMemoTextField() {
		if (memoTextField == null) {
			memoTextField = new JTextField();
		}
		return memoTextField;
	}

	/**
	 * This method initializes datePicker
	 * 
	 * @return org.jdesktop.swingx.JXDatePicker
	 */
	private JXDatePicker getDatePicker() {
		if (datePicker == null) {
			datePicker = new JXDatePicker();
		}
		return datePicker;
	}

}
