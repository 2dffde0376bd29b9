/*
 * Exercises Document's account list. Adding accounts must mark the document modified and report
 * one added row per account to the list model's listeners. Replacing an account must report one
 * changed row. Reading or replacing at an index past the end must throw
 * ArrayIndexOutOfBoundsException.
 */
package net.valmevio.checkbook.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.valmevio.checkbook.model.Document;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DocumentTest {

	@Before public void setUp() throws Exception {}

	@After public void tearDown() throws Exception {}

	private void addTestAccounts(Document doc, int count) {
		for(int i = 0; i < count; i++) {
			doc.addAccount(TestUtils.createRandomAccount());
		}
	}
	
	@Test public void testAddAndModifyAccount() {
		Document doc = new Document();
		CountingListDataListener listener = new CountingListDataListener();
		// The counting listener is registered before any accounts are added, so every added row is
		// counted.
		doc.getAccountListModel().addListDataListener(listener);
		
		final int numberOfTests = 4;
		addTestAccounts(doc, numberOfTests);
		
		assertTrue(doc.isModified());
		assertEquals(Integer.valueOf(doc.getAccountListModel().getSize()), Integer.valueOf(numberOfTests));
		assertEquals(0, listener.getNumberChanged());
		assertEquals(numberOfTests, listener.getNumberAdded());
		assertEquals(0, listener.getNumberRemoved());
		// The counts are cleared so the replacement below is measured on its own: one change, no
		// adds and no removes.
		listener.reset();
		
		doc.setAccounts(0, TestUtils.createRandomAccount());
		assertEquals(1, listener.getNumberChanged());
		assertEquals(0, listener.getNumberAdded());
		assertEquals(0, listener.getNumberRemoved());
	}
	
	@Test(expected = ArrayIndexOutOfBoundsException.class)
	public void testArrayIndexOutOfBoundsGetAccounts() {
		Document doc = new Document();
		addTestAccounts(doc, 1);
		
		// With one account, index 10 is past the end.
		doc.getAccounts(10);
	}
	
	@Test(expected = ArrayIndexOutOfBoundsException.class)
	public void testArrayIndexOutOfBoundsSetAccounts() {
		Document doc = new Document();
		addTestAccounts(doc, 1);
		
		doc.setAccounts(10, TestUtils.createRandomAccount());
	}
}
