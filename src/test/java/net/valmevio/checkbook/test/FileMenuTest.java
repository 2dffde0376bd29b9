/*
 * Checks the File menu (New, Save As, Save, Open and Exit), the file filter, and the document
 * loaded from the file named when the program was launched. Save As and Open are clicked without
 * waiting so the test can work the file chooser, and then it polls until the document's file
 * changes. The start-up check reads only what RunningApp recorded at launch, since later tests
 * replace the current document.
 */
package net.valmevio.checkbook.test;

import static net.valmevio.checkbook.test.RunningApp.app;
import static net.valmevio.checkbook.test.RunningApp.edt;
import static net.valmevio.checkbook.test.RunningApp.menu;
import static net.valmevio.checkbook.test.RunningApp.newDocument;
import static net.valmevio.checkbook.test.RunningApp.waitFor;
import static net.valmevio.checkbook.test.RunningApp.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.EventObject;
import java.util.GregorianCalendar;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

import net.valmevio.checkbook.AppFileFilter;
import net.valmevio.checkbook.AppUI;
import net.valmevio.checkbook.model.Account;
import net.valmevio.checkbook.model.Document;
import net.valmevio.checkbook.model.Transaction;
import net.valmevio.checkbook.model.TransactionState;
import net.valmevio.checkbook.views.AccountList;

import org.jdesktop.application.Application;
import org.junit.Test;

/**
 * The File menu's jobs and the start with a file argument.
 */
public class FileMenuTest {

	/**
	 * Uses the document and title recorded when the program started, not the current ones.
	 */
	@Test public void testStartLoadsTheFileNamedByTheArgument() throws Exception {
		app();
		Account account = RunningApp.startDocument.getAccounts(0);
		assertEquals("Start", account.getFriendlyName());
		Transaction transaction = account.getTransactions(0);
		assertEquals("Grocer", transaction.getPayee());
		assertEquals(TransactionState.CLEARED, transaction.getState());
		assertEquals(RunningApp.startFile.getName() + " - Checkbook", RunningApp.startTitle);
	}

	/**
	 * The register shows one row before New, so the empty table afterwards shows that it was
	 * cleared and not just never filled.
	 */
	@Test public void testNewShowsAnEmptyUntitledDocument() throws Exception {
		newDocument();
		Account account = new Account("1", "Checking", "Bank", "");
		account.addTransaction(new Transaction("Rent", -500f, new Date(), "", TransactionState.DEFAULT));
		app.getDocument().addAccount(account);
		AccountList list = edt(() -> RunningApp.find(app.getMainFrame(), AccountList.class, l -> true));
		edt(() -> {
			list.setSelectedIndex(0);
			return null;
		});
		assertEquals(1, (int) edt(() -> AppUI.getInstance().getAccountRegisterPanel().getTable().getRowCount()));
		menu("File", "New", true);
		assertEquals(0, app.getDocument().getAccountListModel().getSize());
		assertEquals(0, (int) edt(() -> list.getModel().getSize()));
		assertEquals(0, (int) edt(() -> AppUI.getInstance().getAccountRegisterPanel().getTable().getRowCount()));
		assertEquals("Untitled - Checkbook", edt(() -> app.getMainFrame().getTitle()));
	}

	/**
	 * Saves through the chooser as "name", which gets the .cbk extension.
	 */
	private static File saveAs(File dir, String name) throws Exception {
		// Save As opens a chooser dialog, so the item is clicked later and the dialog is found and
		// approved here. The name is given without an extension and is expected to be saved with
		// ".cbk" added.
		menu("File", "Save As...", false);
		JDialog dialog = window(JDialog.class);
		edt(() -> {
			JFileChooser chooser = RunningApp.find(dialog, JFileChooser.class, c -> true);
			chooser.setSelectedFile(new File(dir, name));
			chooser.approveSelection();
			return null;
		});
		File file = new File(dir, name + ".cbk");
		waitFor(() -> file.equals(app.getDocument().getFile()));
		return file;
	}

	/**
	 * Month 3 of GregorianCalendar is April, which matches the memo. Every field of the Rent
	 * transaction must survive the Save As and Open round trip, and the opened document must not
	 * be marked modified.
	 */
	@Test public void testSaveAsSaveAndOpenKeepTheDocument() throws Exception {
		newDocument();
		File dir = Files.createTempDirectory("checkbook").toFile();
		Account account = new Account("1", "Checking", "Bank", "");
		account.addTransaction(new Transaction("Rent", -500f,
				new GregorianCalendar(2008, 3, 1).getTime(), "april", TransactionState.RECONCILED));
		app.getDocument().addAccount(account);
		File file = saveAs(dir, "home");
		assertEquals("home.cbk - Checkbook", edt(() -> app.getMainFrame().getTitle()));

		// Save again to the same file, now that the document has one.
		app.getDocument().addAccount(new Account("2", "Savings", "Bank", ""));
		menu("File", "Save", true);
		// Polls the file's raw bytes until the second account, added after Save As, has been
		// written.
		waitFor(() -> new String(Files.readAllBytes(file.toPath())).contains("Savings"));

		newDocument();
		menu("File", "Open...", false);
		JDialog dialog = window(JDialog.class);
		edt(() -> {
			JFileChooser chooser = RunningApp.find(dialog, JFileChooser.class, c -> true);
			chooser.setSelectedFile(file);
			chooser.approveSelection();
			return null;
		});
		waitFor(() -> file.equals(app.getDocument().getFile()));
		Document opened = app.getDocument();
		assertFalse(opened.isModified());
		assertEquals(2, opened.getAccounts().length);
		Transaction rent = opened.getAccounts(0).getTransactions(0);
		assertEquals("Rent", rent.getPayee());
		assertEquals(-500f, rent.getAmount(), 0);
		assertEquals(new GregorianCalendar(2008, 3, 1).getTime(), rent.getDate());
		assertEquals("april", rent.getMemo());
		assertEquals(TransactionState.RECONCILED, rent.getState());
		assertEquals("home.cbk - Checkbook", edt(() -> app.getMainFrame().getTitle()));
	}

	@Test public void testChooserShowsDirectoriesAndCheckbookFilesOnly() throws Exception {
		app();
		AppFileFilter filter = new AppFileFilter();
		File dir = Files.createTempDirectory("checkbook").toFile();
		assertTrue(filter.accept(dir));
		assertTrue(filter.accept(new File(dir, "home.cbk")));
		assertFalse(filter.accept(new File(dir, "home.txt")));
		// A name made only of the extension text, with no dot, is refused.
		assertFalse(filter.accept(new File(dir, "cbk")));
	}

	@Test public void testExitAsksTheProgramToEnd() throws Exception {
		app();
		EventObject[] asked = new EventObject[1];
		// canExit records the event and returns false, so the Exit item is seen asking to exit
		// while the shared program keeps running for the other tests.
		Application.ExitListener veto = new Application.ExitListener() {
			public boolean canExit(EventObject event) {
				asked[0] = event;
				return false;
			}

			public void willExit(EventObject event) {
			}
		};
		app.addExitListener(veto);
		try {
			assertNull(asked[0]);
			menu("File", "Exit", true);
			assertTrue(asked[0] != null);
		} finally {
			// Removed in finally so the veto does not stay after this test.
			app.removeExitListener(veto);
		}
	}
}
