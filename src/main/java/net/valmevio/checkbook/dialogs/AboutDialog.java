/*
 * Builds a 300x200 dialog that stacks two horizontally centred labels vertically. The labels get
 * component names, but this class never sets their text.
 */
package net.valmevio.checkbook.dialogs;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog that shows information about the program
 */
public class AboutDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private JPanel jContentPane = null;

	private JLabel versionLabel = null;

	private JLabel descriptionLabel = null;

	public AboutDialog(Frame owner) {
		super(owner);
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// The size is fixed here because nothing calls pack(), so the preferred size alone would
		// not size the window.
		this.setSize(300, 200);
		this.setName("aboutDialog");
		this.setPreferredSize(new Dimension(300, 200));
		this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			descriptionLabel = new JLabel();
			descriptionLabel.setName("aboutAppDescription");
			descriptionLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
			versionLabel = new JLabel();
			versionLabel.setName("aboutVersion");
			versionLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
			// The panel must be assigned before the next line, because that line calls this getter
			// again. The inner call then returns the new panel instead of recursing without end.
			jContentPane = new JPanel();
			// BoxLayout needs the same container it lays out, so the panel is passed both as
			// target and as owner of the layout.
			jContentPane.setLayout(new BoxLayout(getJContentPane(), BoxLayout.PAGE_AXIS));
			jContentPane.add(descriptionLabel, null);
			jContentPane.add(versionLabel, null);
		}
		return jContentPane;
	}
}
