package net.valmevio.checkbook;

import edu.wpi.cetask.Plan;
import edu.wpi.cetask.TaskEngine;
import edu.wpi.cetask.TaskModel;
import edu.wpi.cetask.guide.FreeTTS;
import edu.wpi.cetask.guide.SpeechGuide;
import edu.wpi.cetask.guide.Sphinx4;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.script.ScriptException;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jdesktop.application.Application;
import org.jdesktop.application.Task;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Speech guide for the checkbook task model.
 */
public class CheckbookGuide extends SpeechGuide {
	  /**
	   * Task to create a checkbook guide
	   */
	  static class StartTaskEngineTask extends Task<CheckbookGuide, Void> {
	    /**
	     * The filename
	     */
	    private final String filename;
	    /**
	     * Whether speech enabled
	     */
	    private final boolean speechEnabled;

	    /**
	     * Create task to start checkbook guide on task model
	     * @param app The checkbook application
	     * @param filename The task model file
	     * @param speechEnabled Whether speech enabled
	     */
	    public StartTaskEngineTask(Application app, String filename, boolean speechEnabled) {
	      super(app);
	      this.filename = filename;
	      this.speechEnabled = speechEnabled;
	    }

	    @Override
	    protected CheckbookGuide doInBackground() throws Exception {
	      message("initializingSpeechRecognizer");
	      final Recognizer recognizer = createRecognizer();
	      if (!isCancelled()) {
	        message("initializingTextToSpeech");
	        final Generator generator = createGenerator();
	        if (!isCancelled()) {
	          // filename is passed on as the guide's uri.
	          return new CheckbookGuide(filename, recognizer, generator);
	        }
	      }
	      return null;
	    }

	    /**
	     * Create text to speech generator
	     * @return The generator
	     */
	    private Generator createGenerator() {
	      // With speech off, the null objects let the guide run without checking for a missing
	      // generator.
	      return isSpeechEnabled() ? new FreeTTS() : new NullGenerator();
	    }

	    /**
	     * Create speech recognizer
	     * @return The recognizer
	     */
	    private Recognizer createRecognizer() {
	      // With speech off, the null objects let the guide run without checking for a missing
	      // recognizer.
	      return isSpeechEnabled() ? new Sphinx4() : new NullRecognizer();
	    }

	    @Override
	    protected void succeeded(CheckbookGuide guide) {
	      super.succeeded(guide);
	      message("succeeded");
	    }

	    @Override
	    protected void failed(Throwable cause) {
	      super.failed(cause);
	      // Only OutOfMemoryError gets its own message, and other failures are left to the
	      // superclass.
	      if (cause instanceof OutOfMemoryError)
	        message("outOfMemory");
	    }

	    @Override
	    protected void cancelled() {
	      super.cancelled();
	      message("cancelled");
	    }

	    /**
	     * @return Whether speech enabled
	     */
	    public boolean isSpeechEnabled() {
	      return speechEnabled;
	    }
	  }
	
	/**
	 * Recognizer that does nothing (Null Object Pattern).
	 */
	private static class NullRecognizer implements Recognizer {
		@Override
		public void deallocate() {
		}

		@Override
		public Object interpret(String uri) {
			return null;
		}

		@Override
		public void loadGrammar(String uri) throws IOException {
		}

		@Override
		public String recognize() {
			return null;
		}
	}

	/**
	 * Generator that does nothing (Null Object Pattern).
	 */
	private static class NullGenerator implements Generator {
		@Override
		public void generate(String text) {
		}
	}

	/*****************
	 * Constructors **
	 *****************/

	/**
	 * Create a checkbook guide without speech that also loads the given task
	 * model.
	 * 
	 * @param model
	 *            the modeled XML document
	 * @return the checkbook guide
	 * @throws Exception
	 *             if a Guide cannot be created
	 */
	public static CheckbookGuide create(String model) throws Exception {
		// The constructor already loads TASK_MODEL_XML, so this loads a second model, and
		// getTaskModel() returns the one given here.
		CheckbookGuide checkbookGuide = new CheckbookGuide(null, new NullRecognizer(), new NullGenerator());
		checkbookGuide.loadTaskModel(model);
		return checkbookGuide;
	}

