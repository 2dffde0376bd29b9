/*
 * Stand-in for the task engine, which no package registry serves: it reads task models in the
 * CEA-2018 style, holds the focus of the plan being worked on and evaluates the models'
 * JavaScript with the javax.script engine.
 */
package edu.wpi.cetask;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.openjdk.nashorn.api.scripting.ScriptObjectMirror;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The task models loaded so far, the focus, and the script engine.
 */
public class TaskEngine {

	private final List<TaskModel> models = new ArrayList<TaskModel>();

	private final ScriptEngine scriptEngine = new ScriptEngineManager()
			.getEngineByName("javascript");

	private Plan focus;

	/**
	 * Reads a task model and adds its task classes to the engine. Top-level scripts marked
	 * init="true" run at once.
	 * 
	 * @param document
	 *            the model's XML
	 * @param properties
	 *            the model's properties, or null
	 * @param uri
	 *            the model's name
	 */
	public TaskModel parse(Document document, InputStream properties, String uri)
			throws IOException, ScriptException {
		TaskModel model = new TaskModel(uri);
		if (properties != null) {
			model.properties.load(properties);
		}
		for (Element child : children(document.getDocumentElement())) {
			if (child.getTagName().equals("task")) {
				TaskClass type = parseTask(model, child);
				model.taskClasses.put(type.getId(), type);
			} else if (child.getTagName().equals("script")
					&& "true".equals(child.getAttribute("init"))) {
				scriptEngine.eval(child.getTextContent());
			}
		}
		models.add(0, model);
		return model;
	}

	private static TaskClass parseTask(TaskModel model, Element element) {
		TaskClass type = new TaskClass(model, element.getAttribute("id"));
		for (Element child : children(element)) {
			String tag = child.getTagName();
			if (tag.equals("input")) {
				type.inputs.put(child.getAttribute("name"), child.getAttribute("type"));
			} else if (tag.equals("script")) {
				type.script = child.getTextContent();
			} else if (tag.equals("postcondition")) {
				type.postcondition = child.getTextContent();
			} else if (tag.equals("subtasks")) {
				DecompositionClass decomposition = new DecompositionClass(child.getAttribute("id"));
				for (Element part : children(child)) {
					if (part.getTagName().equals("step")) {
						decomposition.steps.put(part.getAttribute("name"), part.getAttribute("task"));
					} else if (part.getTagName().equals("binding")) {
						decomposition.bindings.add(new String[] { part.getAttribute("slot"),
								part.getAttribute("value") });
					}
				}
				type.decompositions.add(decomposition);
			}
		}
		return type;
	}

