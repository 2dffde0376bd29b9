/*
 * Shows a modeless dialog with one text field, where the user types guide commands one after
 * another. Each press of Do reads the text, clears the field and returns focus to it. The text
 * then goes to the application-wide AppUI instance through processGuideCommand. Close hides and
 * disposes the dialog without sending anything. Components are built lazily by their getters, all
 * during construction through initialize().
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

import net.valmevio.checkbook.AppUI;

/**
 * Dialog box to prompt for a guide command
 */
public class GuideCommandDialog extends JDialog {

	private JPanel jContentPane = null;

	private JLabel commandLabel = null;

	private JTextField commandTextField = null;

	private JButton doButton = null;

	private JButton closeButton = null;

	private JPanel buttonPanel = null;

	public GuideCommandDialog(Frame owner) {
		// Passing false makes the dialog modeless. The owner window stays usable while commands
		// are sent repeatedly.
		super(owner, false);
		initialize();
		setLocationRelativeTo(owner);
	}

	private void initialize() {
		this.setPreferredSize(new Dimension(300, 250));
		this.setName("guideCommandDialog");
		// The window's actual size comes from these bounds, not from the preferred size above,
		// since nothing calls pack(). The constructor then moves it relative to the owner.
		this.setBounds(new Rectangle(0, 0, 349, 158));
		this.setResizable(false);
		this.setContentPane(getJContentPane());
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			// The button panel goes on row 5 across both columns. Rows 1 to 4 hold no components
			// and take no height, so the buttons sit just below the command row.
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 0;
			gridBagConstraints11.gridwidth = 2;
			gridBagConstraints11.ipadx = 10;
			gridBagConstraints11.ipady = 10;
			gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints11.gridy = 5;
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
			commandLabel = new JLabel();
			commandLabel.setText("Command:");
			commandLabel.setHorizontalAlignment(SwingConstants.TRAILING);
			jContentPane = new JPanel();
			jContentPane.setLayout(new GridBagLayout());
			jContentPane.add(commandLabel, gridBagConstraints1);
			jContentPane.add(getCommandTextField(), gridBagConstraints2);
			jContentPane.add(getButtonPanel(), gridBagConstraints11);
		}
		return jContentPane;
	}

	private JTextField getCommandTextField() {
		if (commandTextField == null) {
			commandTextField = new JTextField();
		}
		return commandTextField;
	}

	private JButton getDoButton() {
		if (doButton == null) {
			doButton = new JButton();
			doButton.setName("doButton");
			doButton.setText("Do");
			doButton.addActionListener(getDoButtonListener());
		}
		return doButton;
	}

	private ActionListener getDoButtonListener() {
		return new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// The text must be read before the field is cleared on the next line, or the
				// command would be lost.
				String command = getCommandTextField().getText();
				getCommandTextField().setText(null);
				getCommandTextField().requestFocus();
				// An empty field still sends an empty string, since nothing here checks the text.
				// The field is already cleared before this call, so if it throws, the typed
				// command is not restored.
				AppUI.getInstance().processGuideCommand(command);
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
					// Dispose releases the window. A new GuideCommandDialog is needed to show it
					// again.
					GuideCommandDialog.this.setVisible(false);
					GuideCommandDialog.this.dispose();
				}
			});
		}
		return closeButton;
	}

	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.insets = new Insets(8, 8, 8, 8);
			// RELATIVE lays Do and Close out left to right in the order they are added.
			gridBagConstraints3.gridy = GridBagConstraints.RELATIVE;
			gridBagConstraints3.ipadx = 10;
			gridBagConstraints3.gridx = GridBagConstraints.RELATIVE;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.insets = new Insets(8, 8, 8, 8);
			gridBagConstraints4.gridx = GridBagConstraints.RELATIVE;
			gridBagConstraints4.gridy = GridBagConstraints.RELATIVE;
			gridBagConstraints4.ipadx = 10;
			gridBagConstraints4.gridwidth = 1;
			buttonPanel = new JPanel();
			buttonPanel.setLayout(new GridBagLayout());
			// Do is added first, so it appears to the left of Close.
			buttonPanel.add(getDoButton(), gridBagConstraints4);
			buttonPanel.add(getCloseButton(), gridBagConstraints3);
		}
		return buttonPanel;
	}

}