	private static final String TASK_MODEL_XML = "CheckbookTaskModel.xml";

	/**
	 * Create a checkbook guide for the checkbook task model with the given
	 * recognizer and generator.
	 * 
	 * @param uri
	 *            file name passed to the speech guide
	 * @param recognizer
	 *            recognizer to interpret spoken or typed utterances
	 * @param generator
	 *            generator to produce spoken responses
	 * @throws Exception
	 *             if a Guide cannot be created
	 */
	private CheckbookGuide(String uri, Recognizer recognizer, Generator generator) throws Exception {
		super(uri, recognizer, generator);
		// This relies on the superclass constructor having set up engine, which loadTaskModel
		// uses.
		loadTaskModel(TASK_MODEL_XML);
	}

	private void loadTaskModel(String uri) throws SAXException, IOException,
			ParserConfigurationException, ScriptException {
		// Both resources are resolved relative to this class's package. The context name swaps the
		// extension, so "CheckbookTaskModel.xml" becomes "CheckbookTaskModel.properties".
		InputStream input = getClass().getResourceAsStream(uri);
		InputStream context = getClass().getResourceAsStream(Utility.changeFileExtension(new File(uri), "properties").toString());
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities or DTDs
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		// setFeature throws ParserConfigurationException if the JAXP parser does not support a
		// feature. The apache.org feature is specific to one parser implementation.
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document doc = factory
				.newDocumentBuilder().parse(input);
		// Each load replaces taskModel.
		taskModel = engine.parse(doc, context, uri);
	}

	/*************
	 * Listeners *
	 *************/

	/**
	 * Checkbook guide listeners, initialized lazily
	 */
	private List<CheckbookGuideListener> listeners;

	/**
	 * Add given checkbook guide listener
	 * 
	 * @param listener
	 *            The checkbook guide listener to add
	 */
	public void addCheckbookGuideListener(CheckbookGuideListener listener) {
		// Duplicates are not checked, so a listener added twice is notified twice.
		if (listeners == null)
			listeners = new ArrayList<CheckbookGuideListener>();
		listeners.add(listener);
	}

	/**
	 * Remove given checkbook guide listener
	 * 
	 * @param listener
	 *            The checkbook guide listener to remove
	 */
	public void removeCheckbookGuideListener(CheckbookGuideListener listener) {
		// Removing before any add throws, but removing an unknown listener afterwards is silent.
		if (listeners == null)
			throw new NullPointerException();
		listeners.remove(listener);
	}

	/*************
	 * Commands **
	 *************/
	
	/**
	 * Perform the given guide command.
	 * 
	 * @param command
	 *            the guide command
	 * @throws Throwable
	 *             if command execution fails
	 */
	public void command(String command) throws Throwable {
		processCommand(command);
	}

	/*************
	 * Messages **
	 *************/

    @Override
    protected void println(Object object) {
        // Listeners are notified after the superclass prints. Adding or removing a listener during
        // a callback makes the iterator throw ConcurrentModificationException.
        super.println(object);
        if (listeners != null) {
            for (Iterator<CheckbookGuideListener> iter = listeners.iterator(); iter.hasNext();) {
                CheckbookGuideListener listener = iter.next();
                listener.println(this, object);
            }
       }
    }

    /**
     * Exposes the protected println, so output from outside also reaches listeners.
     */
    public void printlnPublic(Object object) {
        println(object);
    }

	/*************
	 * Task Plan *
	 *************/

	/**
	 * The checkbook guide task model
	 */
	private TaskModel taskModel;

	/**
	 * @return The task model for this guide
	 */
	public TaskModel getTaskModel() {
		return taskModel;
	}

	@Override
	protected void setFocus(Plan focus) {
		// The old focus must be read before super.setFocus changes it.
		Plan oldFocus = engine.getFocus();
		super.setFocus(focus);
		if (listeners != null) {
			for (Iterator<CheckbookGuideListener> iterator = listeners.iterator(); iterator.hasNext();) {
				CheckbookGuideListener listener = iterator.next();
				listener.focusChange(this, oldFocus, focus);
			}
		}
	}

	public TaskEngine getEngine() {
		return engine;
	}
}
