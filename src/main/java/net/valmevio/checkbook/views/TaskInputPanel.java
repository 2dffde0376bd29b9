/*
 * Builds an input form from a task type's declared input slots, with one labelled row per slot: a
 * formatted text field for "number" slots, a date picker for "date" slots. Fields are kept in an
 * insertion-ordered map so reading them, checking readiness and building the command all follow
 * declaration order. Edits fire a nextStepReady property change, which makes the Next action
 * re-evaluate isNextStepReady. Next sends a "task" command carrying the field values to AppUI,
 * then a separate "next" command.
 */
package net.valmevio.checkbook.views;

import edu.wpi.cetask.Task;
import edu.wpi.cetask.TaskClass;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.valmevio.checkbook.App;
import net.valmevio.checkbook.AppUI;
import net.valmevio.checkbook.CheckbookGuide;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.swingx.JXDatePicker;

public class TaskInputPanel extends JPanel {

	private JPanel buttonPanel = null;
	private JButton nextButton = null;
	private JButton cancelButton = null;

	private String taskId = null;
	private Map<String, JComponent> inputSlotFieldMap = null;

	public TaskInputPanel(Task task) throws Exception {
		super();
		// The task type's id is cached here before layout, and buildCommand later puts it in the
		// command string.
		this.taskId = (task != null && task.getType() != null) ? task.getType().getId() : "";
		initialize(task);
	}

