/*
 * Checks that each Account setter and addTransaction notify registered PropertyChangeListeners
 * once per call, with the right property name and new value. It also checks that equal field
 * values give equal hash codes, and that a transaction fetched from an account is the same object
 * the account stores. Each test builds a fresh random account through TestUtils, attaches a
 * PropertyChangeEventCollector, makes one kind of change, then inspects the collected events in
 * arrival order.
 */
package net.valmevio.checkbook.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import net.valmevio.checkbook.model.Account;
import net.valmevio.checkbook.model.Transaction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AccountTest {

	@Before
	public void setUp() throws Exception { /* no-op */ }

	@After
	public void tearDown() throws Exception { /* no-op */ }

	/**
	 * Records every event it receives in arrival order, so a test can count them and read each by
	 * index. The list is built on first use, so a collector that never received anything still
	 * reports zero events.
	 */
	private class PropertyChangeEventCollector implements PropertyChangeListener {
		private ArrayList<PropertyChangeEvent> evts = null;
		private ArrayList<PropertyChangeEvent> getEvts() {
			if(evts == null) evts = new ArrayList<PropertyChangeEvent>();
			return evts;
		}
		@Override public void propertyChange(PropertyChangeEvent evt) {
			getEvts().add(evt);
		}
		public int getEventCount() { return getEvts().size(); }
		/**
		 * An index past the recorded events makes ArrayList throw IndexOutOfBoundsException.
		 */
		public PropertyChangeEvent getEvent(int index) { return getEvts().get(index); }
	}
	
	/**
	 * The listener is attached only after the random account is built, so the values set by the
	 * constructor produce no events and exactly one event is expected from setNumber.
	 */
	@Test public void testSetNumber() {
		Account account = TestUtils.createRandomAccount();
		PropertyChangeEventCollector events = new PropertyChangeEventCollector();
		account.addPropertyChangeListener(events);
		
		String newValue = TestUtils.randomString(5, 8);
		account.setNumber(newValue);
		assertEquals(1, events.getEventCount());
		assertTrue(events.getEvent(0).getPropertyName().equals("number"));
		assertTrue(events.getEvent(0).getNewValue().equals(newValue));
	}
	
	@Test public void testSetFriendlyName() {
		Account account = TestUtils.createRandomAccount();
		PropertyChangeEventCollector events = new PropertyChangeEventCollector();
		account.addPropertyChangeListener(events);
		
		String newValue = TestUtils.randomString(5, 8);
		account.setFriendlyName(newValue);
		assertEquals(1, events.getEventCount());
		assertTrue(events.getEvent(0).getPropertyName().equals("friendlyName"));
		assertTrue(events.getEvent(0).getNewValue().equals(newValue));
	}
	
	@Test public void testSetInstitution() {
		Account account = TestUtils.createRandomAccount();
		PropertyChangeEventCollector events = new PropertyChangeEventCollector();
		account.addPropertyChangeListener(events);
		
		String newValue = TestUtils.randomString(5, 8);
		account.setInstitution(newValue);
		assertEquals(1, events.getEventCount());
		assertTrue(events.getEvent(0).getPropertyName().equals("institution"));
		assertTrue(events.getEvent(0).getNewValue().equals(newValue));
	}
	
	@Test public void testSetMemo() {
		Account account = TestUtils.createRandomAccount();
		PropertyChangeEventCollector events = new PropertyChangeEventCollector();
		account.addPropertyChangeListener(events);
		
		String newValue = TestUtils.randomString(5, 8);
		account.setMemo(newValue);
		assertEquals(1, events.getEventCount());
		assertTrue(events.getEvent(0).getPropertyName().equals("memo"));
		assertTrue(events.getEvent(0).getNewValue().equals(newValue));
	}

	@Test public void testAddTransaction() {
		Account account = TestUtils.createRandomAccount();
		PropertyChangeEventCollector events = new PropertyChangeEventCollector();
		account.addPropertyChangeListener(events);
		
		// Fifteen random transactions are added one at a time. The event count must match the
		// number of calls, and getTransactions must then return fifteen entries, which holds only
		// if the random account starts with no transactions.
		final int numTests = 15;
		for(int i = 0; i < numTests; i++) {
			account.addTransaction(TestUtils.createRandomTransaction());
		}
		assertEquals(numTests, events.getEventCount()); // addTransaction spawns 1 PropertyChangeEvent
		
		Transaction[] transactions = account.getTransactions();
		assertEquals(numTests, transactions.length);
	}

	/**
	 * The second account is built from the first one's four getters, so equal field values must
	 * give equal hash codes.
	 */
	@Test public void testHashCode() {
		Account account1 = TestUtils.createRandomAccount();
		Account account2 = new Account(
				account1.getNumber(), account1.getFriendlyName(), account1.getInstitution(), account1.getMemo());
		assertEquals(account1.hashCode(), account2.hashCode());
		// Fields left unset hash too.
		assertEquals(new Account().hashCode(), new Account().hashCode());
	}
	
	/**
	 * The test expects setTransactions at index 0 on an account with no transactions to leave a
	 * count of one.
	 */
	@Test public void testUpdateTransaction() {
		Account account = TestUtils.createRandomAccount();
		account.setTransactions(0, TestUtils.createRandomTransaction());
		assertEquals(1, account.getTransactionCount());
		
		Transaction t = account.getTransactions(0);
		assertNotNull(t);
		
		// grab field to compare against the eventual change
		String oldPayee = t.getPayee();
		assertEquals(oldPayee, account.getTransactions(0).getPayee());
		
		// make sure the account object sees the change
		String newPayee = TestUtils.randomString(16, 32);
		// The change must show through a fresh getTransactions(0), which holds only if the account
		// hands out the stored Transaction and not a copy.
		t.setPayee(newPayee);
		assertEquals(newPayee, account.getTransactions(0).getPayee());
	}
}
