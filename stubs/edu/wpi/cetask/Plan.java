/*
 * Stand-in for the task engine's plan, which no package registry serves: a goal being worked on,
 * with the steps of the decomposition chosen for it.
 */
package edu.wpi.cetask;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the plan tree.
 */
public class Plan {

	private final Task goal;

	/**
	 * The plan whose step this is, or null for a top-level plan.
	 */
	final Plan parent;

	/**
	 * The step name in the parent's decomposition, or null.
	 */
	final String name;

	/**
	 * The chosen decomposition, or null.
	 */
	DecompositionClass decomposition;

	/**
	 * The steps of the chosen decomposition, once the plan is entered.
	 */
	final List<Plan> steps = new ArrayList<Plan>();

	Plan(Task goal, Plan parent, String name) {
		this.goal = goal;
		this.parent = parent;
		this.name = name;
		List<DecompositionClass> decompositions = goal.getDecompositions();
		if (decompositions.size() == 1) {
			decomposition = decompositions.get(0);
		}
	}

	/**
	 * @return the task this plan is for
	 */
	public Task getGoal() {
		return goal;
	}
}
