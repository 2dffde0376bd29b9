/*
 * Drives the running program's Account menu the way a user does, through RunningApp's helpers, and
 * then checks the document, the account list and the register panel. setUp runs File > New before
 * every test, so accounts added by earlier tests don't count, and then finds the main frame's
 * AccountList once for that test. Dialog fields are reached by their position among plain text
 * fields and buttons by their label, so changing the order of a dialog's fields or the wording of
 * a button breaks these tests.
 */
package net.valmevio.checkbook.test;

import static net.valmevio.checkbook.test.RunningApp.app;
import static net.valmevio.checkbook.test.RunningApp.edt;
import static net.valmevio.checkbook.test.RunningApp.find;
import static net.valmevio.checkbook.test.RunningApp.menu;
import static net.valmevio.checkbook.test.RunningApp.newDocument;
import static net.valmevio.checkbook.test.RunningApp.waitFor;
import static net.valmevio.checkbook.test.RunningApp.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Window;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.valmevio.checkbook.AppUI;
import net.valmevio.checkbook.dialogs.AccountDialog;
import net.valmevio.checkbook.dialogs.TransactionDialog;
import net.valmevio.checkbook.model.Account;
import net.valmevio.checkbook.model.Transaction;
import net.valmevio.checkbook.model.TransactionState;
import net.valmevio.checkbook.views.AccountList;
import net.valmevio.checkbook.views.AccountSelectionHack;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXTable;
import org.junit.Before;
import org.junit.Test;

/**
 * The Account menu's jobs, and setting a transaction's state in the register.
 */
public class AccountMenuTest {

	/**
	 * Set by setUp before each test; shownName and select both work on it.
	 */
	private AccountList list;

	@Before public void setUp() throws Exception {
		newDocument();
		list = edt(() -> find(app.getMainFrame(), AccountList.class, l -> true));
	}

	/**
	 * Counts only the text fields that are not inside a JXDatePicker, because the && stops before
	 * the counter for picker fields. Index 0 is therefore the first plain field in component
	 * order. The counter is a one-slot array so the lambda can increase it.
	 */
	private static JTextField field(Window dialog, int index) {
		int[] seen = { 0 };
		return find(dialog, JTextField.class, f -> !(f.getParent() instanceof JXDatePicker) && seen[0]++ == index);
	}

	/**
	 * A missing button makes find return null, and the NullPointerException is thrown on the event
	 * thread and then rethrown by edt to the test.
	 */
	private static void click(Window dialog, String text) throws Exception {
		edt(() -> {
			find(dialog, JButton.class, b -> text.equals(b.getText())).doClick(0);
			return null;
		});
	}

	/**
	 * The name the account list shows for the row.
	 */
	private String shownName(int row) throws Exception {
		// Asks the list's own renderer for the row's component and reads its label text, so this
		// checks what AccountList's StringValue makes of the Account (its friendly name), not the
		// model's value.
		return edt(() -> ((JLabel) list.getCellRenderer().getListCellRendererComponent(list,
				list.getModel().getElementAt(row), row, false, false)).getText());
	}

	private void select(int row) throws Exception {
		edt(() -> {
			list.setSelectedIndex(row);
			return null;
		});
	}

	/**
	 * The same dialog stays open across both Create presses, so each press adds one account. The
	 * list then holds the accounts in the order they were created.
	 */
	@Test public void testNewCreatesAccountsUntilClosed() throws Exception {
		menu("Account", "New...", true);
		AccountDialog dialog = window(AccountDialog.class);
		for (String name : new String[] { "Checking", "Savings" }) {
			edt(() -> {
				field(dialog, 1).setText(name);
				return null;
			});
			click(dialog, "Create");
		}
		click(dialog, "Close");
		assertFalse(dialog.isShowing());
		assertEquals(2, (int) edt(() -> list.getModel().getSize()));
		assertEquals("Checking", shownName(0));
		assertEquals("Savings", shownName(1));
	}

