/*
 * Tallies how many list rows Swing list data events report as changed, added or removed, so tests
 * can compare these counts with the operations they performed. reset zeroes all three counts
 * between phases of a test.
 */
package net.valmevio.checkbook.test;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

class CountingListDataListener implements ListDataListener {
	private int numberChanged = 0;
	private int numberAdded = 0;
	private int numberRemoved = 0;

	/* (non-Javadoc)
	 * @see javax.swing.event.ListDataListener#contentsChanged(javax.swing.event.ListDataEvent)
	 */
	@Override public void contentsChanged(ListDataEvent event) {
		// An event covers the inclusive range between its two indices in either order, so indices
		// 2 and 5 count 4 rows, and so do 5 and 2.
		numberChanged += Math.abs(event.getIndex0() - event.getIndex1()) + 1;
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ListDataListener#intervalAdded(javax.swing.event.ListDataEvent)
	 */
	@Override public void intervalAdded(ListDataEvent event) {
		numberAdded += Math.abs(event.getIndex0() - event.getIndex1()) + 1;
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ListDataListener#intervalRemoved(javax.swing.event.ListDataEvent)
	 */
	@Override public void intervalRemoved(ListDataEvent event) {
		numberRemoved += Math.abs(event.getIndex0() - event.getIndex1()) + 1;
	}

	public int getNumberChanged() { return numberChanged; }
	public int getNumberAdded() { return numberAdded; }
	public int getNumberRemoved() { return numberRemoved; }

	public void reset() { numberChanged = numberAdded = numberRemoved = 0; }
}
