/*
 * Stand-in for the Sphinx-4 speech recognizer, a device that is not rebuilt here: it hears
 * nothing.
 */
package edu.wpi.cetask.guide;

/**
 * Speech recognizer that recognizes nothing.
 */
public class Sphinx4 implements SpeechGuide.Recognizer {
	public void deallocate() {
	}

	public Object interpret(String uri) {
		return null;
	}

	public void loadGrammar(String uri) {
	}

	public String recognize() {
		return null;
	}
}