	/**
	 * Edit with nothing selected is clicked and waited for, and no AccountDialog may be showing
	 * afterwards. Once row 0 is selected, the dialog's Create button saves the rename and closes
	 * the dialog.
	 */
	@Test public void testEditChangesTheSelectedAccount() throws Exception {
		app.getDocument().addAccount(new Account("1", "Checking", "Bank", "memo"));
		menu("Account", "Edit...", true);
		assertFalse(edt(() -> Arrays.stream(Window.getWindows()).anyMatch(
				w -> w instanceof AccountDialog && w.isShowing())));

		select(0);
		// Not waited for: the item is clicked later, so the test thread stays free to find and
		// fill the dialog.
		menu("Account", "Edit...", false);
		AccountDialog dialog = window(AccountDialog.class);
		edt(() -> {
			field(dialog, 1).setText("Household");
			return null;
		});
		click(dialog, "Create");
		// The dialog may close only after the click returns, so the test polls before reading the
		// document.
		waitFor(() -> !dialog.isShowing());
		assertEquals("Household", app.getDocument().getAccounts(0).getFriendlyName());
		assertEquals("Household", shownName(0));
		assertEquals("Register - Household",
				edt(() -> AppUI.getInstance().getAccountRegisterPanel().getTitle()));
	}

	/**
	 * Delete with no selection must leave both accounts. Delete with row 0 selected removes
	 * Checking and clears the selection, and the register, which had shown the Rent row, ends up
	 * empty.
	 */
	@Test public void testDeleteRemovesTheSelectedAccount() throws Exception {
		Account checking = new Account("1", "Checking", "Bank", "");
		checking.addTransaction(new Transaction("Rent", -500f, new Date(), "", TransactionState.DEFAULT));
		app.getDocument().addAccount(checking);
		app.getDocument().addAccount(new Account("2", "Savings", "Bank", ""));
		menu("Account", "Delete", true);
		assertEquals(2, app.getDocument().getAccounts().length);

		select(0);
		menu("Account", "Delete", true);
		assertEquals(1, app.getDocument().getAccounts().length);
		assertEquals("Savings", shownName(0));
		assertNull(AccountSelectionHack.getInstance().getSelectedAccount());
		assertEquals(0, (int) edt(() -> AppUI.getInstance().getAccountRegisterPanel().getTable().getRowCount()));
	}

	@Test public void testEnterTransactionsFillsTheRegister() throws Exception {
		app.getDocument().addAccount(new Account("1", "Checking", "Bank", ""));
		select(0);
		menu("Account", "Enter Transactions...", true);
		TransactionDialog dialog = window(TransactionDialog.class);
		// An empty amount is refused with a message, and adds nothing.
		SwingUtilities.invokeLater(() -> find(dialog, JButton.class, b -> "Create".equals(b.getText())).doClick(0));
		assertEquals("empty String", RunningApp.errorMessage());
		// A fixed instant, so that the picker is given a definite date.
		Date date = new Date(1207000000000L);
		edt(() -> {
			// With picker fields skipped, plain fields 0, 1 and 2 receive the payee, the amount
			// and the memo.
			field(dialog, 0).setText("Grocer");
			field(dialog, 1).setText("-40.25");
			find(dialog, JXDatePicker.class, p -> true).setDate(date);
			field(dialog, 2).setText("food");
			return null;
		});
		click(dialog, "Create");
		click(dialog, "Close");
		JXTable table = AppUI.getInstance().getAccountRegisterPanel().getTable();
		// The register's columns are read by index: 1 is the payee, 2 the amount and 4 the state.
		// The amount must come back as a Float equal to -40.25f, because assertEquals compares the
		// boxed values.
		assertEquals(1, (int) edt(() -> table.getRowCount()));
		assertEquals("Grocer", edt(() -> table.getValueAt(0, 1)));
		assertEquals(-40.25f, edt(() -> table.getValueAt(0, 2)));
		assertEquals(TransactionState.DEFAULT, edt(() -> table.getValueAt(0, 4)));
		assertEquals("State", edt(() -> table.getColumnName(4)));

		// The State column offers the transaction states.
		RunningApp.setState(0, TransactionState.RECONCILED);
		// The choice made in the table's editor must reach the document's own Transaction, not
		// only the table's display.
		assertSame(TransactionState.RECONCILED, app.getDocument().getAccounts(0).getTransactions(0).getState());
	}
}
