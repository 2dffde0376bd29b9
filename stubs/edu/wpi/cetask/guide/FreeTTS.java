/*
 * Stand-in for the FreeTTS speech generator, a device that is not rebuilt here: it says nothing.
 */
package edu.wpi.cetask.guide;

/**
 * Speech generator that stays silent.
 */
public class FreeTTS implements SpeechGuide.Generator {
	public void generate(String text) {
	}
}
