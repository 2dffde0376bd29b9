/*
 * Runs Account > Balance on one account with four transactions: two December ones in DEFAULT
 * state, a December rent already RECONCILED, and a January fee. enterStatement fills the guide's
 * statement form by keystrokes, presses Next and returns the list of "by ..." links. click chooses
 * a route by dispatching mouse events, guideNext sends "next" through the guide's command field,
 * and slot and logged read the focused goal and the guide's log. guidePanel is only set by
 * enterStatement, so enterStatement must run before guideNext or logged.
 */
package net.valmevio.checkbook.test;

import static net.valmevio.checkbook.test.RunningApp.app;
import static net.valmevio.checkbook.test.RunningApp.edt;
import static net.valmevio.checkbook.test.RunningApp.errorMessage;
import static net.valmevio.checkbook.test.RunningApp.find;
import static net.valmevio.checkbook.test.RunningApp.menu;
import static net.valmevio.checkbook.test.RunningApp.newDocument;
import static net.valmevio.checkbook.test.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.valmevio.checkbook.model.Account;
import net.valmevio.checkbook.model.Transaction;
import net.valmevio.checkbook.model.TransactionState;
import net.valmevio.checkbook.views.AccountList;
import net.valmevio.checkbook.views.GuideCommandLinksPanel;
import net.valmevio.checkbook.views.GuidePanel;
import net.valmevio.checkbook.views.MarkClearedTransactionsPanel;
import net.valmevio.checkbook.views.TaskInputPanel;
import net.valmevio.checkbook.views.VerifyFinalBalancePanel;

import org.jdesktop.swingx.JXDatePicker;
import org.junit.Before;
import org.junit.Test;

import edu.wpi.cetask.Task;

/**
 * Account > Balance: the guided balancing of the selected account against a bank statement.
 */
public class BalanceTest {

	/**
	 * Takes a 1-based month, while GregorianCalendar counts months from 0. For example, day(2026,
	 * 12, 5) passes 11, which is December 5.
	 */
	private static Date day(int year, int month, int day) {
		return new GregorianCalendar(year, month - 1, day).getTime();
	}

	private Account account;

	private GuidePanel guidePanel;

	/**
	 * Selecting row 0 makes Checking the account that Balance works on.
	 */
	@Before public void setUp() throws Exception {
		newDocument();
		account = new Account("1", "Checking", "Bank", "");
		account.addTransaction(new Transaction("Grocer", -40.25f, day(2026, 12, 5), "", TransactionState.DEFAULT));
		account.addTransaction(new Transaction("Salary", 1000f, day(2026, 12, 10), "", TransactionState.DEFAULT));
		account.addTransaction(new Transaction("Rent", -500f, day(2026, 12, 12), "", TransactionState.RECONCILED));
		account.addTransaction(new Transaction("Late fee", -10f, day(2027, 1, 3), "", TransactionState.DEFAULT));
		app.getDocument().addAccount(account);
		edt(() -> {
			find(app.getMainFrame(), AccountList.class, l -> true).setSelectedIndex(0);
			return null;
		});
	}

	/**
	 * Polls until a showing component of the type is in the main frame, then fetches it again on
	 * the event thread and returns the first match.
	 */
	private <T extends Component> T shown(Class<T> type) throws Exception {
		waitFor(() -> find(app.getMainFrame(), type, c -> c.isShowing()) != null);
		return edt(() -> find(app.getMainFrame(), type, c -> c.isShowing()));
	}

	/**
	 * Balance, fill the statement form as a user does, with a one-key previous balance, and press Next, then return the "by ..."
	 * links.
	 */
	private JList enterStatement(Date start, Date closing, String... numbers) throws Exception {
		menu("Account", "Balance...", true);
		TaskInputPanel form = shown(TaskInputPanel.class);
		guidePanel = shown(GuidePanel.class);
		JButton next = edt(() -> find(form, JButton.class, b -> "Next".equals(b.getText())));
		edt(() -> {
			// The dates first, then the numbers from the last up, so the last key goes to the
			// previous balance.
			int dates = 0, fields = numbers.length;
			// Date pickers get their dates in component order: the first picker gets start and
			// every later picker gets closing.
			Component[] components = form.getComponents();
			for (Component c : components) {
				if (c instanceof JXDatePicker) {
					((JXDatePicker) c).setDate(dates++ == 0 ? start : closing);
				}
			}
			// Fields are filled from the last to the first with numbers taken from the end, so
			// numbers[i] lands in the i-th formatted field. The count of numbers must match the
			// count of fields.
			for (int i = components.length - 1; i >= 0; i--) {
				if (components[i] instanceof JFormattedTextField) {
					// Next must stay disabled until every field holds a value; only after the
					// final key-in may it be enabled.
					assertFalse(next.isEnabled());
					RunningApp.type((JTextField) components[i], numbers[--fields]);
				}
			}
			assertTrue(next.isEnabled());
			next.doClick(0);
			return null;
		});
		// Pressing Next moves the guide to a page that asks how to clear transactions, and its
		// JList holds the route links.
		GuideCommandLinksPanel how = shown(GuideCommandLinksPanel.class);
		assertEquals("How shall we clear transactions?", edt(() -> find(how, JTextArea.class, a -> true).getText()));
		return edt(() -> find(how, JList.class, l -> true));
	}

