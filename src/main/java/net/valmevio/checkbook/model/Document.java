/*
 * Roots the model: an ordered list of accounts plus the file it was loaded from and a modified
 * flag, all published through a PropertyChangeSupport. A listener added in the constructor sets
 * the flag whenever any other property of this document changes, so account-list edits and file
 * changes both mark it dirty, while edits inside an account fire on that account's own support.
 * LoadTask and SaveTask run reading and writing as background tasks: loading fills in the file,
 * clears the flag and hands the result to App, while saving delegates to App.saveCurrentDocument.
 */
package net.valmevio.checkbook.model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.Transient;
import java.io.File;
import java.util.ArrayList;

import javax.swing.ListModel;

import net.valmevio.checkbook.App;
import net.valmevio.checkbook.AppUI;
import net.valmevio.checkbook.Utility;

import org.jdesktop.application.Application;
import org.jdesktop.application.LocalStorage;
import org.jdesktop.application.Task;

public class Document {
	
	public static class LoadTask extends Task<Document, Void> {

		private final File file;

		public LoadTask(Application application, File file) {
			super(application);
			this.file = file;
		}

		@Override
		protected Document doInBackground() throws Exception {
			// Storage is pointed at the directory from Utility.getDirectoryOnly so that load can
			// take the bare file name.
			LocalStorage storage = 
				getApplication().getContext().getLocalStorage();
			storage.setDirectory(Utility.getDirectoryOnly(this.file));
			Document document = (Document) storage.load(this.file.getName());
			// setFile fires a file change that the constructor's listener turns into modified
			// true, so the flag has to be cleared after this call, not before.
			document.setFile(this.file);
			// Just loaded, so nothing is unsaved yet.
			document.setModified(false);
			// A cancelled task yields null even when the document was read.
			return (isCancelled() ? null : document);
		}

		@Override
		protected void succeeded(Document document) {
			super.succeeded(document);
			App app = (App) getApplication();
			if (app != null) {
				// The loaded document becomes App's current document.
				app.setDocument(document);
			}
		}
	}

	public static class SaveTask extends Task<Void, Void> {

		private final File file;

		public SaveTask(Application application, File file) {
			super(application);
			this.file = file;
		}

		private File getFile() {
			return this.file;
		}

		@Override
		protected Void doInBackground() throws Exception {
			App app = (App) getApplication();
			// Saving is skipped without error when there is no open document or no target file.
			if (app != null &&
					app.getDocument() != null &&
					getFile() != null) {
				app.saveCurrentDocument(getFile());
			}
			return null;
		}

		@Override
		protected void failed(Throwable cause) {
			super.failed(cause);
			// Save errors reach the user through AppUI's error dialog after the default failure
			// handling.
			AppUI.getInstance().showErrorDialog(cause);
		}
	}
	
	public static final String MODIFIED_PROPERTY = "modified";

	public static final String FILE_PROPERTY = "file";
	
	public static final String ACCOUNTS_PROPERTY = "accounts";

	private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	/**
	 * Null until the first setAccounts or addAccount; getAccounts reports it as null and the list
	 * adapter as size 0.
	 */
	private ArrayList<Account> accounts = null;

	private boolean modified = false;
	
	private transient File file = null;
	
	public Document() {
		// Any property change other than the modified flag itself marks the
		// document as modified.
		addPropertyChangeListener(
				new PropertyChangeListener() {

					public void propertyChange(PropertyChangeEvent evt) {
						// Skipping the modified property stops setModified(true) from re-entering
						// this listener, and since boolean events fire only on a real change,
						// later edits send nothing more.
						if (!MODIFIED_PROPERTY.equals(evt.getPropertyName())) {
							setModified(true);
						}
					}
				});
	}        

	public Account[] getAccounts() {
		if (this.accounts == null) {
			return null;
		}

		Account[] accountArray = new Account[this.accounts.size()];
		return this.accounts.toArray(accountArray);
	}

	public Account getAccounts(int index) {
		if (this.accounts != null) {
			if (index >= 0 && index < this.accounts.size()) {
				return this.accounts.get(index);
			}
			throw new ArrayIndexOutOfBoundsException(index);
		}
		return null;
	}

	/**
	 * A null argument throws; the old and new snapshots are separate arrays, so the event always
	 * fires and therefore marks the document modified.
	 */
	public void setAccounts(Account[] accounts) {
		Account[] oldValue = getAccounts();
		this.accounts = new ArrayList<Account>();
		for (int i = 0; i < accounts.length; i++) {
			this.accounts.add(accounts[i]);
		}
		pcs.firePropertyChange(ACCOUNTS_PROPERTY, oldValue, getAccounts());
	}

	public void setAccounts(int index, Account account) {
		// With no list yet, nothing is stored and no event fires; otherwise the index must lie
		// within 0..size-1 or it throws.
		if (this.accounts != null) {
			if (index < 0 || index >= this.accounts.size()) {
				throw new ArrayIndexOutOfBoundsException(index);
			}
			Account oldValue = getAccounts(index);
			this.accounts.set(index, account);
			pcs.fireIndexedPropertyChange(
					ACCOUNTS_PROPERTY, index, oldValue, getAccounts(index));
		}
	}

    public boolean isModified() {
        return this.modified;
    }

    public void setModified(boolean modified) {
        boolean oldValue = this.modified;
        this.modified = modified;
        // The boolean form notifies only when the value flips, so setting false on an unmodified
        // document sends nothing.
        pcs.firePropertyChange(MODIFIED_PROPERTY, oldValue, this.modified);
    }    
    
    @Transient
    public File getFile() {
        return this.file;
    }
    
    public void setFile(File file) {
        File oldValue = this.file;
        this.file = file;
        pcs.firePropertyChange(FILE_PROPERTY, oldValue, this.file);
    }

	/**
	 * Each call creates a new adapter that adds its own listener to this document.
	 */
	public ListModel getAccountListModel() {
		return new DocumentAccountsListModelAdapter(this);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(String propertyName,
			PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(String propertyName,
			PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(propertyName, listener);
	}
	
	public void addAccount(Account account) {
		if (this.accounts != null) {
			this.accounts.add(account);
			// The appended account sits at size-1, for example index 2 after adding a third, and
			// the null old value tells list listeners it was inserted.
			int index = this.accounts.size() - 1;
			pcs.fireIndexedPropertyChange(ACCOUNTS_PROPERTY, index, null, 
				getAccounts(index));
		}
		else {
			setAccounts(new Account[] { account });
		}
	}

	/**
	 * Removes the given account, if the document holds it.
	 */
	public void removeAccount(Account account) {
		// indexOf uses equals, which Account does not override, so only the same instance is
		// found.
		int index = this.accounts != null ? this.accounts.indexOf(account) : -1;
		if (index >= 0) {
			this.accounts.remove(index);
			// The null new value makes the list adapter fire an interval removal at this index.
			pcs.fireIndexedPropertyChange(ACCOUNTS_PROPERTY, index, account, null);
		}
	}
}
