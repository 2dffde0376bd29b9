/*
 * Drives CheckbookGuide with a task model whose task takes dates, checking that a numeric argument
 * ends in a RuntimeException and that two date expressions are accepted.
 */
package net.valmevio.checkbook.test;

import net.valmevio.checkbook.CheckbookGuide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CheckbookGuideTest {
	
	CheckbookGuide guide;
	
	/**
	 * A new guide is built from the model file before each test, with debug on.
	 */
	@Before public void setUp() throws Exception {
		// this uses a GuideTask model file that takes a Date parameter
		guide = CheckbookGuide.create("test/DateArgumentTaskModel.xml");
		guide.debug("true");
	}

	@After public void tearDown() { /* no-op */ }

	@Test(expected = RuntimeException.class) public void testInvalidArgument() 
	throws Throwable {
		guide.command("task TakeDateArgument / 3.1415");
	}

	@Test public void testDateArgument() 
	throws Throwable {
		guide.command("task TakeDateArgument / new Date(\"04 1, 2008\") / new Date(\"04 30, 2008\")");
	}
}
