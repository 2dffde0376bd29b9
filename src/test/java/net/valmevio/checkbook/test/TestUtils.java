/*
 * Supplies random test data and a serialization round-trip check for the tests in this package.
 * Random strings feed the account and transaction factories. testObjectSerialization writes an
 * object to an in-memory stream, reads it back, and asserts that the copy is equal and has the
 * same hash code.
 */
package net.valmevio.checkbook.test;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.Random;

import net.valmevio.checkbook.model.Account;
import net.valmevio.checkbook.model.Transaction;
import net.valmevio.checkbook.model.TransactionState;

public class TestUtils {

	private static final Random rand = new Random();
	
	static String randomString(int minLength, int maxLength) {
		// The length is uniform over the inclusive range: 4 and 8 give 4 plus nextInt(5), so 4 to
		// 8. A maxLength below minLength makes nextInt throw.
		final int length = minLength + rand.nextInt(maxLength - minLength + 1);
		char[] chars = new char[length];
		for(int i = 0; i < length; i++) {
			char c = 0;
			// The loop redraws until the character is a letter, so the string never holds digits,
			// spaces or punctuation.
			do {
				// only letters from the first 256 code points
				c = (char)rand.nextInt(256);
			}while(!Character.isLetter(c));
			chars[i] = c;
		}
		return new String(chars);
	}
	
	static Account createRandomAccount() {
		return new Account(randomString(4, 8), randomString(4, 8),
				randomString(4, 8), randomString(4, 8));
	}
	
	static Transaction createRandomTransaction() {
		// The amount comes from nextFloat, so it lies in [0, 1), and the date is the current time.
		return new Transaction(randomString(10, 20), rand.nextFloat(),
				new Date(), randomString(15, 30), TransactionState.DEFAULT);
	}
	
	public static void testObjectSerialization(Object object) 
	throws IOException, ClassNotFoundException
	{
		ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
	 
		// Serialize and pass the object
		ObjectOutputStream oos = new ObjectOutputStream(byteOutStream);   
		oos.writeObject(object);
		// The stream is closed before the bytes are taken, so everything written is flushed into
		// the buffer.
		oos.close();
	 
		// Dump byte array
		byte[] bytes = byteOutStream.toByteArray();
		
		InputStream byteInStream = new ByteArrayInputStream(bytes);
	 
		// Read the object back again
		ObjectInputStream ois = new ObjectInputStream(byteInStream);
		Object serObj = ois.readObject();
		ois.close();
	 
		// Make sure the state of the two is the same
		assertTrue(serObj.equals(object));
		assertTrue(serObj.hashCode() == object.hashCode());
	}
}
