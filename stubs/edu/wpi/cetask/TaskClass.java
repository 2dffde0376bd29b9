/*
 * Stand-in for the task engine's task class, which no package registry serves: a task type of a
 * task model with its declared inputs, decompositions, script and postcondition.
 */
package edu.wpi.cetask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A task type, read from a task element of the model.
 */
public class TaskClass {

	private final TaskModel model;

	private final String id;

	/**
	 * Input slot names, in declared order, with their types ("number" or "Date").
	 */
	final Map<String, String> inputs = new LinkedHashMap<String, String>();

	final List<DecompositionClass> decompositions = new ArrayList<DecompositionClass>();

	/**
	 * JavaScript run when a task of this type is done, or null.
	 */
	String script;

	/**
	 * JavaScript condition that should hold once a task of this type is done, or null.
	 */
	String postcondition;

	TaskClass(TaskModel model, String id) {
		this.model = model;
		this.id = id;
	}

	/**
	 * @return the task type's id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the input slot names in declared order
	 */
	public List<String> getDeclaredInputNames() {
		return new ArrayList<String>(inputs.keySet());
	}

	/**
	 * @return the type of the given slot, or null if there is no such slot
	 */
	public String getSlotType(String name) {
		return inputs.get(name);
	}

	/**
	 * Returns the model property "&lt;id&gt;&lt;key&gt;", for example "EnterStatement@panel" for
	 * the key "@panel", or null.
	 */
	public String getProperty(String key) {
		return model.getProperty(id + key);
	}

	/**
	 * @return the ways a task of this type can be done, empty for a primitive task
	 */
	public List<DecompositionClass> getDecompositions() {
		return decompositions;
	}
}
