/*
 * Builds the transaction editor: a toolbar of action buttons above a grid of input fields. The
 * field getters create each component on first call and cache it in its field, so getPanel and
 * getToolBar can call them in any order and always get the same instance. Toolbar buttons get
 * their Action objects from the application context's action map for this panel, matched by the
 * names of the methods marked @org.jdesktop.application.Action. saveTransaction reads the fields
 * back into a new Transaction on the selected account, and setCurrentTransaction pushes an
 * existing transaction's values into the fields.
 */
package net.valmevio.checkbook.views;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import net.valmevio.checkbook.App;
import net.valmevio.checkbook.AppUI;
import net.valmevio.checkbook.model.Account;
import net.valmevio.checkbook.model.Transaction;
import net.valmevio.checkbook.model.TransactionState;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.combobox.EnumComboBoxModel;

public class TransactionDetailsPanel extends JXPanel {

	private JPanel panel = null;
	
	private JTextField numberTextField = null;
	
	private JXDatePicker datePicker = null;
	
	private JComboBox payeeComboBox = null;
	
	private JTextField amountTextField = null;
	
	
	private JToolBar toolbar = null;
	
	private JButton newTransactionButton = null;  
	
	private JButton saveTransactionButton = null;  	
	
	private JButton revertTransactionButton = null;  	
	
	private JButton deleteTransactionButton = null;  	
	
	private JButton randomTransactionButton = null;  	
	
	private JComboBox categoryComboBox = null;
	
	private JTextField memoTextField = null;
	private JLabel numberLabel = null;
	private JLabel dateLabel = null;
	private JLabel payeeLabel = null;
	private JLabel categoryLabel = null;
	private JLabel amountLabel = null;
	private JLabel memoLabel = null;
	private JLabel stateLabel = null;
	private JComboBox stateComboBox = null;
	
	public TransactionDetailsPanel() {
		
		super();
		
		initialize();
	}
	
	/**
	 * Runs from the constructor, so the toolbar and its buttons are built during construction; the
	 * application context from App.getInstance() must already exist by then, because getAction is
	 * called while the buttons are made.
	 */
	private void initialize() {
		
		BorderLayout borderLayout = new BorderLayout();
		borderLayout.setVgap(0);
		borderLayout.setHgap(0);
		this.setLayout(borderLayout);
		
		this.setSize(new Dimension(550, 135));
		this.setPreferredSize(new Dimension(550, 100));
		
		this.add(getPanel(), BorderLayout.CENTER);
		this.add(getToolBar(), BorderLayout.NORTH);
		
	}
	
