package net.valmevio.checkbook;

import edu.wpi.cetask.Plan;

/**
 * Listener for checkbook guide output and focus changes.
 */
public interface CheckbookGuideListener {  
    /**
     * Called when the guide prints an object
     * 
     * @param guide The checkbook guide
     * @param object The object printed
     */
    public abstract void println(CheckbookGuide guide, Object object);

    /**
     * Update focus
     * 
     * @param oldFocus The old focus plan
     * @param newFocus The new focus plan
     */
    public abstract void focusChange(CheckbookGuide guide, Plan oldFocus, Plan newFocus);

    /**
     * Listener with empty methods, for subclasses that handle only some
     * events.
     */
    public static class Adapter implements CheckbookGuideListener {
        /**
         * Both methods are empty, so a subclass overrides only the events it cares about.
         */
        @Override
        public void println(CheckbookGuide guide, Object object) {
        }

        @Override
        public void focusChange(CheckbookGuide guide, Plan oldFocus, Plan newFocus) {
        }
    }
}