	private void initialize(Task task) throws Exception {
		setLayout(new GridBagLayout());

		// LinkedHashMap keeps fields in the order the task type declares its inputs, which sets
		// the order of the " / " arguments in the built command.
		inputSlotFieldMap = new LinkedHashMap<String, JComponent>();

		TaskClass taskType = task.getType();
		List<String> inputNames = taskType.getDeclaredInputNames();
		Iterator<String> iter = inputNames.iterator();
		int row = 0;
		while (iter.hasNext()) {
			String inputSlotName = iter.next();
			String slotType = taskType.getSlotType(inputSlotName);

			JComponent inputField = null;
			if (slotType.equalsIgnoreCase("number")) {
				JFormattedTextField textField = new JFormattedTextField();
				textField.addKeyListener(new KeyAdapter() {
					@Override
					public void keyReleased(KeyEvent e) {
						// Any keystroke re-evaluates readiness once it has reached the field.
						// Whether Next is enabled is decided by isNextStepReady, not by this
						// argument.
						setNextStepReady(true);
					}
				});
				inputField = textField;
			} else if (slotType.equalsIgnoreCase("date")) {
				JXDatePicker datePicker = new JXDatePicker();
				datePicker.addPropertyChangeListener(new PropertyChangeListener() {
					@Override
					public void propertyChange(PropertyChangeEvent e) {
						if (e.getPropertyName().equals("date")) {
							setNextStepReady(true);
						}
					}
				});
				inputField = datePicker;
			} else {
				// Any slot type other than number or date aborts construction of the whole panel.
				throw new Exception("Unsupported slot type " + slotType);
			}

			GridBagConstraints labelConstraints = new GridBagConstraints();
			labelConstraints.gridx = 0;
			labelConstraints.gridy = row;
			labelConstraints.anchor = GridBagConstraints.EAST;

			JLabel label = new JLabel();
			// The label text is the type's "@" + slot name property, or the bare slot name when
			// that property is null.
			String labelText = taskType.getProperty("@" + inputSlotName);
			label.setText(labelText != null ? labelText : inputSlotName);
			add(label, labelConstraints);

			if (inputField != null) {
				inputSlotFieldMap.put(inputSlotName, inputField);

				GridBagConstraints fieldConstraints = new GridBagConstraints();
				fieldConstraints.gridx = 1;
				fieldConstraints.gridy = row;
				fieldConstraints.fill = GridBagConstraints.HORIZONTAL;
				fieldConstraints.insets = new Insets(5, 5, 5, 5);
				add(inputField, fieldConstraints);
			}
			row++;
		}

		GridBagConstraints buttonPanelConstraints = new GridBagConstraints();
		buttonPanelConstraints.gridx = 0;
		buttonPanelConstraints.gridwidth = 2;
		buttonPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
		// The button panel goes in the row after the last slot row and spans both columns.
		buttonPanelConstraints.gridy = row;
		add(getButtonPanel(), buttonPanelConstraints);
	}

	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			GridBagConstraints cancelButtonConstraints = new GridBagConstraints();
			cancelButtonConstraints.gridx = 1;
			cancelButtonConstraints.insets = new Insets(4, 4, 4, 4);
			cancelButtonConstraints.gridy = 0;
			GridBagConstraints nextButtonConstraints = new GridBagConstraints();
			nextButtonConstraints.gridx = 0;
			nextButtonConstraints.insets = new Insets(4, 4, 4, 4);
			nextButtonConstraints.gridy = 0;
			buttonPanel = new JPanel();
			buttonPanel.setLayout(new GridBagLayout());
			buttonPanel.add(getNextButton(), nextButtonConstraints);
			buttonPanel.add(getCancelButton(), cancelButtonConstraints);
		}
		return buttonPanel;
	}

	public void setNextStepReady(boolean ready) {
		// Old and new values are always opposite, so the change is never dropped as a no-op and
		// every call makes listeners of nextStepReady, the Next action among them, re-read
		// isNextStepReady.
		firePropertyChange("nextStepReady", !ready, ready);
	}

	/**
	 * Returns the picker's Date (null when no date is chosen) or the text field's raw text;
	 * returns null for a null name, a name not in the map, or a component of any other kind, after
	 * printing that component's class to standard error.
	 */
	private Object getInputFieldValue(String inputSlotName) {
		if (inputSlotName == null) {
			return null;
		}
		if (inputSlotFieldMap.containsKey(inputSlotName)) {
			JComponent inputField = inputSlotFieldMap.get(inputSlotName);
			if (inputField instanceof JXDatePicker) {
				JXDatePicker datePicker = (JXDatePicker) inputField;
				return datePicker.getDate();
			} else if (inputField instanceof JTextField) {
				JTextField textField = (JTextField) inputField;
				return textField.getText();
			} else {
				System.err.println("Unsupported input field " + inputField.getClass().getName());
			}
		}
		return null;
	}

	/**
	 * Checks the slots in map order and stops at the first one whose value is null or an empty
	 * string. For example, with a filled number field and a date picker that has no date, the loop
	 * ends on the picker and the method returns false. When every field is filled, it returns true
	 * only if the application has a CheckbookGuide.
	 */
	public boolean isNextStepReady() {
		boolean allFieldsFilled = true; // By default all fields have been filled
		Iterator<String> iter = inputSlotFieldMap.keySet().iterator();
		while (iter.hasNext() && allFieldsFilled) {
			Object value = getInputFieldValue(iter.next());
			if (value == null) {
				allFieldsFilled = false;
			} else {
				if (value instanceof String && ((String) value).isEmpty()) {
					allFieldsFilled = false;
				}
			}
		}

		if (!allFieldsFilled) {
			return false;
		}

		// All fields have been filled; the step can be executed if a guide is available
		App app = Application.getInstance(App.class);
		CheckbookGuide guide = app.getCheckbookGuide();
		if (guide != null) {
			return true;
		}

		return false;
	}

	/**
	 * The framework enables this action from the nextStepReady property, so it can only be
	 * triggered while isNextStepReady is true. The task command must be processed before "next" so
	 * the guide has the slot values when it advances.
	 */
	@Action(enabledProperty="nextStepReady")
	public void next() throws Exception {
		AppUI.getInstance().processGuideCommand(buildCommand());
		AppUI.getInstance().processGuideCommand("next");
	}

	private static final String TASK_COMMAND = "task";

	/**
	 * Produces "task <id>" followed by " / value" for each slot in declaration order. Text is
	 * appended as typed, with no quoting, and dates become JavaScript Date expressions, so a
	 * number field holding 12.5 followed by a date gives "task <id> / 12.5 / new Date(y,m,d)". A
	 * null value, such as a date picker with no date, matches neither branch and throws.
	 */
	private String buildCommand() throws Exception {
		StringBuffer buffer = new StringBuffer();

		buffer.append(TASK_COMMAND);
		buffer.append(" " + getTaskId());

		// Slot inputs
		Iterator<String> iter = inputSlotFieldMap.keySet().iterator();
		while (iter.hasNext()) {
			Object value = getInputFieldValue(iter.next());
			if (value instanceof Date) {
				buffer.append(" / " + formatDateTaskArgument((Date) value));
			} else if (value instanceof String) {
				buffer.append(" / " + value);
			} else {
				throw new Exception("Unsupported value type in buildCommand");
			}
		}

		return buffer.toString();
	}

	/**
	 * Uses a GregorianCalendar in the default time zone and locale to split the date into year,
	 * month and day, then writes them as a JavaScript Date constructor call.
	 */
	private String formatDateTaskArgument(Date date) {
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		int year = calendar.get(Calendar.YEAR);
		int month = getMonthJavaScriptCompatible(calendar);
		int day = calendar.get(Calendar.DATE);
		return "new Date(" + year + "," + month + "," + day + ")";
	}

	private int getMonthJavaScriptCompatible(Calendar calendar) {
		// Calendar.MONTH counts from 0, the same as the month argument of JavaScript's Date
		// constructor, so the third month is written as 2 with no adjustment.
		return calendar.get(Calendar.MONTH);
	}

	private JButton getNextButton() {
		if (nextButton == null) {
			nextButton = new JButton();
			// The action is looked up by the name "next" in this panel's action map from the
			// application context, which binds the button to the @Action method next and its
			// enabledProperty.
			nextButton.setAction(App.getInstance().getContext().getActionMap(this).get("next"));
		}
		return nextButton;
	}

	private JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton();
			cancelButton.setText("Cancel");
			cancelButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					System.out.println("Cancel");
				}
			});
		}
		return cancelButton;
	}

	public String getTaskId() {
		return taskId;
	}

}
