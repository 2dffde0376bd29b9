/*
 * Checks that the View items toggle the account list and the guide panel, that About shows the
 * right labels, and that Debug > Run Guide Command passes typed text to the guide. Each test only
 * makes sure the shared program is running and does not start a new document. A command the guide
 * does not know brings up the error dialog, which errorMessage waits for and closes.
 */
package net.valmevio.checkbook.test;

import static net.valmevio.checkbook.test.RunningApp.app;
import static net.valmevio.checkbook.test.RunningApp.edt;
import static net.valmevio.checkbook.test.RunningApp.errorMessage;
import static net.valmevio.checkbook.test.RunningApp.find;
import static net.valmevio.checkbook.test.RunningApp.menu;
import static net.valmevio.checkbook.test.RunningApp.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.valmevio.checkbook.AppUI;
import net.valmevio.checkbook.dialogs.AboutDialog;
import net.valmevio.checkbook.dialogs.GuideCommandDialog;
import net.valmevio.checkbook.views.AccountList;
import net.valmevio.checkbook.views.GuidePanel;

import org.junit.Test;

/**
 * The View, Help and Debug menus' jobs.
 */
public class ViewHelpDebugMenuTest {

	/**
	 * After Account List is toggled off, find no longer reaches an AccountList inside the main
	 * frame. The guide's toggle is checked against whatever state it starts in, so the test works
	 * whether the guide is shown or hidden at first.
	 */
	@Test public void testViewHidesAndShowsTheAccountListAndTheGuide() throws Exception {
		app();
		menu("View", "Account List", true);
		assertFalse(AppUI.getInstance().isAccountListVisible());
		assertNull(edt(() -> find(app.getMainFrame(), AccountList.class, l -> true)));
		menu("View", "Account List", true);
		assertNotNull(edt(() -> find(app.getMainFrame(), AccountList.class, l -> true)));

		boolean guideShown = AppUI.getInstance().isGuidePanelVisible();
		menu("View", "Guide", true);
		assertEquals(!guideShown, edt(() -> find(app.getMainFrame(), GuidePanel.class, l -> true) != null));
		menu("View", "Guide", true);
		assertEquals(guideShown, AppUI.getInstance().isGuidePanelVisible());
	}

	@Test public void testAboutShowsTheDescriptionAndVersion() throws Exception {
		app();
		menu("Help", "About...", true);
		AboutDialog dialog = window(AboutDialog.class);
		// The labels are found by their component names.
		assertEquals("Checkbook register and balancing guide",
				edt(() -> find(dialog, JLabel.class, l -> "aboutAppDescription".equals(l.getName())).getText()));
		assertEquals("Version 1.0", edt(() -> find(dialog, JLabel.class, l -> "aboutVersion".equals(l.getName())).getText()));
		assertEquals("About Checkbook", dialog.getTitle());
		edt(() -> {
			dialog.dispose();
			return null;
		});
	}

	@Test public void testRunGuideCommandSendsTypedCommandsToTheGuide() throws Exception {
		app();
		menu("Debug", "Run Guide Command...", true);
		GuideCommandDialog dialog = window(GuideCommandDialog.class);
		JTextField field = edt(() -> find(dialog, JTextField.class, f -> true));
		JButton doButton = edt(() -> find(dialog, JButton.class, b -> "Do".equals(b.getText())));
		// Each command is typed into the field and sent with the Do button on the event thread;
		// the first starts a task and the second moves it on.
		for (String command : new String[] { "task MarkClearedTransactions / 1 / 2", "next" }) {
			edt(() -> {
				field.setText(command);
				doButton.doClick(0);
				return null;
			});
		}
		GuidePanel guidePanel = edt(() -> find(app.getMainFrame(), GuidePanel.class, l -> true));
		JList log = edt(() -> find(guidePanel, JList.class, l -> l.getModel() instanceof DefaultListModel));
		// The log entry confirms that the commands reached the guide.
		assertTrue(edt(() -> ((DefaultListModel) log.getModel()).contains(
				"Done: set the State of the cleared transactions in the register, then type next below.")));

		// Posted without waiting, so the test thread stays free to find and close the error
		// dialog.
		SwingUtilities.invokeLater(() -> {
			field.setText("fly");
			doButton.doClick(0);
		});
		assertEquals("Unknown command: fly", errorMessage());
		edt(() -> {
			dialog.dispose();
			return null;
		});
	}
}
