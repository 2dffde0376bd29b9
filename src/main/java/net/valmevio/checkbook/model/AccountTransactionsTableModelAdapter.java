/*
 * Presents an Account's transactions as a Swing table with five fixed columns: date, payee,
 * amount, memo and state. A cell is read by building a getter name from its column's property,
 * such as "amount" to getAmount, and calling it by reflection on that row's Transaction. A
 * listener on the account's transactions property turns its plain and indexed change events into
 * row inserted, deleted and updated notifications. Only the state column is editable; an edit goes
 * straight to the Transaction, which fires nothing itself, so the model announces the changed
 * cell.
 */
package net.valmevio.checkbook.model;

import java.beans.IndexedPropertyChangeEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import org.jdesktop.application.Application;

public class AccountTransactionsTableModelAdapter extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private Account account;

	// static initializers

	private static final Object[] columnPrototypeValues = {
		new GregorianCalendar(2008, 0, 31).getTime(),
		null,
		new Float(1000000000f),
		null,
		null
	};

	public static final int DATE_COLUMN = 0;

	public static final int PAYEE_COLUMN = 1;

	public static final int AMOUNT_COLUMN = 2;

	public static final int MEMO_COLUMN = 3;

	public static final int STATE_COLUMN = 4;

	/**
	 * Indexed by the column constants above; this order fixes column order, getter names, class
	 * lookups and resource keys together.
	 */
	private static final String[] columnProperties = {
		"date",
		"payee",
		"amount",
		"memo",
		"state"
	};

	/**
	 * Keyed by property name rather than column index, so getColumnClass goes through
	 * columnProperties to reach an entry.
	 */
	private static final Map<String, Class<?>> columnClassMap;

	static {
		HashMap<String, Class<?>> map = new HashMap<String, Class<?>>();
		map.put("date", Date.class);
		map.put("payee", String.class);
		map.put("memo", String.class);
		map.put("amount", Float.class);
		map.put("state", TransactionState.class);
		columnClassMap = Collections.unmodifiableMap(map);
	}

	// public constructors

	public AccountTransactionsTableModelAdapter(Account account) {
		this.account = account;
		account.addPropertyChangeListener(Account.TRANSACTIONS_PROPERTY,
				new PropertyChangeListener() {

					public void propertyChange(PropertyChangeEvent evt) {
						// Indexed events come from single-slot writes: a null old value means a
						// new row, a null new value a removed row, and anything else a
						// replacement.
						if (evt instanceof IndexedPropertyChangeEvent) {
							IndexedPropertyChangeEvent indexedEvt =
								(IndexedPropertyChangeEvent) evt;
							if (evt.getOldValue() == null &&
									evt.getNewValue() != null) {
								fireTableRowsInserted(indexedEvt.getIndex(),
										indexedEvt.getIndex());
							}
							else if (evt.getOldValue() != null &&
									evt.getNewValue() == null) {
								fireTableRowsDeleted(indexedEvt.getIndex(),
										indexedEvt.getIndex());
							}
							else {
								fireTableRowsUpdated(indexedEvt.getIndex(),
										indexedEvt.getIndex());
							}
						}
						else {
							Transaction[] oldTransactions =
								(Transaction[]) evt.getOldValue();
							Transaction[] newTransactions =
								(Transaction[]) evt.getNewValue();
							// Whole-array events are compared by length: old null and new of 3
							// inserts rows 0..2, old 3 and new 5 inserts rows 3..4, old 5 and new
							// 3 deletes rows 3..4, and equal lengths redraw everything.
							if (oldTransactions == null &&
									newTransactions != null) {
								fireTableRowsInserted(0,
										newTransactions.length - 1);
							}
							else if (oldTransactions != null &&
									newTransactions == null) {
								fireTableRowsDeleted(0,
										oldTransactions.length - 1);
							}
							else if (oldTransactions.length <
									newTransactions.length) {
								fireTableRowsInserted(oldTransactions.length,
										newTransactions.length - 1);
							}
							else if (oldTransactions.length >
							newTransactions.length) {
								fireTableRowsDeleted(newTransactions.length,
										oldTransactions.length - 1);
							}
							else {
								fireTableDataChanged();
							}
						}
					}
				});
	}

	// public methods

	@Override
	public int getColumnCount() {
		return columnProperties.length;
	}

	@Override
	public int getRowCount() {
		return this.account.getTransactionCount();
	}

	/**
	 * "payee" becomes "getPayee"; the property must be non-empty because its first character is
	 * read.
	 */
	private static String constructGetterMethodName(String property) {
		return new StringBuilder("get").                                           //$NON-NLS-1$
		append(Character.toUpperCase(property.charAt(0))).
		append(property.substring(1)).
		toString();
	}


	@Override
	public Object getValueAt(int row, int column) {
		// An out-of-range row throws here, outside the try, while an account with no transaction
		// map yields a null transaction.
		Transaction transaction = this.account.getTransactions(row);
		// Column -1 returns the whole Transaction rather than one of its properties.
		if (column == -1) {
			return transaction;
		}
		// Column values are read through the matching bean getter.
		try {
			String name = constructGetterMethodName(columnProperties[column]);
			Method method = transaction.getClass().getMethod(name);
			return method.invoke(transaction);
		}
		catch (Exception e) {
			return null;
		}
	}

	@Override
	public Class<?> getColumnClass(int column) {
		if (column >= 0 && column < columnProperties.length) {
			return columnClassMap.get(columnProperties[column]);
		}
		return super.getColumnClass(column);
	}

	@Override
	public String getColumnName(int column) {
		if (column >= 0 && column < columnProperties.length) {
			// Keys are the property plus "ColumnName", for example "memoColumnName", resolved in
			// this class's resource map through the running Application.
			String key = new StringBuilder(columnProperties[column]).
			append("ColumnName").toString();                               //$NON-NLS-1$
			return Application.getInstance().getContext()
			.getResourceMap(getClass()).getString(key);
		}
		return super.getColumnName(column);
	}

	/**
	 * Returns null outside 0..4 and for the payee, memo and state columns, which have no
	 * prototype.
	 */
	public Object getColumnPrototypeValue(int column) {
		if (column >= 0 && column < columnPrototypeValues.length) {
			return columnPrototypeValues[column];
		}
		return null;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == STATE_COLUMN) {
			return true;
		}
		return super.isCellEditable(rowIndex, columnIndex);
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// Other columns, or values that are not a TransactionState, fall through to
		// AbstractTableModel.
		if (columnIndex == STATE_COLUMN && value instanceof TransactionState) {
			Transaction transaction = this.account.getTransactions(rowIndex);
			transaction.setState((TransactionState) value);
			// Transaction setters fire no events, so without this the table would not redraw the
			// edited cell.
			fireTableCellUpdated(rowIndex, columnIndex);
		}
		else {
			super.setValueAt(value, rowIndex, columnIndex);
		}
	}
}
