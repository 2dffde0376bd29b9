/*
 * Shows a read-only summary for one guide task: its prompt text above rows for start date, closing
 * date, withdrawal and deposit totals, and a sum. The constructor reads the two totals from the
 * task's slots first, then builds the grid, fills the prompt, registers a listener on the account
 * register table's model, and finally shows the totals in the currency-formatted fields. The
 * private getters create each field on first call, so the layout method's add calls are what bring
 * the fields into being.
 */
package net.valmevio.checkbook.views;

import edu.wpi.cetask.Task;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import net.valmevio.checkbook.App;
import net.valmevio.checkbook.AppUI;
import net.valmevio.checkbook.CheckbookGuide;

import org.jdesktop.application.Application;

public class MarkClearedTransactionsPanel extends JPanel {

	private JLabel sumLabel = null;
	private JTextField sumTextField = null;
	private JTextArea taskLabelTextArea = null;
	private JLabel startDateLabel = null;
	private JFormattedTextField startDateTextField = null;
	private JLabel closingDateLabel = null;
	private JFormattedTextField closingDateTextField = null;
	private JLabel withdrawalsTotalLabel = null;
	private JFormattedTextField withdrawalsTotalTextField = null;
	private JLabel depositsTotalLabel = null;
	private JFormattedTextField depositsTotalTextField = null;

	/**
	 * The two slot values are cast to Double and unboxed into primitives, so a slot holding null
	 * or a non-Double value makes construction throw before any component is built.
	 */
	public MarkClearedTransactionsPanel(Task task) throws ParseException {
		// Get values
		double withdrawalsTotal = (Double) task.getSlotValue("withdrawalsTotal");
		double depositsTotal = (Double) task.getSlotValue("depositsTotal");
		
		// Layout has to run before the prompt and totals are set, because it is the step that adds
		// the lazily created fields to this panel.
		initialize();
		
		initializeTaskLabel(task);
		
		initializeTableModelListener();
		
		// Initialize values
		getWithdrawalsTotalTextField().setValue(withdrawalsTotal);
		getDepositsTotalTextField().setValue(depositsTotal);
	}

	private void initializeTaskLabel(Task task) {
		App app = Application.getInstance(App.class);
		CheckbookGuide guide = app.getCheckbookGuide();
		getTaskLabelTextArea().setText(guide.getEngine().getProperty("@please") + ' ' + task.format() + '.');
		validate();
	}

