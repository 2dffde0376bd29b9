/*
 * Stand-in for the task engine's task, which no package registry serves: one occurrence of a task
 * type with the values of its slots.
 */
package edu.wpi.cetask;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A task instance. Its slots hold numbers as Double and dates as java.util.Date.
 */
public class Task {

	private final TaskClass type;

	/**
	 * Slot values by name; scripts see this map as "$this" or "$&lt;step name&gt;".
	 */
	final Map<String, Object> slots = new HashMap<String, Object>();

	Task(TaskClass type) {
		this.type = type;
	}

	/**
	 * @return the task's type
	 */
	public TaskClass getType() {
		return type;
	}

	/**
	 * @return the type's "@format" property, or its id when there is none
	 */
	public String format() {
		String format = type.getProperty("@format");
		return format != null ? format : type.getId();
	}

	/**
	 * @return the type's property for the given key, such as "@panel"
	 */
	public String getProperty(String key) {
		return type.getProperty(key);
	}

	/**
	 * @return the ways this task can be done
	 */
	public List<DecompositionClass> getDecompositions() {
		return type.getDecompositions();
	}

	/**
	 * @return the slot's value, or null when it is unset
	 */
	public Object getSlotValue(String name) {
		return slots.get(name);
	}

	/**
	 * Returns the value converted for the given slot, a Double for a number and a Date for a
	 * Date.
	 * 
	 * @throws IllegalArgumentException
	 *             if there is no such slot or the value does not fit its type
	 */
	Object check(String name, Object value) {
		String slotType = type.getSlotType(name);
		if ("number".equals(slotType) && value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		if ("Date".equals(slotType) && value instanceof Date) {
			return value;
		}
		throw new IllegalArgumentException(type.getId() + "." + name + " takes "
				+ (slotType != null ? "a " + slotType : "no value") + ", not " + value);
	}
}