	/**
	 * Lays the fields out with labels under them. Row 0 holds the state combo (column 0), number
	 * (1), date picker (2), payee (3) and amount (5), and row 1 holds their labels. Row 2 holds
	 * category (2) and memo (3, spanning columns 3–4), and row 3 holds their labels. The labels
	 * are created here rather than through getters, so their fields stay null until this method
	 * first runs.
	 */
	private JPanel getPanel() {
		
		if(panel == null) {
			
			GridBagConstraints stateComboBoxConstraints = new GridBagConstraints();
			stateComboBoxConstraints.fill = GridBagConstraints.VERTICAL;
			stateComboBoxConstraints.gridy = 0;
			stateComboBoxConstraints.weightx = 1.0;
			stateComboBoxConstraints.gridx = 0;
			GridBagConstraints stateLabelConstraints = new GridBagConstraints();
			stateLabelConstraints.gridx = 0;
			stateLabelConstraints.gridy = 1;
			stateLabel = new JLabel();
			stateLabel.setText("State");
			GridBagConstraints memoLabelConstraints = new GridBagConstraints();
			memoLabelConstraints.gridx = 3;
			memoLabelConstraints.gridwidth = 2;
			memoLabelConstraints.anchor = GridBagConstraints.WEST;
			memoLabelConstraints.gridy = 3;
			memoLabel = new JLabel();
			memoLabel.setText("Memo");
			GridBagConstraints amountLabelConstraints = new GridBagConstraints();
			amountLabelConstraints.gridx = 5;
			amountLabelConstraints.gridy = 1;
			amountLabel = new JLabel();
			amountLabel.setText("Amount");
			GridBagConstraints categoryLabelConstraints = new GridBagConstraints();
			categoryLabelConstraints.gridx = 2;
			categoryLabelConstraints.gridy = 3;
			categoryLabel = new JLabel();
			categoryLabel.setText("Category");
			GridBagConstraints payeeLabelConstraints = new GridBagConstraints();
			payeeLabelConstraints.gridx = 3;
			payeeLabelConstraints.anchor = GridBagConstraints.WEST;
			payeeLabelConstraints.gridy = 1;
			payeeLabel = new JLabel();
			payeeLabel.setText("Payee");
			GridBagConstraints dateLabelConstraints = new GridBagConstraints();
			dateLabelConstraints.gridx = 2;
			dateLabelConstraints.anchor = GridBagConstraints.WEST;
			// The date label gets the same 4-pixel left and right insets as the date picker below
			// it, so the two line up in column 2.
			dateLabelConstraints.insets = new Insets(0, 4, 0, 4);
			dateLabelConstraints.gridy = 1;
			dateLabel = new JLabel();
			dateLabel.setText("Date");
			GridBagConstraints numberLabelConstraints = new GridBagConstraints();
			numberLabelConstraints.gridx = 1;
			numberLabelConstraints.anchor = GridBagConstraints.WEST;
			numberLabelConstraints.gridy = 1;
			numberLabel = new JLabel();
			numberLabel.setText("Number");
			GridBagConstraints memoTextFieldConstraints = new GridBagConstraints();
			memoTextFieldConstraints.fill = GridBagConstraints.BOTH;
			memoTextFieldConstraints.gridy = 2;
			memoTextFieldConstraints.weightx = 1.0;
			memoTextFieldConstraints.gridwidth = 2;
			// The 4-pixel top inset separates the memo row from the payee and label rows above it.
			memoTextFieldConstraints.insets = new Insets(4, 0, 0, 0);
			memoTextFieldConstraints.gridx = 3;
			GridBagConstraints categoryComboBoxConstraints = new GridBagConstraints();
			categoryComboBoxConstraints.fill = GridBagConstraints.VERTICAL;
			categoryComboBoxConstraints.gridy = 2;
			categoryComboBoxConstraints.weightx = 1.0;
			categoryComboBoxConstraints.gridx = 2;
			panel = new JPanel();
			panel.setLayout(new GridBagLayout());
			GridBagConstraints amountTextFieldConstraints = new GridBagConstraints();
			amountTextFieldConstraints.fill = GridBagConstraints.VERTICAL;
			amountTextFieldConstraints.gridy = 0;
			amountTextFieldConstraints.weightx = 1.0;
			amountTextFieldConstraints.gridx = 5;
			GridBagConstraints payeeComboBoxConstraints = new GridBagConstraints();
			payeeComboBoxConstraints.fill = GridBagConstraints.BOTH;
			payeeComboBoxConstraints.gridy = 0;
			payeeComboBoxConstraints.weightx = 1.0;
			payeeComboBoxConstraints.gridx = 3;
			GridBagConstraints datePickerConstraints = new GridBagConstraints();
			datePickerConstraints.gridx = 2;
			datePickerConstraints.insets = new Insets(0, 4, 0, 4);
			datePickerConstraints.anchor = GridBagConstraints.WEST;
			datePickerConstraints.gridy = 0;
			GridBagConstraints numberTextFieldConstraints = new GridBagConstraints();
			numberTextFieldConstraints.fill = GridBagConstraints.VERTICAL;
			numberTextFieldConstraints.gridy = 0;
			numberTextFieldConstraints.weightx = 1.0;
			numberTextFieldConstraints.anchor = GridBagConstraints.WEST;
			numberTextFieldConstraints.gridx = 1;
			panel.add(getNumberTextField(), numberTextFieldConstraints);
			panel.add(getDatePicker(), datePickerConstraints);
			panel.add(getPayeeComboBox(), payeeComboBoxConstraints);
			panel.add(getAmountTextField(), amountTextFieldConstraints);
			panel.add(getCategoryComboBox(), categoryComboBoxConstraints);
			panel.add(getMemoTextField(), memoTextFieldConstraints);
			panel.add(numberLabel, numberLabelConstraints);
			panel.add(dateLabel, dateLabelConstraints);
			panel.add(payeeLabel, payeeLabelConstraints);
			panel.add(categoryLabel, categoryLabelConstraints);
			panel.add(amountLabel, amountLabelConstraints);
			panel.add(memoLabel, memoLabelConstraints);
			panel.add(stateLabel, stateLabelConstraints);
			panel.add(getStateComboBox(), stateComboBoxConstraints);
		}
		
		return panel;
		
	}
	
	private JTextField getNumberTextField() {
		
		if(numberTextField == null) {

			numberTextField = new JTextField();
			numberTextField.setPreferredSize(new Dimension(50, 20));
			numberTextField.setColumns(10);
		}
		
		return numberTextField;
	}
	
	private JXDatePicker getDatePicker() {
		
		if(datePicker == null) {
			datePicker = new JXDatePicker();
			datePicker.setPreferredSize(new Dimension(100, 24));
		}
		
		return datePicker;
	}
	
	private JComboBox getPayeeComboBox() {
		
		if(payeeComboBox == null) {
			payeeComboBox = new JComboBox();
			payeeComboBox.setPreferredSize(new Dimension(180, 20));
			// Editable, so the user can type a payee that is not in the list. saveTransaction then
			// receives the typed text as the selected item.
			payeeComboBox.setEditable(true);
		}
		
		return payeeComboBox;
	}
	
	private JTextField getAmountTextField() {
		
		if(amountTextField == null) {

			amountTextField = new JTextField();
			amountTextField.setPreferredSize(new Dimension(60, 20));
		}
		
		return amountTextField;
	}
	