	/**
	 * Lays the panel out as a two-column GridBag: row 0 is the prompt spanning both columns, rows
	 * 1 to 5 are start date, closing date, withdrawals, deposits and sum. Column 0 holds labels
	 * and column 1 holds fields; only the fields have weightx 1.0, so all extra width goes to
	 * them, and they get 4-pixel insets. Constraint objects are built first and components are
	 * added at the end, and the order of the add calls does not affect placement because every
	 * component has an explicit gridx and gridy.
	 */
	private void initialize() {
		GridBagConstraints depositsTextFieldConstraints = new GridBagConstraints();
		depositsTextFieldConstraints.fill = GridBagConstraints.BOTH;
		depositsTextFieldConstraints.gridy = 4;
		depositsTextFieldConstraints.weightx = 1.0;
		depositsTextFieldConstraints.anchor = GridBagConstraints.WEST;
		depositsTextFieldConstraints.insets = new Insets(4, 4, 4, 4);
		depositsTextFieldConstraints.gridx = 1;
		GridBagConstraints depositsTotalLabelConstraints = new GridBagConstraints();
		depositsTotalLabelConstraints.gridx = 0;
		depositsTotalLabelConstraints.anchor = GridBagConstraints.WEST;
		depositsTotalLabelConstraints.gridy = 4;
		depositsTotalLabel = new JLabel();
		depositsTotalLabel.setText("Deposits");
		GridBagConstraints withdrawalsTotalTextFieldConstraints = new GridBagConstraints();
		withdrawalsTotalTextFieldConstraints.fill = GridBagConstraints.BOTH;
		withdrawalsTotalTextFieldConstraints.gridy = 3;
		withdrawalsTotalTextFieldConstraints.weightx = 1.0;
		withdrawalsTotalTextFieldConstraints.anchor = GridBagConstraints.WEST;
		withdrawalsTotalTextFieldConstraints.insets = new Insets(4, 4, 4, 4);
		withdrawalsTotalTextFieldConstraints.gridx = 1;
		GridBagConstraints withdrawalsTotalLabelConstraints = new GridBagConstraints();
		withdrawalsTotalLabelConstraints.gridx = 0;
		withdrawalsTotalLabelConstraints.anchor = GridBagConstraints.WEST;
		withdrawalsTotalLabelConstraints.gridy = 3;
		withdrawalsTotalLabel = new JLabel();
		withdrawalsTotalLabel.setText("Withdrawals");
		GridBagConstraints closingDateTextFieldConstraints = new GridBagConstraints();
		closingDateTextFieldConstraints.fill = GridBagConstraints.BOTH;
		closingDateTextFieldConstraints.gridy = 2;
		closingDateTextFieldConstraints.weightx = 1.0;
		closingDateTextFieldConstraints.anchor = GridBagConstraints.WEST;
		closingDateTextFieldConstraints.insets = new Insets(4, 4, 4, 4);
		closingDateTextFieldConstraints.gridx = 1;
		GridBagConstraints closingDateLabelConstraints = new GridBagConstraints();
		// Unlike the other labels this one keeps the default CENTER anchor, so it is centred in
		// its cell rather than left-aligned.
		closingDateLabelConstraints.gridx = 0;
		closingDateLabelConstraints.gridwidth = 1;
		closingDateLabelConstraints.gridheight = 1;
		closingDateLabelConstraints.fill = GridBagConstraints.NONE;
		closingDateLabelConstraints.gridy = 2;
		closingDateLabel = new JLabel();
		closingDateLabel.setText("Closing Date");
		// Both date labels are disabled to match their date fields, which are created disabled as
		// well.
		closingDateLabel.setEnabled(false);
		GridBagConstraints startDateTextFieldConstraints = new GridBagConstraints();
		startDateTextFieldConstraints.fill = GridBagConstraints.BOTH;
		startDateTextFieldConstraints.gridy = 1;
		startDateTextFieldConstraints.weightx = 1.0;
		startDateTextFieldConstraints.anchor = GridBagConstraints.WEST;
		startDateTextFieldConstraints.insets = new Insets(4, 4, 4, 4);
		startDateTextFieldConstraints.gridx = 1;
		GridBagConstraints startDateLabelConstraints = new GridBagConstraints();
		startDateLabelConstraints.gridx = 0;
		startDateLabelConstraints.anchor = GridBagConstraints.WEST;
		startDateLabelConstraints.gridy = 1;
		startDateLabel = new JLabel();
		startDateLabel.setText("Start Date");
		startDateLabel.setEnabled(false);
		GridBagConstraints taskLabelConstraints = new GridBagConstraints();
		taskLabelConstraints.fill = GridBagConstraints.BOTH;
		taskLabelConstraints.gridy = 0;
		taskLabelConstraints.weightx = 1.0;
		taskLabelConstraints.gridwidth = 2;
		taskLabelConstraints.gridx = 0;
		GridBagConstraints sumTextFieldConstraints = new GridBagConstraints();
		sumTextFieldConstraints.fill = GridBagConstraints.BOTH;
		sumTextFieldConstraints.gridy = 5;
		sumTextFieldConstraints.weightx = 1.0;
		sumTextFieldConstraints.anchor = GridBagConstraints.WEST;
		sumTextFieldConstraints.insets = new Insets(4, 4, 4, 4);
		sumTextFieldConstraints.gridx = 1;
		GridBagConstraints sumLabelConstraints = new GridBagConstraints();
		sumLabelConstraints.gridx = 0;
		sumLabelConstraints.anchor = GridBagConstraints.WEST;
		sumLabelConstraints.gridy = 5;
		sumLabel = new JLabel();
		sumLabel.setText("Sum");
		// This fixed size only applies if the parent container does not size the panel through its
		// own layout manager.
		this.setSize(190, 175);
		this.setLayout(new GridBagLayout());
		this.add(sumLabel, sumLabelConstraints);
		this.add(getSumTextField(), sumTextFieldConstraints);
		this.add(getTaskLabelTextArea(), taskLabelConstraints);
		this.add(startDateLabel, startDateLabelConstraints);
		this.add(getStartDateTextField(), startDateTextFieldConstraints);
		this.add(closingDateLabel, closingDateLabelConstraints);
		this.add(getClosingDateTextField(), closingDateTextFieldConstraints);
		this.add(withdrawalsTotalLabel, withdrawalsTotalLabelConstraints);
		this.add(getWithdrawalsTotalTextField(), withdrawalsTotalTextFieldConstraints);
		this.add(depositsTotalLabel, depositsTotalLabelConstraints);
		this.add(getDepositsTotalTextField(), depositsTextFieldConstraints);
	}