	private static List<Element> children(Element element) {
		List<Element> elements = new ArrayList<Element>();
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
				elements.add((Element) nodes.item(i));
			}
		}
		return elements;
	}

	/**
	 * @return the task class with the given id, from the newest model that has it
	 * @throws IllegalArgumentException
	 *             if no model has it
	 */
	public TaskClass getTaskClass(String id) {
		for (TaskModel model : models) {
			if (model.taskClasses.containsKey(id)) {
				return model.taskClasses.get(id);
			}
		}
		throw new IllegalArgumentException("Unknown task " + id);
	}

	/**
	 * @return the global property, such as "@how", from the newest model that has it, or null
	 */
	public String getProperty(String key) {
		for (TaskModel model : models) {
			String value = model.getProperty(key);
			if (value != null) {
				return value;
			}
		}
		return null;
	}

	/**
	 * @return the plan being worked on, or null
	 */
	public Plan getFocus() {
		return focus;
	}

	/**
	 * Sets the plan being worked on.
	 */
	public void setFocus(Plan focus) {
		this.focus = focus;
	}

	/**
	 * Gives the focused goal of the given type, or a new top-level one, its inputs in declared
	 * order, then returns the plan the focus moves to. No input is set unless all fit.
	 * 
	 * @param id
	 *            the task type's id
	 * @param args
	 *            JavaScript values of the inputs
	 * @param log
	 *            where finished steps are reported
	 */
	public Plan task(String id, List<String> args, Consumer<Object> log) throws ScriptException {
		TaskClass type = getTaskClass(id);
		Plan plan = focus != null && focus.getGoal().getType() == type ? focus
				: new Plan(new Task(type), null, null);
		List<String> names = type.getDeclaredInputNames();
		if (args.size() > names.size()) {
			throw new IllegalArgumentException(id + " takes " + names.size() + " inputs");
		}
		Map<String, Object> variables = new LinkedHashMap<String, Object>();
		variables.put("$this", plan.getGoal().slots);
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		for (int i = 0; i < args.size(); i++) {
			values.put(names.get(i), plan.getGoal().check(names.get(i), eval(args.get(i), variables)));
		}
		plan.getGoal().slots.putAll(values);
		return moveOn(plan, log);
	}

	/**
	 * Chooses how the focused goal is done.
	 * 
	 * @throws IllegalArgumentException
	 *             if there is no focus or it has no decomposition of that name
	 */
	public void choose(String name) {
		if (focus != null) {
			for (DecompositionClass decomposition : focus.getGoal().getDecompositions()) {
				if (decomposition.toString().equals(name)) {
					focus.decomposition = decomposition;
					return;
				}
			}
		}
		throw new IllegalArgumentException("Unknown decomposition " + name);
	}

	/**
	 * Finishes the focused step, or enters the focused goal's chosen decomposition, and returns
	 * the plan the focus moves to.
	 * 
	 * @throws IllegalStateException
	 *             if there is no focus, an input is unset or no decomposition is chosen
	 */
	public Plan next(Consumer<Object> log) throws ScriptException {
		if (focus == null) {
			throw new IllegalStateException("There is nothing to do next");
		}
		if (focus.getGoal().getDecompositions().isEmpty()) {
			return moveOn(finish(focus, log), log);
		}
		if (focus.decomposition == null) {
			throw new IllegalStateException("Choose how to " + focus.getGoal().format());
		}
		return moveOn(focus, log);
	}

	/**
	 * Returns the plan that needs the user, starting at the given one: a goal enters its chosen
	 * decomposition, and a step with a script whose inputs are bound runs by itself.
	 */
	private Plan moveOn(Plan plan, Consumer<Object> log) throws ScriptException {
		while (plan != null) {
			Task goal = plan.getGoal();
			if (plan.decomposition != null) {
				plan.steps.clear();
				for (Map.Entry<String, String> step : plan.decomposition.steps.entrySet()) {
					plan.steps.add(new Plan(new Task(getTaskClass(step.getValue())), plan, step.getKey()));
				}
				plan = bind(plan.steps.get(0));
			} else if (goal.getDecompositions().isEmpty() && goal.getType().script != null
					&& goal.slots.keySet().containsAll(goal.getType().inputs.keySet())) {
				plan = finish(plan, log);
			} else {
				break;
			}
		}
		return plan;
	}

	/**
	 * Runs the plan's script, reports it done and checks its postcondition, then returns the
	 * next step, or finishes the parent after its last step.
	 */
	private Plan finish(Plan plan, Consumer<Object> log) throws ScriptException {
		Task goal = plan.getGoal();
		for (String name : goal.getType().inputs.keySet()) {
			if (goal.getSlotValue(name) == null) {
				throw new IllegalStateException("Please set " + name + " to " + goal.format());
			}
		}
		Map<String, Object> variables = new LinkedHashMap<String, Object>();
		variables.put("$this", goal.slots);
		if (goal.getType().script != null) {
			eval(goal.getType().script, variables);
		}
		log.accept("Done: " + goal.format() + ".");
		if (goal.getType().postcondition != null) {
			boolean holds = Boolean.TRUE.equals(eval(goal.getType().postcondition, variables));
			log.accept(goal.format() + (holds ? ": succeeded." : ": failed."));
		}
		Plan parent = plan.parent;
		if (parent == null) {
			return null;
		}
		int index = parent.steps.indexOf(plan);
		return index + 1 < parent.steps.size() ? bind(parent.steps.get(index + 1))
				: finish(parent, log);
	}

	/**
	 * Sets the step's inputs from the bindings of its parent's decomposition and returns it.
	 */
	private Plan bind(Plan step) throws ScriptException {
		Plan parent = step.parent;
		Map<String, Object> variables = new LinkedHashMap<String, Object>();
		variables.put("$this", parent.getGoal().slots);
		for (Plan sibling : parent.steps) {
			variables.put("$" + sibling.name, sibling.getGoal().slots);
		}
		String prefix = "$" + step.name + ".";
		for (String[] binding : parent.decomposition.bindings) {
			if (binding[0].startsWith(prefix)) {
				String name = binding[0].substring(prefix.length());
				step.getGoal().slots.put(name,
						step.getGoal().check(name, eval(binding[1], variables)));
			}
		}
		return step;
	}

	/**
	 * Evaluates JavaScript with the given variables. A JavaScript Date comes back as a
	 * java.util.Date.
	 */
	public Object eval(String script, Map<String, Object> variables) throws ScriptException {
		for (Map.Entry<String, Object> variable : variables.entrySet()) {
			scriptEngine.put(variable.getKey(), variable.getValue());
		}
		Object value = scriptEngine.eval(script);
		if (value instanceof ScriptObjectMirror
				&& "Date".equals(((ScriptObjectMirror) value).getClassName())) {
			value = new Date(((Number) ((ScriptObjectMirror) value).callMember("getTime")).longValue());
		}
		return value;
	}
}
