/*
 * Hosts the guide's view: an upper area showing a panel for the task in focus, and a lower area
 * with the guide's message transcript and a command field. It listens to the app's current guide
 * and moves that registration whenever the app's "guide" property changes. On each focus change it
 * shows the panel for the new plan's goal. A panel is built on first sight and cached by task,
 * either as a links panel for choosing among several decompositions or by reflection from the
 * goal's "@panel" class name. Typed text is sent to the guide as a command.
 */
package net.valmevio.checkbook.views;

import edu.wpi.cetask.DecompositionClass;
import edu.wpi.cetask.Plan;
import edu.wpi.cetask.Task;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;

import net.valmevio.checkbook.App;
import net.valmevio.checkbook.AppUI;
import net.valmevio.checkbook.CheckbookGuide;
import net.valmevio.checkbook.CheckbookGuideListener;

import org.jdesktop.application.Application;

public class GuidePanel extends javax.swing.JPanel
		implements
			CheckbookGuideListener {

	private javax.swing.JPanel taskAreaPanel = null;
	private javax.swing.JPanel blankPanel = null;
	private javax.swing.JPanel ctrlAreaPanel = null;
	private javax.swing.JList guideDialogList = null;
	private javax.swing.JScrollPane jScrollPane = null;
	private javax.swing.DefaultListModel listModel = null;
	private javax.swing.JTextField cmdTextField = null;

	/**
	 * Panels already built, keyed by task, so a revisited task reuses its panel. Tasks whose panel
	 * came out null are not stored and are built again on each visit.
	 */
	private Map<Task, JPanel> tasksSeen = new HashMap<Task, JPanel>();

	/**
	 * This is the default constructor
	 */
	public GuidePanel() {
		super();
		initialize();
		initializeAppListener();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		java.awt.GridBagConstraints ctrlAreaPanelGridBagConstraints = new java.awt.GridBagConstraints();
		ctrlAreaPanelGridBagConstraints.gridx = 0;
		ctrlAreaPanelGridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		ctrlAreaPanelGridBagConstraints.weighty = 1.0;
		// Task area (row 0) and control area (row 1) both have vertical weight 1.0, so extra
		// height is split evenly between them.
		ctrlAreaPanelGridBagConstraints.gridy = 1;
		java.awt.GridBagConstraints taskAreaPanelGridBagConstraints = new GridBagConstraints();
		taskAreaPanelGridBagConstraints.gridx = 0;
		taskAreaPanelGridBagConstraints.fill = GridBagConstraints.BOTH;
		taskAreaPanelGridBagConstraints.weighty = 1.0;
		taskAreaPanelGridBagConstraints.weightx = 1.0;
		taskAreaPanelGridBagConstraints.gridy = 0;
		this.setLayout(new GridBagLayout());
		this.add(getTaskAreaPanel(), taskAreaPanelGridBagConstraints);
		this.add(getCtrlAreaPanel(), ctrlAreaPanelGridBagConstraints);
	}

	private void initializeAppListener() {
		App app = Application.getInstance(App.class);
		// The guide already loaded is registered first, since the property listener reports only
		// later changes.
		guideLoaded(null, app.getCheckbookGuide());
		app.addPropertyChangeListener("guide", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				CheckbookGuide oldGuide = (CheckbookGuide) evt.getOldValue();
				CheckbookGuide newGuide = (CheckbookGuide) evt.getNewValue();

				guideLoaded(oldGuide, newGuide);
			}
		});
	}

	private void guideLoaded(CheckbookGuide oldGuide,
			CheckbookGuide newGuide) {
		if (oldGuide != null) {
			oldGuide.removeCheckbookGuideListener(this);
		}
		if (newGuide != null) {
			newGuide.addCheckbookGuideListener(this);
		}
	}

	public void setTaskPanel(javax.swing.JPanel panel) {
		getTaskAreaPanel().removeAll();
		// A null panel is replaced by a blank placeholder so the area never keeps the previous
		// task's panel.
		getTaskAreaPanel().add(panel != null ? panel : getBlankPanel());
		// validate and repaint are needed because the children of an already shown container were
		// swapped.
		getTaskAreaPanel().validate();
		getTaskAreaPanel().repaint();
	}

	private static void setEnabledTree(Container container, boolean enabled) {
		if (container != null) {
			container.setEnabled(enabled);
			// Containers set their own flag and recurse into their children, and plain components
			// are set directly, so every descendant ends in the same state.
			for (int i = 0, n = container.getComponentCount(); i < n; i++) {
				Component component = container.getComponent(i);
				if (component instanceof Container) {
					setEnabledTree((Container) component, enabled);
				} else {
					component.setEnabled(enabled);
				}
			}
		}
	}

	public void focusChange(final CheckbookGuide guide, Plan oldPlan,
			Plan newPlan) {
		Task task = newPlan != null ? newPlan.getGoal() : null;
		if (task != null) {
			// Reflection failures while building a panel are printed and shown in an error dialog;
			// they occur before setTaskPanel, so the task area stays as it was.
			try {
				// A task seen before gets its cached panel back with every control disabled, so it
				// can be viewed but not edited again. Only a newly built panel also makes the
				// guide panel visible.
				if (tasksSeen.containsKey(task)) {
					JPanel panel = tasksSeen.get(task);
					setEnabledTree(panel, false);
					setTaskPanel(panel);
				} else {
					javax.swing.JPanel panel = createTaskPanel(task);
					setTaskPanel(panel);
					if (panel != null) {
						tasksSeen.put(task, panel);
					}

					AppUI.getInstance().setGuidePanelVisible(true);
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				AppUI.getInstance().showErrorDialog(e);
			} catch (InstantiationException e) {
				e.printStackTrace();
				AppUI.getInstance().showErrorDialog(e);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				AppUI.getInstance().showErrorDialog(e);
			}
		}
	}

	public void println(final CheckbookGuide guide, Object object) {
		// Each printed object becomes one transcript row, shown through its toString by the list's
		// default renderer.
		getGuideDialogListModel().addElement(object);
	}

	private static boolean multipleDecompositions(final Task task) {
		java.util.List<DecompositionClass> decomps = task.getDecompositions();
		// A null or single-entry decomposition list leaves nothing to choose.
		if (decomps != null && decomps.size() > 1) {
			return true;
		}
		return false;
	}

	private static JPanel createTaskPanel(Task goal)
			throws ClassNotFoundException, InstantiationException,
			IllegalAccessException {
		// Choosing a decomposition takes priority: a goal with two or more decompositions gets a
		// links panel even if it names an "@panel" class.
		if (multipleDecompositions(goal)) {
			return createChooseDecompositionPanel(goal);
		}

		String panelClassName = goal.getProperty("@panel");
		// With no "@panel" property no panel is built, and focusChange shows the blank panel.
		if (panelClassName == null) {
			return null;
		}

		Class<?> panelClass = Class.forName(panelClassName);
		JPanel panel = null;
		// A constructor taking the Task is tried first so the panel can read its goal. Any failure
		// there, including a missing constructor, falls back to the no-argument constructor, whose
		// exceptions propagate to focusChange.
		try {
			Constructor<?> constructor = panelClass
					.getConstructor(new Class[]{Task.class});
			panel = (JPanel) constructor.newInstance(new Object[]{goal});
		} catch (Exception e) {
			// Creating with a Task parameter failed, fall back to the default
			// constructor.
			panel = (JPanel) panelClass.newInstance();
		}

		if (panel != null) {
			panel.setName(goal.getType().getId());
		}

		return panel;
	}

	private static JPanel createChooseDecompositionPanel(Task goal) {
		ArrayList<String> byCommandArray = new ArrayList<String>();
		Iterator<DecompositionClass> iter = goal.getDecompositions().iterator();
		while (iter.hasNext()) {
			DecompositionClass decomp = iter.next();
			// Each decomposition becomes a "by <decomposition>" command, the prefix the link
			// action recognizes in order to follow it with "next".
			byCommandArray.add("by " + decomp);
		}
		String[] byCommands = new String[byCommandArray.size()];
		byCommandArray.toArray(byCommands);

		GuideCommandLinksPanel panel = new GuideCommandLinksPanel(goal);
		panel.setLinkCommands(byCommands);

		panel.setName(goal.getType().getId());
		return panel;
	}

	/**
	 * This method initializes taskAreaPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getTaskAreaPanel() {
		if (taskAreaPanel == null) {
			taskAreaPanel = new javax.swing.JPanel();
			// The getTaskAreaPanel call inside returns the field just assigned, so the BoxLayout
			// targets this same panel without further recursion.
			taskAreaPanel.setLayout(new javax.swing.BoxLayout(
					getTaskAreaPanel(), javax.swing.BoxLayout.Y_AXIS));
			taskAreaPanel.setName("taskAreaPanel");
		}
		return taskAreaPanel;
	}

	private javax.swing.JPanel getBlankPanel() {
		if (blankPanel == null) {
			blankPanel = new javax.swing.JPanel();
			blankPanel.setName("blankPanel");
		}
		return blankPanel;
	}

	/**
	 * This method initializes ctrlAreaPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getCtrlAreaPanel() {
		if (ctrlAreaPanel == null) {
			ctrlAreaPanel = new javax.swing.JPanel();
			ctrlAreaPanel.setLayout(new java.awt.BorderLayout());
			ctrlAreaPanel.setName("ctrlAreaPanel");
			ctrlAreaPanel.add(getJScrollPane(), java.awt.BorderLayout.CENTER);
			ctrlAreaPanel.add(getCmdTextField(), java.awt.BorderLayout.SOUTH);
		}
		return ctrlAreaPanel;
	}

	/**
	 * This method initializes guideDialogList
	 * 
	 * @return javax.swing.JList
	 */
	private javax.swing.JList getGuideDialogList() {
		if (guideDialogList == null) {
			guideDialogList = new javax.swing.JList();
			guideDialogList.setSelectionMode(
					javax.swing.ListSelectionModel.SINGLE_SELECTION);
			guideDialogList.setModel(getGuideDialogListModel());
		}
		return guideDialogList;
	}

	private javax.swing.DefaultListModel getGuideDialogListModel() {
		if (listModel == null) {
			listModel = new javax.swing.DefaultListModel();
		}
		return listModel;
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private javax.swing.JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new javax.swing.JScrollPane();
			jScrollPane.setViewportView(getGuideDialogList());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes cmdTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	private javax.swing.JTextField getCmdTextField() {
		if (cmdTextField == null) {
			cmdTextField = new javax.swing.JTextField();
			cmdTextField.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					String cmd = getCmdTextField().getText();
					// The field is cleared before the command is processed, so it is empty again
					// even if processing throws.
					getCmdTextField().setText(null);
					AppUI.getInstance().processGuideCommand(cmd);
				}
			});
		}
		return cmdTextField;
	}
}
