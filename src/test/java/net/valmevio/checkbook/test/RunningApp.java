package net.valmevio.checkbook.test;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.valmevio.checkbook.App;
import net.valmevio.checkbook.AppUI;
import net.valmevio.checkbook.model.Account;
import net.valmevio.checkbook.model.Document;
import net.valmevio.checkbook.model.Transaction;
import net.valmevio.checkbook.model.TransactionState;

import org.jdesktop.application.Application;
import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.JXTable;

/**
 * The program, started once for all tests with a saved checkbook as its argument, and the ways a
 * user reaches into it: menus, windows, fields and keys, all on the event dispatch thread.
 */
class RunningApp {

	static App app;

	/**
	 * The file named at start, and the document and title the program showed for it.
	 */
	static File startFile;
	static Document startDocument;
	static String startTitle;

	static synchronized App app() throws Exception {
		if (app == null) {
			startFile = File.createTempFile("start", ".cbk");
			Document saved = new Document();
			Account account = new Account("17", "Start", "Bank", "memo");
			account.addTransaction(new Transaction("Grocer", -12.5f,
					new GregorianCalendar(2008, 3, 2).getTime(), "food", TransactionState.CLEARED));
			saved.addAccount(account);
			XMLEncoder encoder = new XMLEncoder(new FileOutputStream(startFile));
			encoder.writeObject(saved);
			encoder.close();
			Application.launch(App.class, new String[] { startFile.getPath() });
			edt(() -> null);
			app = Application.getInstance(App.class);
			waitFor(() -> app.getMainFrame().isShowing() && startFile.equals(app.getDocument().getFile())
					&& app.getCheckbookGuide() != null);
			startDocument = app.getDocument();
			startTitle = edt(() -> app.getMainFrame().getTitle());
		}
		return app;
	}

	/**
	 * Runs the call on the event dispatch thread and returns its result.
	 */
	static <T> T edt(Callable<T> call) throws Exception {
		List<T> result = new ArrayList<T>();
		List<Exception> failure = new ArrayList<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.add(call.call());
			} catch (Exception e) {
				failure.add(e);
			}
		});
		if (!failure.isEmpty()) {
			throw failure.get(0);
		}
		return result.get(0);
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300; i++) {
			if (edt(condition)) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out");
	}

	/**
	 * Chooses File > New, so each test starts on an empty document.
	 */
	static void newDocument() throws Exception {
		app();
		menu("File", "New", true);
	}

	/**
	 * Clicks the menu item; one that opens a modal dialog is clicked later, so the caller can
	 * work the dialog.
	 */
	static void menu(String menuText, String itemText, boolean wait) throws Exception {
		JMenuItem item = edt(() -> {
			JMenuBar bar = app.getMainFrame().getJMenuBar();
			for (int i = 0; i < bar.getMenuCount(); i++) {
				JMenu menu = bar.getMenu(i);
				for (int j = 0; menuText.equals(menu.getText()) && j < menu.getItemCount(); j++) {
					if (menu.getItem(j) != null && itemText.equals(menu.getItem(j).getText())) {
						return menu.getItem(j);
					}
				}
			}
			throw new AssertionError("no menu item " + menuText + " > " + itemText);
		});
		if (wait) {
			edt(() -> {
				item.doClick(0);
				return null;
			});
		} else {
			SwingUtilities.invokeLater(() -> item.doClick(0));
		}
	}

	/**
	 * Waits for a showing window of the given type, that passes the test, and returns it.
	 */
	static <T extends Window> T window(Class<T> type) throws Exception {
		return window(type, w -> true);
	}

	static <T extends Window> T window(Class<T> type, Predicate<T> test) throws Exception {
		List<T> found = new ArrayList<T>();
		waitFor(() -> {
			for (Window window : Window.getWindows()) {
				if (type.isInstance(window) && window.isShowing() && test.test(type.cast(window))) {
					found.add(type.cast(window));
					return true;
				}
			}
			return false;
		});
		return found.get(0);
	}

	/**
	 * Waits for the error dialog, closes it and returns its message.
	 */
	static String errorMessage() throws Exception {
		JDialog dialog = window(JDialog.class, d -> find(d, JXErrorPane.class, c -> true) != null);
		return edt(() -> {
			JXErrorPane pane = find(dialog, JXErrorPane.class, c -> true);
			dialog.dispose();
			return pane.getErrorInfo().getBasicErrorMessage();
		});
	}

	/**
	 * Returns the first component of the type under the container that passes the test.
	 */
	static <T extends Component> T find(Container container, Class<T> type, Predicate<T> test) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child) && test.test(type.cast(child))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Sets the state of the register's row through its State column's editor, as a user does.
	 */
	static void setState(int row, TransactionState state) throws Exception {
		JXTable table = AppUI.getInstance().getAccountRegisterPanel().getTable();
		edt(() -> {
			table.editCellAt(row, 4);
			((JComboBox) table.getEditorComponent()).setSelectedItem(state);
			return table.getCellEditor() == null || table.getCellEditor().stopCellEditing();
		});
	}

	/**
	 * Types the text into the field key by key, as the keyboard does.
	 */
	static void type(JTextField field, String text) {
		for (char c : text.toCharArray()) {
			long when = System.currentTimeMillis();
			int code = KeyEvent.getExtendedKeyCodeForChar(c);
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, when, 0, code, c));
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, when, 0, KeyEvent.VK_UNDEFINED, c));
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, when, 0, code, c));
		}
	}
}