	private JToolBar getToolBar() {
		
		if(toolbar == null) {
			
			toolbar = new JToolBar();
			toolbar.setPreferredSize(new Dimension(18, 18));
			toolbar.setFloatable(false);
			toolbar.add(getNewTransactionButton());
			toolbar.add(getSaveTransactionButton());
			toolbar.add(getRevertTransactionButton());
			toolbar.add(getDeleteTransactionButton());
			toolbar.add(getRandomTransactionButton());
		}
		
		return toolbar;
	}
	
	
	private Action getAction(String action) {
		
		return App.getInstance().getContext().getActionMap(this).get(action);
	}
	
	@org.jdesktop.application.Action
	public void newTransaction() {
		
	}
	
	@org.jdesktop.application.Action
	public void saveTransaction() {
		
		// Casts the selected item to String. This holds for typed text in the editable combo, and
		// it is null when nothing has been entered.
		String payee = (String) getPayeeComboBox().getSelectedItem();
		
		// The amount text must parse as a float. Empty or non-numeric text is reported in an error
		// dialog, and no transaction is built.
		float amount;
		try {
			// Float.parseFloat ignores leading and trailing whitespace. For example, " 12.50"
			// gives 12.5f, but "$12.50" or "1,200" throw.
			amount = Float.parseFloat(getAmountTextField().getText());
		} catch (NumberFormatException e) {
			AppUI.getInstance().showErrorDialog(e);
			return;
		}
		// Null if the date picker has no date; it is passed to the Transaction as is.
		Date date = getDatePicker().getDate();
		String memo = getMemoTextField().getText();
		
		// When no account is selected, the method returns without saving and without showing a
		// message.
		Account account = AccountSelectionHack.getInstance().getSelectedAccount();
		
		if(account != null) {
			
			// The state combo, number and category fields are not read here. Every transaction
			// built by this method gets TransactionState.DEFAULT.
			account.addTransaction(new Transaction(payee, amount, date, memo, TransactionState.DEFAULT));
		}
	}	
	
	@org.jdesktop.application.Action
	public void revertTransaction() {

	}	
	
	@org.jdesktop.application.Action
	public void deleteTransaction() {
		
	}	
	
	private JButton getNewTransactionButton() {
		
		if(newTransactionButton == null) {
			
			newTransactionButton = new JButton();
			newTransactionButton.setAction(getAction("newTransaction"));
		}
		
		return newTransactionButton;
	}
	
	private JButton getSaveTransactionButton() {
		
		if(saveTransactionButton == null) {
			
			saveTransactionButton = new JButton();
			saveTransactionButton.setAction(getAction("saveTransaction"));
		}
		
		return saveTransactionButton;
	}
	
	private JButton getRevertTransactionButton() {
		
		if(revertTransactionButton == null) {
			
			revertTransactionButton = new JButton();
			revertTransactionButton.setAction(getAction("revertTransaction"));
		}
		
		return revertTransactionButton;
	}
	
	private JButton getDeleteTransactionButton() {
		
		if(deleteTransactionButton == null) {
			
			deleteTransactionButton = new JButton();
			deleteTransactionButton.setAction(getAction("deleteTransaction"));
		}
		
		return deleteTransactionButton;
	}
	
	private JButton getRandomTransactionButton() {
		
		if(randomTransactionButton == null) {
			
			// Created without an Action, unlike the other four toolbar buttons.
			randomTransactionButton = new JButton();
		}
		
		return randomTransactionButton;
	}
	
	private JComboBox getCategoryComboBox() {
		
		if(categoryComboBox == null) {
			categoryComboBox = new JComboBox();
			categoryComboBox.setPreferredSize(new Dimension(125, 25));
			categoryComboBox.setEditable(true);
		}
		
		return categoryComboBox;
	}
	
	private JTextField getMemoTextField() {
		
		if(memoTextField == null) {
			
			memoTextField = new JTextField();
			memoTextField.setPreferredSize(new Dimension(4, 24));
		}
		
		return memoTextField;
	}
	
	private JComboBox getStateComboBox() {
		
		if(stateComboBox == null) {
			
			stateComboBox = new JComboBox();
			// Fills the list with the TransactionState constants, so setCurrentTransaction can
			// select a transaction's state by passing the enum value itself.
			stateComboBox.setModel(new EnumComboBoxModel(TransactionState.class));
			stateComboBox.setPreferredSize(new Dimension(80, 25));
		}
		
		return stateComboBox;
	}
	
	/**
	 * Copies state, payee, amount, date and memo into the fields. A null transaction leaves every
	 * field as it was. The number and category fields are never changed here.
	 */
	public void setCurrentTransaction(Transaction transaction) {
		
		if(transaction != null) {
		
			getStateComboBox().setSelectedItem(transaction.getState());
			getPayeeComboBox().setSelectedItem(transaction.getPayee());
			// Float.toString formats the amount. For example, 12.5f shows as "12.5" and 100f as
			// "100.0", and both parse back unchanged in saveTransaction.
			getAmountTextField().setText(new Float(transaction.getAmount()).toString());
			getDatePicker().setDate(transaction.getDate());
			getMemoTextField().setText(transaction.getMemo());
		}
	}
}
