package net.valmevio.checkbook.views;

import edu.wpi.cetask.Task;

/**
 * Helpers for reading a guide task's slots.
 */
public class TaskUtils {

	/**
	 * Returns the slot's value as a double.
	 * 
	 * @param task
	 *            the task holding the slot
	 * @param name
	 *            the slot's name
	 * @param defaultValue
	 *            returned when the slot is unset or not a number
	 */
	public static double getSlotDouble(Task task, String name, double defaultValue) {
		Object value = task.getSlotValue(name);
		return value instanceof Number ? ((Number) value).doubleValue() : defaultValue;
	}
}
