/*
 * Stand-in for the task engine's decomposition class, which no package registry serves: one way
 * of doing a task, as named steps and the bindings of their inputs.
 */
package edu.wpi.cetask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A subtasks element of the model: its steps in order and its bindings.
 */
public class DecompositionClass {

	private final String id;

	/**
	 * Step names, in order, with the ids of their task types.
	 */
	final Map<String, String> steps = new LinkedHashMap<String, String>();

	/**
	 * Bindings as pairs of slot ("$step.slot") and JavaScript value.
	 */
	final List<String[]> bindings = new ArrayList<String[]>();

	DecompositionClass(String id) {
		this.id = id;
	}

	/**
	 * @return the decomposition's id, the name that follows "by" in a guide command
	 */
	@Override
	public String toString() {
		return id;
	}
}
