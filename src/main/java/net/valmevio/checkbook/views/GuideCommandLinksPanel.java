/*
 * Shows a question built from a guide task above a list of clickable command links. Clicking a
 * link sends its text to AppUI's guide command processing, and a command starting with "by" is
 * followed by a "next" command. The question is set once at construction, while the links are
 * filled in later through setLinkCommands.
 */
package net.valmevio.checkbook.views;

import edu.wpi.cetask.Task;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import net.valmevio.checkbook.App;
import net.valmevio.checkbook.AppUI;
import net.valmevio.checkbook.CheckbookGuide;

import org.jdesktop.application.Application;
import org.jdesktop.swingx.JXList;
import org.jdesktop.swingx.action.LinkAction;
import org.jdesktop.swingx.renderer.DefaultListRenderer;
import org.jdesktop.swingx.renderer.HyperlinkProvider;

public class GuideCommandLinksPanel extends JPanel {

	private JXList linkList = null;
	private JTextArea jTextArea = null;

	public GuideCommandLinksPanel(Task task) {
		super();
		initialize();

		// The label is set after initialize so the text area already exists; with no task or no
		// loaded guide the text area stays empty.
		initializeLabel(task);
	}

	private void initializeLabel(Task task) {
		if (task != null && jTextArea != null) {
			App app = Application.getInstance(App.class);
			CheckbookGuide guide = app.getCheckbookGuide();
			if (guide != null) {
				// The question is the guide engine's "@how" property, a space, the task's
				// formatted text and a question mark.
				getJTextArea().setText(
						guide.getEngine().getProperty("@how") + ' '
								+ task.format() + '?');
				validate();
			}
		}
	}

	private void initialize() {
		// Row 0 holds the text area, stretched only horizontally; row 1 holds the link list, which
		// takes all extra space in both directions inside a 2-pixel margin. Screen order comes
		// from gridy, not from the order of the add calls.
		java.awt.GridBagConstraints textAreaConstraints = new java.awt.GridBagConstraints();
		textAreaConstraints.fill = GridBagConstraints.HORIZONTAL;
		textAreaConstraints.gridy = 0;
		textAreaConstraints.weightx = 1.0;
		textAreaConstraints.gridx = 0;
		java.awt.GridBagConstraints linkListConstraints = new java.awt.GridBagConstraints();
		linkListConstraints.fill = GridBagConstraints.BOTH;
		linkListConstraints.gridy = 1;
		linkListConstraints.weightx = 1.0;
		linkListConstraints.weighty = 1.0;
		linkListConstraints.insets = new Insets(2, 2, 2, 2);
		linkListConstraints.gridx = 0;

		this.setSize(300, 94);
		this.setLayout(new GridBagLayout());
		this.add(getLinkList(), linkListConstraints);
		this.add(getJTextArea(), textAreaConstraints);
	}

	private static class GuideCommandLinkAction extends
			LinkAction<java.lang.String> {
		public void actionPerformed(ActionEvent e) {
			// The hyperlink provider gives this action the clicked list value as its target, and
			// only string targets are processed.
			if (getTarget() instanceof String) {
				String cmd = getTarget();
				AppUI.getInstance().processGuideCommand(cmd);

				// a chosen decomposition is followed by advancing the guide
				if (cmd.startsWith("by")) {
					AppUI.getInstance().processGuideCommand("next");
				}
			}
		}
	}

	private JXList getLinkList() {
		if (linkList == null) {
			linkList = new JXList();
			linkList.setRolloverEnabled(true);
			linkList.setBackground(SystemColor.control);
			linkList.setSelectionMode(
					javax.swing.ListSelectionModel.SINGLE_SELECTION);

			// Every cell is rendered as a hyperlink backed by one shared GuideCommandLinkAction
			// instance.
			HyperlinkProvider hyperlinkProvider = new HyperlinkProvider(
					new GuideCommandLinkAction());
			DefaultListRenderer listRenderer = new DefaultListRenderer(
					hyperlinkProvider);
			linkList.setCellRenderer(listRenderer);
		}
		return linkList;
	}

	public void setLinkCommands(String[] commands) {
		// Replaces the whole list; each string becomes one link and is also the command sent when
		// it is clicked.
		getLinkList().setListData(commands);
	}

	/**
	 * This method initializes jTextArea
	 * 
	 * @return javax.swing.JTextArea
	 */
	private JTextArea getJTextArea() {
		if (jTextArea == null) {
			jTextArea = new JTextArea();
			jTextArea.setEditable(false);
			jTextArea.setBackground(SystemColor.control);
			// Word wrapping lets a long question fit the panel's width instead of widening it.
			jTextArea.setWrapStyleWord(true);
			jTextArea.setFont(new Font("Dialog", java.awt.Font.PLAIN, 12));
			jTextArea.setLineWrap(true);
		}
		return jTextArea;
	}
}
