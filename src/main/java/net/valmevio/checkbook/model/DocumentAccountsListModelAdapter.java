/*
 * Exposes a Document's accounts as a Swing list model. A listener on the document ignores every
 * property except accounts and turns account events into interval added, removed or changed
 * notifications: indexed events by which of the two values is null, and whole-array events by
 * comparing lengths. Reads go to the document each time, so the model keeps no copy of its own.
 */
package net.valmevio.checkbook.model;

import java.beans.IndexedPropertyChangeEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractListModel;

public class DocumentAccountsListModelAdapter extends AbstractListModel {

	private static final long serialVersionUID = 1L;

	private Document document = null;

	public DocumentAccountsListModelAdapter(Document document) {
		this.document = document;
		document.addPropertyChangeListener(new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {
				// The listener is registered for all properties, so modified and file events
				// arrive here as well and are dropped.
				if (evt.getPropertyName().equals(Document.ACCOUNTS_PROPERTY)) {
					if (evt instanceof IndexedPropertyChangeEvent) {
						IndexedPropertyChangeEvent indexedEvt =
							(IndexedPropertyChangeEvent) evt;
						if (evt.getOldValue() == null &&
								evt.getNewValue() != null) {
							fireIntervalAdded(DocumentAccountsListModelAdapter.this,
									indexedEvt.getIndex(), indexedEvt.getIndex());
						}
						else if (evt.getOldValue() != null &&
								evt.getNewValue() == null) {
							fireIntervalRemoved(DocumentAccountsListModelAdapter.this,
									indexedEvt.getIndex(), indexedEvt.getIndex());
						}
						else {
							fireContentsChanged(DocumentAccountsListModelAdapter.this,
									indexedEvt.getIndex(), indexedEvt.getIndex());
						}
					}
					else {
						Account[] oldAccounts = (Account[]) evt.getOldValue();
						Account[] newAccounts = (Account[]) evt.getNewValue();
						// For example, replacing three accounts with five adds interval 3..4, and
						// replacing five with three removes 3..4.
						if (oldAccounts == null && newAccounts != null) {
							fireIntervalAdded(DocumentAccountsListModelAdapter.this, 0,
									newAccounts.length - 1);
						}
						else if (oldAccounts != null && newAccounts == null) {
							fireIntervalRemoved(DocumentAccountsListModelAdapter.this,
									0, oldAccounts.length - 1);
						}
						else if (oldAccounts.length < newAccounts.length) {
							fireIntervalAdded(DocumentAccountsListModelAdapter.this,
									oldAccounts.length, newAccounts.length - 1);
						}
						else if (oldAccounts.length > newAccounts.length) {
							fireIntervalRemoved(DocumentAccountsListModelAdapter.this,
									newAccounts.length, oldAccounts.length - 1);
						}
						else {
							// Equal lengths report every index as changed; with two empty arrays
							// the range is 0..-1.
							fireContentsChanged(DocumentAccountsListModelAdapter.this,
									0, newAccounts.length - 1);
						}
					}
				}
			}
		});
	}

	public Object getElementAt(int index) {
		return this.document.getAccounts(index);
	}

	public int getSize() {
		// A document with no account list counts as empty rather than failing.
		return (this.document.getAccounts() != null ?
				this.document.getAccounts().length : 0);
	}
}
