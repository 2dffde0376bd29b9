/*
 * Stand-in for the Swing Application Framework's sample status bar, which no package registry
 * serves. It shows the message and progress of the task monitor's foreground task.
 */
package examples;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.jdesktop.application.Application;
import org.jdesktop.application.TaskMonitor;

/**
 * A status bar: the foreground task's message on the left and its progress on the right.
 */
public class StatusBar extends JPanel implements PropertyChangeListener {

	private static final long serialVersionUID = 1L;

	private final JLabel messageLabel = new JLabel(" ");

	private final JProgressBar progressBar = new JProgressBar(0, 100);

	/**
	 * Builds the bar and listens to the given task monitor.
	 * 
	 * @param app
	 *            the application the bar belongs to
	 * @param taskMonitor
	 *            the monitor whose foreground task is shown
	 */
	public StatusBar(Application app, TaskMonitor taskMonitor) {
		super(new BorderLayout());
		setName("statusBar");
		setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		progressBar.setVisible(false);
		add(messageLabel, BorderLayout.CENTER);
		add(progressBar, BorderLayout.EAST);
		taskMonitor.addPropertyChangeListener(this);
	}

	/**
	 * Follows the foreground task's "started", "done", "message" and "progress" properties.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		String name = e.getPropertyName();
		if ("started".equals(name)) {
			progressBar.setIndeterminate(true);
			progressBar.setVisible(true);
		} else if ("done".equals(name)) {
			progressBar.setVisible(false);
			progressBar.setValue(0);
		} else if ("message".equals(name)) {
			String text = (String) e.getNewValue();
			messageLabel.setText(text == null || text.isEmpty() ? " " : text);
		} else if ("progress".equals(name)) {
			progressBar.setIndeterminate(false);
			progressBar.setValue((Integer) e.getNewValue());
		}
	}
}
