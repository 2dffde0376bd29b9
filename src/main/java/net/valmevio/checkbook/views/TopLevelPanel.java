/*
 * Splits the window into three resizable side-by-side columns using a SwingX multi-split pane, and
 * makes that pane fill the panel. Each column is a CardLayout panel with an empty border, created
 * on first request and handed out by public getters so other code can add cards and switch between
 * them. The middle column is the only one in the layout model with a weight, so it takes any extra
 * width when the window is resized.
 */
package net.valmevio.checkbook.views;

import java.awt.CardLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jdesktop.swingx.JXMultiSplitPane;
import org.jdesktop.swingx.MultiSplitLayout;

public class TopLevelPanel extends JPanel {

    private static final long serialVersionUID = -77872522995400446L;

    /**
     * A single row of three leaves; weight=1 on the middle leaf gives it all extra space, while
     * left and right keep their preferred widths.
     */
    private static final String LAYOUT_MODEL_STRING = "(ROW (LEAF name=left) (LEAF name=middle weight=1) (LEAF name=right))";
    
    /**
     * These names must match the leaf names in the layout model, because add uses them as
     * constraints to put each panel in its leaf.
     */
    private static final String LEFT = "left";

	private static final String MIDDLE = "middle";

	private static final String RIGHT = "right";

	private JXMultiSplitPane splitPane = null;
	
	private JPanel leftPanel = null;
	private JPanel middlePanel = null;
	private JPanel rightPanel = null;

	/**
	 * This is the default constructor
	 */
	public TopLevelPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// A one-by-one GridLayout stretches the split pane, the only child, across the whole
		// panel.
		GridLayout gridLayout = new GridLayout();
		gridLayout.setRows(1);
		gridLayout.setColumns(1);
		this.setLayout(gridLayout);
		this.setSize(600, 400);
		this.add(getSplitPane(), null);
	}

	/**
	 * This method initializes splitPane	
	 * 	
	 * @return org.jdesktop.swingx.JXMultiSplitPane
	 */
	private JXMultiSplitPane getSplitPane() {
		if (splitPane == null) {
			splitPane = new JXMultiSplitPane();
			splitPane.setDividerSize(6);
			splitPane.setModel(MultiSplitLayout.parseModel(LAYOUT_MODEL_STRING));
			splitPane.add(getLeftPanel(), LEFT);
			splitPane.add(getMiddlePanel(), MIDDLE);
			splitPane.add(getRightPanel(), RIGHT);
		}
		return splitPane;
	}

    public JPanel getLeftPanel() {
		if (leftPanel == null) {
			leftPanel = new JPanel();
			leftPanel.setLayout(new CardLayout());
            leftPanel.setBorder(createDefaultBorder());
		}
		return leftPanel;
	}

    public JPanel getRightPanel() {
		if (rightPanel == null) {
			rightPanel = new JPanel();
			rightPanel.setLayout(new CardLayout());
			rightPanel.setBorder(createDefaultBorder());
		}
		return rightPanel;
	}

    public JPanel getMiddlePanel() {
		if (middlePanel == null) {
			middlePanel = new JPanel();
			middlePanel.setLayout(new CardLayout());
			middlePanel.setBorder(createDefaultBorder());
		}
		return middlePanel;
	}
	
	private static Border createDefaultBorder() {
		// A zero-width empty border, so the columns are separated only by the 6-pixel dividers.
		return BorderFactory.createEmptyBorder(0, 0, 0, 0);
	}

}
