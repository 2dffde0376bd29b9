/*
 * Shows five account figures read from a task as a read-only, two-column form with the label on
 * the left and a currency-formatted field on the right. The constructor first reads the values
 * from the task's named slots into final fields. It then calls initialize to build the layout, and
 * only then writes the values into the text fields. Each text field is created by its getter on
 * first call and cached, so initialize and the constructor share the same instances.
 */
package net.valmevio.checkbook.views;

import edu.wpi.cetask.Task;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.NumberFormat;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class VerifyFinalBalancePanel extends JPanel {
	         
	/**
	 * The five figures are fixed at construction. A task whose slots change afterwards is not
	 * reflected in this panel.
	 */
	private final double previousBalance;
	private final double withdrawalsCleared;
	private final double depositsCleared;
	private final double interestEarned;
	private final double finalBalance;
	private JLabel previousBalanceLabel = null;
	private JFormattedTextField previousBalanceTextField = null;
	private JLabel withdrawalsLabel = null;
	private JFormattedTextField withdrawalsTextField = null;
	private JLabel depositsLabel = null;
	private JFormattedTextField depositsTextField = null;
	private JLabel interestLabel = null;
	private JFormattedTextField interestTextField = null;
	private JLabel finalBalanceLabel = null;
	private JFormattedTextField finalBalanceTextField = null;
	
	public VerifyFinalBalancePanel(Task task) {
		
		super();
		
		// Each slot is looked up by name with 0.0 passed as the fallback value. A field can
		// therefore show a currency-formatted 0 for a slot the task did not supply.
		previousBalance = TaskUtils.getSlotDouble(task, "previousBalance", 0.0); 
		withdrawalsCleared = TaskUtils.getSlotDouble(task, "withdrawalsCleared", 0.0);
		depositsCleared = TaskUtils.getSlotDouble(task, "depositsCleared", 0.0);
		interestEarned = TaskUtils.getSlotDouble(task, "interestEarned", 0.0);
		finalBalance = TaskUtils.getSlotDouble(task, "finalBalance", 0.0);	 
		
		this.initialize();
		
		// Done after initialize so the values land in the same field instances that were added to
		// the panel. Each double is boxed to a Double, which the currency formatter displays. For
		// example, 1234.5 shows as $1,234.50 in a US locale.
		this.getPreviousBalanceTextField().setValue(previousBalance);
		this.getWithdrawalsTextField().setValue(withdrawalsCleared);
		this.getDepositsTextField().setValue(depositsCleared);
		this.getInterestTextField().setValue(interestEarned);
		this.getFinalBalanceTextField().setValue(finalBalance);
	}

	/**
	 * Places the labels in column 0 and the fields in column 1 on rows 0 to 4, in this order:
	 * previous balance, withdrawals, deposits, interest, final balance. Only the field column has
	 * weightx 1.0 and fill BOTH, so widening the panel stretches the fields while the labels keep
	 * their natural width.
	 */
	private void initialize() {
		
		GridBagConstraints finalBalanceTextFieldConstraints = new GridBagConstraints();
		finalBalanceTextFieldConstraints.fill = GridBagConstraints.BOTH;
		finalBalanceTextFieldConstraints.gridy = 4;
		finalBalanceTextFieldConstraints.weightx = 1.0;
		finalBalanceTextFieldConstraints.gridx = 1;
		GridBagConstraints finalBalanceLabelConstraints = new GridBagConstraints();
		finalBalanceLabelConstraints.gridx = 0;
		finalBalanceLabelConstraints.gridy = 4;
		finalBalanceLabel = new JLabel();
		finalBalanceLabel.setText("Final Balance");
		GridBagConstraints interestTextFieldConstraints = new GridBagConstraints();
		interestTextFieldConstraints.fill = GridBagConstraints.BOTH;
		interestTextFieldConstraints.gridy = 3;
		interestTextFieldConstraints.weightx = 1.0;
		interestTextFieldConstraints.gridx = 1;
		GridBagConstraints interestLabelConstraints = new GridBagConstraints();
		interestLabelConstraints.gridx = 0;
		interestLabelConstraints.gridy = 3;
		interestLabel = new JLabel();
		interestLabel.setText("Interest Earned");
		GridBagConstraints depositsTextFieldConstraints = new GridBagConstraints();
		depositsTextFieldConstraints.fill = GridBagConstraints.BOTH;
		depositsTextFieldConstraints.gridy = 2;
		depositsTextFieldConstraints.weightx = 1.0;
		depositsTextFieldConstraints.gridx = 1;
		GridBagConstraints depositsLabelConstraints = new GridBagConstraints();
		depositsLabelConstraints.gridx = 0;
		depositsLabelConstraints.gridy = 2;
		depositsLabel = new JLabel();
		depositsLabel.setText("Deposits");
		GridBagConstraints withdrawalsTextFieldConstraints = new GridBagConstraints();
		withdrawalsTextFieldConstraints.fill = GridBagConstraints.BOTH;
		withdrawalsTextFieldConstraints.gridy = 1;
		withdrawalsTextFieldConstraints.weightx = 1.0;
		withdrawalsTextFieldConstraints.gridx = 1;
		GridBagConstraints withdrawalsLabelConstraints = new GridBagConstraints();
		withdrawalsLabelConstraints.gridx = 0;
		withdrawalsLabelConstraints.gridy = 1;
		withdrawalsLabel = new JLabel();
		withdrawalsLabel.setText("Withdrawals");
		GridBagConstraints previousBalanceTextFieldConstraints = new GridBagConstraints();
		previousBalanceTextFieldConstraints.fill = GridBagConstraints.BOTH;
		previousBalanceTextFieldConstraints.gridy = 0;
		previousBalanceTextFieldConstraints.weightx = 1.0;
		previousBalanceTextFieldConstraints.gridx = 1;
		GridBagConstraints previousBalanceLabelConstraints = new GridBagConstraints();
		previousBalanceLabelConstraints.gridx = 0;
		previousBalanceLabelConstraints.gridy = 0;
		previousBalanceLabel = new JLabel();
		previousBalanceLabel.setText("Previous Balance");
		this.setLayout(new GridBagLayout());
		this.setPreferredSize(new Dimension(200, 200));
		this.setSize(new Dimension(200, 154));
		this.add(previousBalanceLabel, previousBalanceLabelConstraints);
		this.add(getPreviousBalanceTextField(), previousBalanceTextFieldConstraints);
		this.add(withdrawalsLabel, withdrawalsLabelConstraints);
		this.add(getWithdrawalsTextField(), withdrawalsTextFieldConstraints);
		this.add(depositsLabel, depositsLabelConstraints);
		this.add(getDepositsTextField(), depositsTextFieldConstraints);
		this.add(interestLabel, interestLabelConstraints);
		this.add(getInterestTextField(), interestTextFieldConstraints);
		this.add(finalBalanceLabel, finalBalanceLabelConstraints);
		this.add(getFinalBalanceTextField(), finalBalanceTextFieldConstraints);

	}

	/**
	 * NumberFormat.getCurrencyInstance uses the default locale, so the currency symbol, grouping
	 * and decimal places follow the machine's settings. The same holds for the other four fields.
	 * setEditable(false) makes the field display-only, while its text can still be selected.
	 */
	private JFormattedTextField getPreviousBalanceTextField() {
		
		if(previousBalanceTextField == null) {
			
			previousBalanceTextField = new JFormattedTextField(NumberFormat.getCurrencyInstance());
			previousBalanceTextField.setEditable(false);
		}
		
		return previousBalanceTextField;
	}
	
	private JFormattedTextField getWithdrawalsTextField() {
		
		if(withdrawalsTextField == null) {
			
			withdrawalsTextField = new JFormattedTextField(NumberFormat.getCurrencyInstance());
			withdrawalsTextField.setEditable(false);
		}
		
		return withdrawalsTextField;
	}
	
	private JFormattedTextField getDepositsTextField() {
		
		if(depositsTextField == null) {
			
			depositsTextField = new JFormattedTextField(NumberFormat.getCurrencyInstance());
			depositsTextField.setEditable(false);
		}
		
		return depositsTextField;
	}
	
	private JFormattedTextField getInterestTextField() {
		
		if(interestTextField == null) {
			
			interestTextField = new JFormattedTextField(NumberFormat.getCurrencyInstance());
			interestTextField.setEditable(false);
		}
		
		return interestTextField;
	}
	
	private JFormattedTextField getFinalBalanceTextField() {
		
		if(finalBalanceTextField == null) {
			
			finalBalanceTextField = new JFormattedTextField(NumberFormat.getCurrencyInstance());
			finalBalanceTextField.setEditable(false);
		}
		
		return finalBalanceTextField;
	}	
}
