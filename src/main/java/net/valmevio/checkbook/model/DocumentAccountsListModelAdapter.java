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
				if (evt.getPropertyName().equals(Document.ACCOUNTS_PROPERTY)) {
					if (evt instanceof IndexedPropertyChangeEvent) {
						IndexedPropertyChangeEvent indexedEvt =
							(IndexedPropertyChangeEvent) evt;
						if (evt.getOldValue() == null &&
								evt.getNewValue() != null) {
							fireIntervalAdded(this, indexedEvt.getIndex(),
									indexedEvt.getIndex());
						}
						else if (evt.getOldValue() != null &&
								evt.getNewValue() == null) {
							fireIntervalRemoved(this, indexedEvt.getIndex(),
									indexedEvt.getIndex());
						}
						else {
							fireContentsChanged(this, indexedEvt.getIndex(),
									indexedEvt.getIndex());
						}
					}
					else {
						Object[] oldObjects = (Object[]) evt.getOldValue();
						Object[] newObjects = (Object[]) evt.getNewValue();
						Account[] oldAccounts = (Account[]) oldObjects;
						Account[] newAccounts = (Account[]) newObjects;
						if (oldAccounts == null && newAccounts != null) {
							fireIntervalAdded(this, 0, newAccounts.length - 1);
						}
						else if (oldAccounts != null && newAccounts == null) {
							fireIntervalRemoved(this, 0,
									oldAccounts.length - 1);
						}
						else if (oldAccounts.length < newAccounts.length) {
							fireIntervalAdded(this, oldAccounts.length,
									newAccounts.length - 1);
						}
						else if (oldAccounts.length > newAccounts.length) {
							fireIntervalRemoved(this, newAccounts.length,
									oldAccounts.length - 1);
						}
						// TODO Is there a better way to handle replacement 
						// of the entire list when current size and 
						// new size are the same?
					}
				}
			}
		});
	}

	public Object getElementAt(int index) {
		return this.document.getAccounts(index);
	}

	public int getSize() {
		return (this.document.getAccounts() != null ?
				this.document.getAccounts().length : 0);
	}
}
