package net.valmevio.checkbook.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.GregorianCalendar;

import net.valmevio.checkbook.CheckbookGuide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import edu.wpi.cetask.Task;

public class CheckbookGuideTest {
	
	CheckbookGuide guide;
	
	@Before public void setUp() throws Exception {
		// this uses a GuideTask model file that takes a Date parameter
		guide = CheckbookGuide.create("test/DateArgumentTaskModel.xml");
		guide.debug("true");
	}

	@After public void tearDown() { /* no-op */ }

	/**
	 * A number where a Date is expected must make command throw a RuntimeException.
	 */
	@Test(expected = RuntimeException.class) public void testInvalidArgument() 
	throws Throwable {
		guide.command("task TakeDateArgument / 3.1415");
	}

	@Test public void testDateArgument() 
	throws Throwable {
		// Arguments are separated by " / ". The test passes when no exception is thrown.
		guide.command("task TakeDateArgument / new Date(\"04 1, 2008\") / new Date(\"04 30, 2008\")");
	}

	/**
	 * Commands the guide cannot follow are refused with an exception, and change nothing.
	 */
	@Test public void testRefusedCommands() throws Throwable {
		for (String command : new String[] { "fly", "next", "task NoSuchTask", "by nothing",
				"task TakeDateArgument / new Date(2008, 3, 1) / new Date(2008, 3, 2) / 3" }) {
			assertThrows(command, RuntimeException.class, () -> guide.command(command));
			assertNull(guide.getEngine().getFocus());
		}
		guide.command("task TakeDateArgument / new Date(2008, 3, 1)");
		assertThrows(IllegalStateException.class, () -> guide.command("next"));
		assertEquals(new GregorianCalendar(2008, 3, 1).getTime(),
				guide.getEngine().getFocus().getGoal().getSlotValue("startDate"));
		assertThrows(IllegalArgumentException.class, () -> guide.command("by nothing"));
	}

	/**
	 * A goal with two ways to do it holds the focus until one is chosen; a step whose inputs
	 * are all bound by then needs no more from the user.
	 */
	@Test public void testChooseHowAGoalIsDone() throws Throwable {
		guide.command("task ClearTransactions / new Date(2008, 3, 1) / new Date(2008, 3, 30) / -5 / 7");
		assertEquals("ClearTransactions", guide.getEngine().getFocus().getGoal().getType().getId());
		assertThrows(IllegalStateException.class, () -> guide.command("next"));
		guide.command("by hand");
		guide.command("next");
		Task mark = guide.getEngine().getFocus().getGoal();
		assertEquals("MarkClearedTransactions", mark.getType().getId());
		assertEquals(-5.0, mark.getSlotValue("withdrawalsTotal"));
		guide.command("next");
		assertNull(guide.getEngine().getFocus());
	}
}
