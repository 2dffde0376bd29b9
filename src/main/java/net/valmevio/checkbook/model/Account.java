/*
 * Holds one account's descriptive strings and its transactions, and reports every change through a
 * PropertyChangeSupport so that views can stay in step. Transactions live in a map keyed by row
 * position that is created lazily, so a fresh account returns null from getTransactions() and zero
 * from getTransactionCount(). Replacing the whole list fires a plain event carrying old and new
 * array snapshots, while single-slot writes and appends fire indexed events.
 * AccountTransactionsTableModelAdapter, obtained from getTransactionTableModel(), turns both kinds
 * of event into table row notifications.
 */
package net.valmevio.checkbook.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.swing.table.TableModel;

public class Account implements Serializable {

	public static final String NUMBER_PROPERTY = "number";

	public static final String FRIENDLY_NAME_PROPERTY = "friendlyName";

	public static final String INSTITUTION_PROPERTY = "institution";

	public static final String MEMO_PROPERTY = "memo";

	public static final String TRANSACTIONS_PROPERTY = "transactions";

	private static final long serialVersionUID = 401282483713794006L;

	private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	private String number;

	private String friendlyName;

	private String institution;

	private String memo;

	/**
	 * Keys are row positions; setTransactions(Transaction[]) and addTransaction keep them as
	 * 0..size-1, and getTransactions(int) checks an index against size before looking it up.
	 */
	private Map<Integer, Transaction> transactions = null;

	public Account() {

	}

	public Account(String number, String friendlyName, String institution,
			String memo) {
		this.number = number;
		this.friendlyName = friendlyName;
		this.institution = institution;
		this.memo = memo;
	}

	@Override
	public int hashCode() {
		int hc = 1;
		// Null fields contribute 0 through Objects.hashCode, and the transactions take no part in
		// the hash.
		hc = hc * 31 + Objects.hashCode(getNumber());
		hc = hc * 31 + Objects.hashCode(getFriendlyName());
		hc = hc * 31 + Objects.hashCode(getInstitution());
		hc = hc * 31 + Objects.hashCode(getMemo());
		return hc;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		String oldValue = this.number;
		this.number = number;
		// PropertyChangeSupport drops the event when old and new are equal non-null strings, so
		// setting the same number twice notifies nobody.
		pcs.firePropertyChange(NUMBER_PROPERTY, oldValue, this.number);
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	public void setFriendlyName(String friendlyName) {
		String oldValue = this.friendlyName;
		this.friendlyName = friendlyName;
		pcs.firePropertyChange(FRIENDLY_NAME_PROPERTY, oldValue,
				this.friendlyName);
	}

	public String getInstitution() {
		return institution;
	}

	public void setInstitution(String institution) {
		String oldValue = this.institution;
		this.institution = institution;
		pcs.firePropertyChange(INSTITUTION_PROPERTY, oldValue, this.institution);
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		String oldValue = this.memo;
		this.memo = memo;
		pcs.firePropertyChange(MEMO_PROPERTY, oldValue, this.memo);
	}

	/**
	 * Returns a fresh array on each call, so writing into it does not touch the map; a missing map
	 * yields null rather than an empty array.
	 */
	public Transaction[] getTransactions() {
		if (this.transactions == null) {
			return null;
		}

		Transaction[] transactionArray = new Transaction[this.transactions
		                                                  .size()];
		return this.transactions.values().toArray(transactionArray);
	}

	/**
	 * Returns null only while no map exists; once it does, an index outside 0..size-1 throws, for
	 * example index 3 with three entries.
	 */
	public Transaction getTransactions(int index) {
		if (this.transactions != null) {
			if (index >= 0 && index < this.transactions.size()) {
				return this.transactions.get(index);
			}
			throw new ArrayIndexOutOfBoundsException(index);
		}
		return null;
	}

	public void setTransactions(Transaction[] transactions) {
		// The snapshot is taken before the map is replaced so the event carries the previous rows;
		// the argument must not be null, since its length is read.
		Transaction[] oldValue = getTransactions();
		this.transactions = new HashMap<Integer, Transaction>();
		for (int i = 0; i < transactions.length; i++) {
			this.transactions.put(i, transactions[i]);
		}
		// Old and new snapshots are distinct arrays, so PropertyChangeSupport never suppresses
		// this event as equal.
		pcs
		.firePropertyChange(TRANSACTIONS_PROPERTY, oldValue,
				getTransactions());
	}

	public void setTransactions(int index, Transaction transaction) {
		if (this.transactions == null) {
			this.transactions = new HashMap<Integer, Transaction>();
		}

		Transaction oldValue = null;
		// A missing key leaves oldValue null, which the table adapter reads as an inserted row
		// rather than an update.
		if (this.transactions.containsKey(index)) {
			oldValue = this.transactions.get(index);
		}
		this.transactions.put(index, transaction);
		pcs.fireIndexedPropertyChange(TRANSACTIONS_PROPERTY, index, oldValue,
				getTransactions(index));
	}

	public void addTransaction(Transaction transaction) {
		if (this.transactions != null) {
			// With three entries at keys 0..2 the new one goes in at key 3, and the null old value
			// makes listeners insert row 3.
			int index = this.transactions.size();
			this.transactions.put(index, transaction);
			pcs.fireIndexedPropertyChange(TRANSACTIONS_PROPERTY, index, null,
					getTransactions(index));
		}
		else {
			// The first add goes through the whole-array setter, so listeners get a plain event
			// with a null old array and insert row 0.
			setTransactions(new Transaction[] { transaction });
		}
	}

	public int getTransactionCount() {
		return (this.transactions != null ? this.transactions.size() : 0);
	}

	/**
	 * Each call builds a new adapter, and each adapter registers its own listener on this account.
	 */
	public TableModel getTransactionTableModel() {
		return new AccountTransactionsTableModelAdapter(this);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(String propertyName,
			PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(String propertyName,
			PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(propertyName, listener);
	}
}
