/*
 * Checks that Utility.changeFileExtension replaces an existing extension, adds one to a bare name,
 * and treats only a dot in the last path element as an extension.
 */
package net.valmevio.checkbook.test;

import static org.junit.Assert.assertEquals;

import java.io.File;

import net.valmevio.checkbook.Utility;

import org.junit.Test;

public class UtilityTest {

	@Test public void testChangeFileExtension() {
		File f1 = new File("fubar.doc");
		File f2 = Utility.changeFileExtension(f1, "txt");
		// compareTo returns 0 only when the resulting path text is exactly fubar.txt.
		assertEquals(0, f2.toString().compareTo("fubar.txt"));
	}
	
	@Test public void testChangeFileExtensionFromNothing() {
		File f1 = new File("fubar");
		File f2 = Utility.changeFileExtension(f1, "txt");
		assertEquals(0, f2.toString().compareTo("fubar.txt"));
		// A dot in a directory name is no extension.
		assertEquals(new File("my.dir/fubar.txt"), Utility.changeFileExtension(new File("my.dir/fubar"), "txt"));
	}

}