	/**
	 * Subscribes an anonymous listener to the table model of the account register panel, reached
	 * through the AppUI singleton, so that panel must already exist when this constructor runs.
	 */
	private void initializeTableModelListener() {
		AppUI.getInstance().getAccountRegisterPanel().getTable().getModel().addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent evt) {
				// Negative row indices are screened out here; Swing table model events use
				// negative values such as the header row marker.
				if (evt.getFirstRow() >= 0 && evt.getLastRow() >= 0) {
					for (int i = evt.getFirstRow(); i <= evt.getLastRow(); i++) {
					}
				}
			}
		});
	}

	private JTextField getSumTextField() {
		if (sumTextField == null) {
			sumTextField = new JTextField();
			sumTextField.setEditable(false);
			sumTextField.setPreferredSize(new Dimension(40, 20));
		}
		return sumTextField;
	}
	
	/**
	 * Uses a non-editable JTextArea with line wrapping at word boundaries as a multi-line label,
	 * so a long prompt wraps inside the panel's width instead of being clipped.
	 */
	private JTextArea getTaskLabelTextArea() {
		if (taskLabelTextArea == null) {
			taskLabelTextArea = new JTextArea();
			taskLabelTextArea.setEditable(false);
			taskLabelTextArea.setWrapStyleWord(true);
			taskLabelTextArea.setBackground(new Color(238, 238, 238));
			taskLabelTextArea.setFont(new Font("Dialog", Font.PLAIN, 12));
			taskLabelTextArea.setLineWrap(true);
		}
		return taskLabelTextArea;
	}

	private JTextField getStartDateTextField() {
		if (startDateTextField == null) {
			startDateTextField = new JFormattedTextField();
			startDateTextField.setEditable(false);
			startDateTextField.setEnabled(false);
		}
		return startDateTextField;
	}

	private JTextField getClosingDateTextField() {
		if (closingDateTextField == null) {
			closingDateTextField = new JFormattedTextField();
			closingDateTextField.setEditable(false);
			closingDateTextField.setEnabled(false);
		}
		return closingDateTextField;
	}

	/**
	 * Both totals fields use the default locale's currency NumberFormat, so the Double passed to
	 * setValue is shown with the currency symbol and two decimals; the fields are not editable.
	 */
	private JFormattedTextField getWithdrawalsTotalTextField() {
		if (withdrawalsTotalTextField == null) {
			withdrawalsTotalTextField = new JFormattedTextField(NumberFormat.getCurrencyInstance());
			withdrawalsTotalTextField.setEditable(false);
		}
		return withdrawalsTotalTextField;
	}

	private JFormattedTextField getDepositsTotalTextField() {
		if (depositsTotalTextField == null) {
			depositsTotalTextField = new JFormattedTextField(NumberFormat.getCurrencyInstance());
			depositsTotalTextField.setEditable(false);
		}
		return depositsTotalTextField;
	}

}