	/**
	 * Clicks the link as the mouse does.
	 */
	private static void click(JList links, String command) {
		// Posted with invokeLater and not waited for, so callers use shown or errorMessage to see
		// the result. The row is found by searching up from the end of the list for the exact link
		// text.
		SwingUtilities.invokeLater(() -> {
			int row = links.getModel().getSize() - 1;
			while (!command.equals(links.getModel().getElementAt(row))) {
				row--;
			}
			Rectangle cell = links.getCellBounds(row, row);
			// Sends the full sequence a real click produces, 5 pixels into the cell at half its
			// height. Only the pressed and released events carry the button-1 mask.
			for (int id : new int[] { MouseEvent.MOUSE_ENTERED, MouseEvent.MOUSE_MOVED, MouseEvent.MOUSE_PRESSED,
					MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
				links.dispatchEvent(new MouseEvent(links, id, System.currentTimeMillis(),
						id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_RELEASED ? MouseEvent.BUTTON1_DOWN_MASK : 0,
						cell.x + 5, cell.y + cell.height / 2, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	/**
	 * Types "next" into the guide's command field, then returns the focused task.
	 */
	private Task guideNext() throws Exception {
		// postActionEvent fires the field's action listeners as pressing Enter does.
		edt(() -> {
			JPanel ctrlArea = find(guidePanel, JPanel.class, p -> "ctrlAreaPanel".equals(p.getName()));
			JTextField field = find(ctrlArea, JTextField.class, f -> true);
			field.setText("next");
			field.postActionEvent();
			return null;
		});
		// Returns null when the guide's engine has no focus left, which the dates route expects
		// after its last step.
		return app.getCheckbookGuide().getEngine().getFocus() == null ? null
				: app.getCheckbookGuide().getEngine().getFocus().getGoal();
	}

	/**
	 * Finds the guide's log as the JList backed by a DefaultListModel, and matches the whole line
	 * exactly.
	 */
	private boolean logged(String line) throws Exception {
		return edt(() -> ((DefaultListModel) find(guidePanel, JList.class,
				l -> l.getModel() instanceof DefaultListModel).getModel()).contains(line));
	}

	private static double slot(String name) throws Exception {
		// The cast requires the slot to hold a Double; any other type throws ClassCastException.
		return (Double) app.getCheckbookGuide().getEngine().getFocus().getGoal().getSlotValue(name);
	}

	/**
	 * By the dates December 1 to 31, Grocer and Salary become CLEARED, Rent keeps RECONCILED and
	 * the January fee stays DEFAULT. The last figure equals the sum of the four before it, 0 -
	 * 40.25 + 1000 + 0.5 = 960.25, and the log reports success.
	 */
	@Test public void testBalanceByTheStatementDates() throws Exception {
		click(enterStatement(day(2026, 12, 1), day(2026, 12, 31), "0", "-40.25", "1000", "0.5", "960.25"),
				"by dates");
		shown(VerifyFinalBalancePanel.class);
		assertEquals(TransactionState.CLEARED, account.getTransactions(0).getState());
		assertEquals(TransactionState.CLEARED, account.getTransactions(1).getState());
		assertEquals(TransactionState.RECONCILED, account.getTransactions(2).getState());
		assertEquals(TransactionState.DEFAULT, account.getTransactions(3).getState());
		assertEquals(-40.25, slot("withdrawalsCleared"), 0.001);
		assertEquals(1000, slot("depositsCleared"), 0.001);
		assertEquals(null, guideNext());
		assertTrue(logged("verify the final balance: succeeded."));
	}

	/**
	 * By hand, only Grocer is marked cleared, so depositsCleared is 0 instead of the 1000 entered
	 * on the statement, and the guide logs a failed verification.
	 */
	@Test public void testBalanceByHand() throws Exception {
		click(enterStatement(day(2026, 12, 1), day(2026, 12, 31), "0", "-40.25", "1000", "0", "959.75"),
				"by hand");
		MarkClearedTransactionsPanel mark = shown(MarkClearedTransactionsPanel.class);
		// The marking panel's first formatted field with a value shows -40.25.
		assertEquals(-40.25, edt(() -> ((Number) find(mark, JFormattedTextField.class,
				f -> f.getValue() != null).getValue()).doubleValue()), 0.001);
		RunningApp.setState(0, TransactionState.CLEARED);
		assertEquals("VerifyFinalBalance", guideNext().getType().getId());
		assertTrue(shown(VerifyFinalBalancePanel.class) instanceof JPanel);
		assertEquals(-40.25, slot("withdrawalsCleared"), 0.001);
		assertEquals(0, slot("depositsCleared"), 0.001);
		guideNext();
		assertTrue(logged("verify the final balance: failed."));
	}

	/**
	 * The start and closing dates are swapped. Choosing by dates is refused with a message, and no
	 * transaction state changes.
	 */
	@Test public void testStartAfterClosingDateIsRefused() throws Exception {
		click(enterStatement(day(2026, 12, 31), day(2026, 12, 1), "0", "-40.25", "1000", "0", "959.75"),
				"by dates");
		assertEquals("Start date should come before the closing date", errorMessage());
		assertEquals(TransactionState.DEFAULT, account.getTransactions(0).getState());
	}
}
