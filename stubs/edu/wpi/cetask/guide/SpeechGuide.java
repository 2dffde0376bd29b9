/*
 * Stand-in for the task engine's speech guide, which no package registry serves: it takes typed
 * guide commands, moves the task engine's focus and writes the guide's output. Speech goes
 * through the given recognizer and generator.
 */
package edu.wpi.cetask.guide;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import edu.wpi.cetask.Plan;
import edu.wpi.cetask.TaskEngine;

/**
 * Guide for the commands "task &lt;id&gt; [/ &lt;value&gt; ...]", "by &lt;decomposition&gt;" and
 * "next".
 */
public class SpeechGuide {

	/**
	 * Turns speech into text.
	 */
	public interface Recognizer {
		void deallocate();

		Object interpret(String uri);

		void loadGrammar(String uri) throws IOException;

		String recognize();
	}

	/**
	 * Turns text into speech.
	 */
	public interface Generator {
		void generate(String text);
	}

	protected TaskEngine engine = new TaskEngine();

	private final Generator generator;

	private boolean debug = false;

	/**
	 * @param uri
	 *            the grammar's name, unused while speech is a stand-in
	 * @param recognizer
	 *            interprets spoken utterances
	 * @param generator
	 *            speaks the guide's output
	 */
	public SpeechGuide(String uri, Recognizer recognizer, Generator generator) throws Exception {
		this.generator = generator;
	}

	/**
	 * Performs one guide command.
	 * 
	 * @throws IllegalArgumentException
	 *             for an unknown command, task or decomposition, or a value of the wrong type
	 */
	public void processCommand(String command) throws Exception {
		if (debug) {
			println("> " + command);
		}
		String[] words = command.trim().split("\\s+", 2);
		String rest = words.length > 1 ? words[1] : "";
		if (words[0].equals("task") && !rest.isEmpty()) {
			List<String> args = new ArrayList<String>(Arrays.asList(rest.split(" / ")));
			moveFocus(engine.task(args.remove(0).trim(), args, this::println));
		} else if (words[0].equals("by")) {
			engine.choose(rest);
		} else if (words[0].equals("next") && rest.isEmpty()) {
			moveFocus(engine.next(this::println));
		} else {
			throw new IllegalArgumentException("Unknown command: " + command);
		}
	}

	private void moveFocus(Plan plan) {
		if (plan != engine.getFocus()) {
			setFocus(plan);
		}
	}

	/**
	 * Every change of focus goes through here.
	 */
	protected void setFocus(Plan focus) {
		engine.setFocus(focus);
	}

	/**
	 * The guide's output: printed, and spoken by the generator.
	 */
	protected void println(Object object) {
		System.out.println(object);
		generator.generate(String.valueOf(object));
	}

	/**
	 * Turns the echo of each command to the output on ("true") or off.
	 */
	public void debug(String value) {
		debug = Boolean.parseBoolean(value);
	}
}
