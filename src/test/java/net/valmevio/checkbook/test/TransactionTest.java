/*
 * Checks that two transactions built from the same five values, and two built with the no-argument
 * constructor, have equal hash codes.
 */
package net.valmevio.checkbook.test;

import static org.junit.Assert.assertEquals;

import net.valmevio.checkbook.model.Transaction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TransactionTest {

	@Before public void setUp() throws Exception {}

	@After public void tearDown() throws Exception {}
	
	@Test public void testHashCode() {
		Transaction t1 = TestUtils.createRandomTransaction();
		// Every field is copied through the getters into the five-argument constructor.
		Transaction t2 = new Transaction(
				t1.getPayee(), t1.getAmount(), t1.getDate(), t1.getMemo(), t1.getState());
		assertEquals(t1.hashCode(), t2.hashCode());
		// Fields left unset hash too.
		assertEquals(new Transaction().hashCode(), new Transaction().hashCode());
	}
}
