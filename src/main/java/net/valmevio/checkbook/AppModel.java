package net.valmevio.checkbook;

import java.util.Date;

import net.valmevio.checkbook.model.Account;
import net.valmevio.checkbook.model.Transaction;
import net.valmevio.checkbook.model.TransactionState;
import net.valmevio.checkbook.views.AccountSelectionHack;

/**
 * This is the model for what operations are available for the Controller to
 * use. This class is a singleton.
 */
public class AppModel {
	private static final String START_DATE_SHOULD_COME_BEFORE_THE_CLOSING_DATE = "Start date should come before the closing date";
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static final AppModel instance = new AppModel();

	/**
	 * This is the getter for the AppModel
	 * 
	 * @return the instance of this class
	 */
	public static AppModel getInstance() {
		return instance;
	}

	/**
	 * Constructor
	 */
	private AppModel() {
	}

	/**
	 * Mark all transactions within the date range as cleared, except those
	 * that have already been reconciled.
	 * 
	 * @param startDate
	 *            Date to start marking transactions as cleared at
	 * @param closingDate
	 *            Date to stop marking transactions as cleared at
	 * @param withdrawalsTotal
	 *            the sum of the withdrawals according to the bank's statement
	 * @param depositsTotal
	 *            the sum of the deposits according to the bank's statement
	 */
	public void markTransactionsCleared(Date startDate, Date closingDate,
			float withdrawalsTotal, float depositsTotal) {
		// Does nothing when no account is selected.
		Account account = AccountSelectionHack.getInstance()
				.getSelectedAccount();
		if (account != null) {
			markTransactionsCleared(account, startDate, closingDate,
					withdrawalsTotal, depositsTotal);
		}
	}

	/**
	 * 
	 * Mark all transactions within the date range as cleared, except those
	 * that have already been reconciled.
	 * 
	 * 
	 * @param account
	 *            the account to mark the transactions in.
	 * @param startDate
	 *            the date to start marking transactions as cleared at
	 * @param closingDate
	 *            the date to stop marking transactions as cleared at
	 * @param withdrawalsTotal
	 *            the sum of the withdrawals according to the bank's statement
	 * @param depositsTotal
	 *            the sum of the deposits according to the bank's statement
	 */
	private void markTransactionsCleared(Account account, Date startDate,
			Date closingDate, float withdrawalsTotal, float depositsTotal) {
		// Equal dates are allowed. A start after the closing date throws before any transaction
		// changes.
		if (startDate.after(closingDate)) {
			throw new IllegalArgumentException(
					START_DATE_SHOULD_COME_BEFORE_THE_CLOSING_DATE);
		}
		int count = account.getTransactionCount();
		for (int i = 0; i < count; i++) {
			Transaction transaction = account.getTransactions(i);
			// Reconciled transactions keep their state. Every other state inside the range becomes
			// cleared, and transactions outside the range are left as they are.
			if (transaction.getState() != TransactionState.RECONCILED) {
				Date date = transaction.getDate();
				// Both ends are inclusive and compared to the millisecond. For example, a
				// transaction at 15:00 on the closing day is excluded when closingDate is midnight
				// of that day.
				if (date.compareTo(startDate) >= 0
						&& date.compareTo(closingDate) <= 0) {
					// within the date range
					transaction.setState(TransactionState.CLEARED);
				}
			}
		}
		// Repaints so the views show the new states.
		AppUI.getInstance().getTopLevelPanel().repaint();
	}

	/**
	 * Returns the total amount of the cleared withdrawals of the selected
	 * account
	 * 
	 * @param startDate
	 * @param closingDate
	 * @return the total amount of the withdrawals cleared for the selected
	 *         account
	 */
	public double getWithdrawalsCleared(Date startDate, Date closingDate) {
		Account account = AccountSelectionHack.getInstance()
				.getSelectedAccount();
		// Returns 0 when no account is selected.
		if (account != null) {
			return getClearedSum(account, startDate, closingDate, false);
		} else {
			return 0;
		}
	}

	/**
	 * Returns the total amount of the cleared deposits of the selected
	 * account
	 * 
	 * @param startDate
	 * @param closingDate
	 * @return the total amount of the deposits cleared for the selected account
	 */
	public double getDepositsCleared(Date startDate, Date closingDate) {
		Account account = AccountSelectionHack.getInstance()
				.getSelectedAccount();
		if (account != null) {
			return getClearedSum(account, startDate, closingDate, true);
		} else {
			return 0;
		}
	}

	/**
	 * Sums up the amount of all the cleared transactions depending on which
	 * transactions are to be selected
	 * 
	 * @param account
	 *            the account to retrieve the transactions from
	 * @param startDate
	 *            the start of the date range, must not be after closingDate
	 * @param closingDate
	 *            the end of the date range
	 * @param retrieveDeposits
	 *            true if deposits will be selected and false if withdrawls will
	 *            be selected
	 * @return the sum of either the deposits or withdrawals according to the
	 *         value passed in for retrieveDeposits
	 */
	private double getClearedSum(Account account, Date startDate,
			Date closingDate, boolean retrieveDeposits) {
		if (startDate.after(closingDate)) {
			throw new IllegalArgumentException(
					START_DATE_SHOULD_COME_BEFORE_THE_CLOSING_DATE);
		}
		double sum = 0;
		int count = account.getTransactionCount();
		for (int i = 0; i < count; i++) {
			Transaction transaction = account.getTransactions(i);
			// the date range is only validated, transactions are not filtered
			// by date
			if (transaction.getState() == TransactionState.CLEARED) {
				// Deposits are positive amounts and withdrawals negative, so the withdrawal sum is
				// zero or negative, and zero amounts count in neither. For example, cleared
				// amounts 100, -40, -10 and 0 give deposits of 100 and withdrawals of -50.
				if (retrieveDeposits && transaction.getAmount() > 0) {
					sum += transaction.getAmount();
				} else if (!retrieveDeposits && transaction.getAmount() < 0) {
					sum += transaction.getAmount();
				}
			}
		}
		return sum;
	}
}
