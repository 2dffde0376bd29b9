/*
 * Collects the details of a paper bank statement in a fixed-size dialog: begin and end dates,
 * previous balance, deposit and withdrawal counts, and final balance. Both constructors call
 * initialize, which installs a content pane whose fields and button panel are each built on first
 * request and then reused. Create packs the six entries into an Object array, stores it as the
 * modal result, and hides and disposes the dialog. Close hides and disposes without touching the
 * result. A caller reads getModalResult after the dialog closes, so a null result means Create was
 * never pressed, unless the caller set a value itself.
 */
package net.valmevio.checkbook.dialogs;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Rows 0 to 5 of a two-column grid pair a label in column 0 with its input in column 1, and row 6
 * holds the button panel across both columns.
 */
public class PaperStatementDetailsDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JLabel beginDateLabel = null;
	private JLabel endDateLabel = null;
	private JLabel previousBalanceLabel = null;
	private JTextField previousBalanceTextField = null;
	private JLabel numberOfDepositsLabel = null;
	private JTextField numberOfDepositsTextField = null;
	private JButton createButton = null;
	private JButton closeButton = null;
	private JPanel buttonPanel = null;
	/**
	 * Value passed between caller and dialog through getModalResult and setModalResult. Create
	 * sets it to the entered values; Close does not change it.
	 */
	private Object modalResult = null;
	private JLabel numWithdrawalsLabel = null;
	private JLabel finalBalanceLabel = null;
	private JTextField numberOfWithdrawalsTextField = null;
	private JTextField finalBalanceTextField = null;
	private JXDatePicker beginDatePicker = null;
	private JXDatePicker endDatePicker = null;
	/**
	 * @param owner
	 */
	public PaperStatementDetailsDialog(Frame owner, boolean modal) {
		// When modal is true, setVisible(true) blocks the caller until Create or Close hides the
		// dialog, so the caller can read getModalResult as soon as that call returns.
		super(owner,modal);
		initialize();
		// Centering must come after initialize because setLocationRelativeTo uses the dialog's
		// size, which setBounds has fixed at 300 by 250. With a null owner the dialog is centered
		// on the screen.
		setLocationRelativeTo(owner);
	}

	/**
	 * @param owner
	 */
	public PaperStatementDetailsDialog(Frame owner) {
		// This form makes a modeless dialog, so setVisible(true) returns at once and the modal
		// result is not yet set at that point.
		super(owner);
		initialize();
		setLocationRelativeTo(owner);
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// Preferred size and bounds both give 300 by 250, while the minimum allows a height of
		// 240. Because the dialog cannot be resized, the 300 by 250 bounds decide the size shown.
		this.setPreferredSize(new Dimension(300, 250));
		this.setName("paperStatementDetailsDialog");
		this.setMinimumSize(new Dimension(300, 240));
		this.setBounds(new Rectangle(0, 0, 300, 250));
		this.setResizable(false);
		// getJContentPane builds every control on its first call, so all fields exist before any
		// button listener can read them.
		this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// The panel is built only once, and later calls return the same instance. Each label sits
		// in column 0, anchored EAST and right-aligned, and each input sits in column 1 with
		// 5-pixel insets, so the labels line up against their fields.
		if (jContentPane == null) {
			GridBagConstraints endDatePickerConstraints = new GridBagConstraints();
			endDatePickerConstraints.gridx = 1;
			endDatePickerConstraints.insets = new Insets(5, 5, 5, 5);
			endDatePickerConstraints.gridy = 1;
			GridBagConstraints beginDatePickerConstraints = new GridBagConstraints();
			beginDatePickerConstraints.gridx = 1;
			beginDatePickerConstraints.insets = new Insets(5, 5, 5, 5);
			beginDatePickerConstraints.gridy = 0;
			GridBagConstraints finalBalanceFieldConstraints = new GridBagConstraints();
			finalBalanceFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
			finalBalanceFieldConstraints.gridy = 5;
			finalBalanceFieldConstraints.weightx = 1.0;
			finalBalanceFieldConstraints.insets = new Insets(5, 5, 5, 5);
			finalBalanceFieldConstraints.gridx = 1;
			GridBagConstraints numWithdrawalsFieldConstraints = new GridBagConstraints();
			numWithdrawalsFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
			numWithdrawalsFieldConstraints.gridy = 4;
			numWithdrawalsFieldConstraints.weightx = 1.0;
			numWithdrawalsFieldConstraints.insets = new Insets(5, 5, 5, 5);
			numWithdrawalsFieldConstraints.gridx = 1;
			GridBagConstraints finalBalanceConstraints = new GridBagConstraints();
			finalBalanceConstraints.gridx = 0;
			finalBalanceConstraints.anchor = GridBagConstraints.EAST;
			finalBalanceConstraints.gridy = 5;
			finalBalanceLabel = new JLabel();
			finalBalanceLabel.setText("Final balance");
			GridBagConstraints numWithdrawalsConstraints = new GridBagConstraints();
			numWithdrawalsConstraints.gridx = 0;
			numWithdrawalsConstraints.anchor = GridBagConstraints.EAST;
			numWithdrawalsConstraints.gridy = 4;
			numWithdrawalsLabel = new JLabel();
			numWithdrawalsLabel.setText("Number of withdrawals");
			GridBagConstraints buttonPanelConstraints = new GridBagConstraints();
			buttonPanelConstraints.gridx = 0;
			buttonPanelConstraints.gridwidth = 2;
			// The internal padding enlarges the button panel's minimum size, and HORIZONTAL fill
			// with gridwidth 2 stretches it across both columns.
			buttonPanelConstraints.ipadx = 10;
			buttonPanelConstraints.ipady = 10;
			buttonPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
			buttonPanelConstraints.gridy = 6;
			GridBagConstraints numberOfDepositsConstraints = new GridBagConstraints();
			numberOfDepositsConstraints.fill = GridBagConstraints.HORIZONTAL;
			numberOfDepositsConstraints.gridwidth = 1;
			numberOfDepositsConstraints.gridx = 1;
			numberOfDepositsConstraints.gridy = 3;
			// An empty text field has little minimum width, so ipadx 111 pads the deposits field
			// wider (95 for previous balance). weightx 1.0 then gives these fields any spare
			// horizontal space, while the date pickers keep their preferred width.
			numberOfDepositsConstraints.ipadx = 111;
			numberOfDepositsConstraints.weightx = 1.0;
			numberOfDepositsConstraints.insets = new Insets(5, 5, 5, 5);
			GridBagConstraints numberOfDepositsLabelConstraints = new GridBagConstraints();
			numberOfDepositsLabelConstraints.gridy = 3;
			numberOfDepositsLabelConstraints.ipadx = 3;
			numberOfDepositsLabelConstraints.anchor = GridBagConstraints.EAST;
			numberOfDepositsLabelConstraints.gridx = 0;
			GridBagConstraints previousBalanceConstraints = new GridBagConstraints();
			previousBalanceConstraints.fill = GridBagConstraints.HORIZONTAL;
			previousBalanceConstraints.gridx = 1;
			previousBalanceConstraints.gridy = 2;
			previousBalanceConstraints.ipadx = 95;
			previousBalanceConstraints.weightx = 1.0;
			previousBalanceConstraints.insets = new Insets(5, 5, 5, 5);
			GridBagConstraints previousBalanceLabelConstraints = new GridBagConstraints();
			previousBalanceLabelConstraints.gridx = 0;
			previousBalanceLabelConstraints.gridy = 2;
			previousBalanceLabelConstraints.ipadx = 37;
			previousBalanceLabelConstraints.anchor = GridBagConstraints.EAST;
			previousBalanceLabelConstraints.gridwidth = 1;
			GridBagConstraints endDateLabelConstraints = new GridBagConstraints();
			endDateLabelConstraints.gridx = 0;
			endDateLabelConstraints.gridy = 1;
			endDateLabelConstraints.ipadx = 46;
			endDateLabelConstraints.anchor = GridBagConstraints.EAST;
			endDateLabelConstraints.gridwidth = 1;
			GridBagConstraints beginDateLabelConstraints = new GridBagConstraints();
			beginDateLabelConstraints.gridx = 0;
			beginDateLabelConstraints.gridy = 0;
			beginDateLabelConstraints.ipadx = 20;
			beginDateLabelConstraints.anchor = GridBagConstraints.EAST;
			beginDateLabelConstraints.gridwidth = 1;
			numberOfDepositsLabel = new JLabel();
			numberOfDepositsLabel.setText("Number of deposits");
			numberOfDepositsLabel.setHorizontalAlignment(SwingConstants.TRAILING);
			previousBalanceLabel = new JLabel();
			previousBalanceLabel.setText("Previous balance");
			previousBalanceLabel.setHorizontalAlignment(SwingConstants.TRAILING);
			endDateLabel = new JLabel();
			endDateLabel.setText("End date");
			// Only the end-date label gets a fixed 60 by 16 preferred size; the other labels size
			// to their text.
			endDateLabel.setPreferredSize(new Dimension(60, 16));
			endDateLabel.setHorizontalAlignment(SwingConstants.TRAILING);
			beginDateLabel = new JLabel();
			beginDateLabel.setText("Begin date");
			beginDateLabel.setHorizontalAlignment(SwingConstants.TRAILING);
			jContentPane = new JPanel();
			jContentPane.setLayout(new GridBagLayout());
			// The order of these add calls does not affect placement, because every constraint
			// gives an explicit gridx and gridy. That is why the button panel can be added among
			// the rows and still lands in row 6.
			jContentPane.add(beginDateLabel, beginDateLabelConstraints);
			jContentPane.add(endDateLabel, endDateLabelConstraints);
			jContentPane.add(previousBalanceLabel,
					previousBalanceLabelConstraints);
			jContentPane.add(getPreviousBalanceTextField(),
					previousBalanceConstraints);
			jContentPane.add(numberOfDepositsLabel, numberOfDepositsLabelConstraints);
			jContentPane.add(getNumberOfDepositsTextField(),
					numberOfDepositsConstraints);
			jContentPane.add(getButtonPanel(), buttonPanelConstraints);
			jContentPane.add(numWithdrawalsLabel, numWithdrawalsConstraints);
			jContentPane.add(finalBalanceLabel, finalBalanceConstraints);
			jContentPane.add(getNumberOfWithdrawalsTextField(),
					numWithdrawalsFieldConstraints);
			jContentPane.add(getFinalBalanceTextField(),
					finalBalanceFieldConstraints);
			jContentPane.add(getBeginDatePicker(), beginDatePickerConstraints);
			jContentPane.add(getEndDatePicker(), endDatePickerConstraints);
		}
		return jContentPane;
	}

	/**
	 * This method initializes previousBalanceTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getPreviousBalanceTextField() {
		if (previousBalanceTextField == null) {
			previousBalanceTextField = new JTextField();
		}
		return previousBalanceTextField;
	}

	/**
	 * This method initializes numberOfDepositsTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getNumberOfDepositsTextField() {
		if (numberOfDepositsTextField == null) {
			numberOfDepositsTextField = new JTextField();
		}
		return numberOfDepositsTextField;
	}

	/**
	 * This method initializes createButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getCreateButton() {
		if (createButton == null) {
			createButton = new JButton();
			createButton.setName("createButton");
			createButton.setText("Create");
			// getModalCreateButtonListener returns a new listener on each call, so the null check
			// above is what keeps Create to a single handler.
			createButton.addActionListener(getModalCreateButtonListener());
		}
		return createButton;
	}

	/**
	 * Builds the Create handler. It reads all six controls at click time, so the result reflects
	 * what is shown then. The four text values go out as raw strings, unparsed, for the caller to
	 * interpret.
	 */
	private ActionListener getModalCreateButtonListener() {
		return new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// The result holds the values in the form's order: begin and end dates, then the
				// text of previous balance, deposits, withdrawals and final balance.
				setModalResult(new Object[] { getBeginDatePicker().getDate(),
						getEndDatePicker().getDate(), getPreviousBalanceTextField().getText(),
						getNumberOfDepositsTextField().getText(),
						getNumberOfWithdrawalsTextField().getText(),
						getFinalBalanceTextField().getText() });
				// Hiding releases a caller blocked in a modal setVisible(true), and the result is
				// set first so it is ready when that call returns. dispose frees the window's
				// native resources, but the object and its modalResult stay readable.
				PaperStatementDetailsDialog.this.setVisible(false);
				PaperStatementDetailsDialog.this.dispose();
			}
		};
	}

	/**
	 * This method initializes closeButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getCloseButton() {
		if (closeButton == null) {
			closeButton = new JButton();
			closeButton.setName("closeButton");
			closeButton.setText("Close");
			closeButton
					.addActionListener(new java.awt.event.ActionListener() {
						@Override
						public void actionPerformed(java.awt.event.ActionEvent e) {
							// modalResult is left unchanged here, so the caller sees null, or its
							// own preset value, and can tell Close apart from Create.
							PaperStatementDetailsDialog.this.setVisible(false);
							PaperStatementDetailsDialog.this.dispose();
						}
					});
		}
		return closeButton;
	}

	/**
	 * This method initializes buttonPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getButtonPanel() {
		// Both buttons use RELATIVE gridx and gridy, so each one is placed right after the
		// previously added component in the same row: Create first, then Close, each with 8-pixel
		// insets and 10 pixels of extra width.
		if (buttonPanel == null) {
			GridBagConstraints closeButtonConstraints = new GridBagConstraints();
			closeButtonConstraints.insets = new Insets(8, 8, 8, 8);
			closeButtonConstraints.gridy = GridBagConstraints.RELATIVE;
			closeButtonConstraints.ipadx = 10;
			closeButtonConstraints.gridx = GridBagConstraints.RELATIVE;
			GridBagConstraints createButtonConstraints = new GridBagConstraints();
			createButtonConstraints.insets = new Insets(8, 8, 8, 8);
			createButtonConstraints.gridx = GridBagConstraints.RELATIVE;
			createButtonConstraints.gridy = GridBagConstraints.RELATIVE;
			createButtonConstraints.ipadx = 10;
			createButtonConstraints.gridwidth = 1;
			buttonPanel = new JPanel();
			buttonPanel.setLayout(new GridBagLayout());
			buttonPanel.add(getCreateButton(), createButtonConstraints);
			buttonPanel.add(getCloseButton(), closeButtonConstraints);
		}
		return buttonPanel;
	}

	/**
	 * Returns null until Create runs or a caller sets a value. After Create it holds an Object[]
	 * of six entries in the order the Create listener builds.
	 */
	public Object getModalResult() {
		return modalResult;
	}

	/**
	 * Lets a caller preset the result before showing the dialog. Create overwrites it, and Close
	 * leaves it as it is.
	 */
	public void setModalResult(Object modalResult) {
		this.modalResult = modalResult;
	}

	/**
	 * This method initializes numberOfWithdrawalsTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getNumberOfWithdrawalsTextField() {
		if (numberOfWithdrawalsTextField == null) {
			numberOfWithdrawalsTextField = new JTextField();
		}
		return numberOfWithdrawalsTextField;
	}

	/**
	 * This method initializes finalBalanceTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getFinalBalanceTextField() {
		if (finalBalanceTextField == null) {
			finalBalanceTextField = new JTextField();
		}
		return finalBalanceTextField;
	}

	/**
	 * This method initializes beginDatePicker
	 * 
	 * @return org.jdesktop.swingx.JXDatePicker
	 */
	private JXDatePicker getBeginDatePicker() {
		if (beginDatePicker == null) {
			beginDatePicker = new JXDatePicker();
		}
		return beginDatePicker;
	}

	/**
	 * This method initializes endDatePicker
	 * 
	 * @return org.jdesktop.swingx.JXDatePicker
	 */
	private JXDatePicker getEndDatePicker() {
		if (endDatePicker == null) {
			endDatePicker = new JXDatePicker();
		}
		return endDatePicker;
	}

}
