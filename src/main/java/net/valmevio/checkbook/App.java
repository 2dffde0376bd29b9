package net.valmevio.checkbook;

import examples.StatusBar;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

import net.valmevio.checkbook.dialogs.AboutDialog;
import net.valmevio.checkbook.dialogs.AccountDialog;
import net.valmevio.checkbook.dialogs.AccountDialogListener;
import net.valmevio.checkbook.dialogs.GuideCommandDialog;
import net.valmevio.checkbook.dialogs.TransactionDialog;
import net.valmevio.checkbook.model.Account;
import net.valmevio.checkbook.model.Document;
import net.valmevio.checkbook.views.AccountSelectionHack;

import org.jdesktop.application.Action;
import org.jdesktop.application.LocalStorage;
import org.jdesktop.application.SingleFrameApplication;
import org.jdesktop.application.TaskEvent;
import org.jdesktop.application.TaskListener;
import org.jdesktop.application.View;

public class App extends SingleFrameApplication {
	/**
	 * Property names fired by the setters below and matched by the listener added in initialize.
	 */
	public static final String DOCUMENT_PROPERTY = "document";
	public static final String GUIDE_PROPERTY = "guide";

	/**
	 * Extension applied to files chosen with Save As.
	 */
	static final String fileExtension = "cbk";

	private Document document = null;

	private JToolBar mainToolBar = null; // @jve:decl-index=0:

	private JMenuBar mainMenuBar = null; // @jve:decl-index=0:visual-constraint="415,202"
	private JMenu fileMenu = null; // @jve:decl-index=0:visual-constraint="525,312"
	private JMenu helpMenu = null; // @jve:decl-index=0:visual-constraint="530,188"
	private JMenuItem newMenuItem = null;
	private JMenuItem exitMenuItem = null;
	private JMenuItem aboutMenuItem = null;
	private JMenuItem openMenuItem = null;
	private JMenuItem saveMenuItem = null;
	private JMenuItem saveAsMenuItem = null;
	private JButton saveFileButton = null; // @jve:decl-index=0:visual-constraint="485,332"
	private JButton newFileButton = null; // @jve:decl-index=0:visual-constraint="365,324"
	private JButton openFileButton = null; // @jve:decl-index=0:visual-constraint="435,329"
	private JFileChooser chooser = null; // @jve:decl-index=0:visual-constraint="367,154"

	private CheckbookGuide checkbookGuide = null; // @jve:decl-index=0:
	private CheckbookGuide.StartTaskEngineTask startTaskEngineTask = null;
	private JMenu accountMenu = null; // @jve:decl-index=0:visual-constraint="530,52"
	private JMenuItem accountBalanceMenuItem = null;
	private JMenuItem accountCreateMenuItem = null;
	private JMenuItem accountEditMenuItem = null;
	private JMenuItem accountDeleteMenuItem = null;
	private JMenu viewMenu = null; // @jve:decl-index=0:visual-constraint="528,126"
	private JCheckBoxMenuItem viewAccountListCheckBoxMenuItem = null;
	private JCheckBoxMenuItem viewGuidePanelCheckBoxMenuItem = null;
	private static final boolean SPEECH_ENABLED = false;
	private JMenu debugMenu = null; // @jve:decl-index=0:visual-constraint="530,255"
	private JMenuItem debugRunGuideCommandMenuItem = null;
	private JMenuItem accountEnterTransactionsMenuItem = null;

	/**
	 * Lazily builds the engine task. On success its value becomes the guide through
	 * setCheckbookGuide, which fires GUIDE_PROPERTY.
	 */
	private CheckbookGuide.StartTaskEngineTask getStartTaskEngineTask() {
		if (startTaskEngineTask == null) {
			startTaskEngineTask = new CheckbookGuide.StartTaskEngineTask(this, null, SPEECH_ENABLED);
			startTaskEngineTask
					.addTaskListener(new TaskListener.Adapter<CheckbookGuide, Void>() {
						@Override
						public void succeeded(TaskEvent<CheckbookGuide> event) {
							setCheckbookGuide(event.getValue());
						}

						@Override
						public void finished(TaskEvent<Void> event) {
							// Runs after success and after failure alike, so clearing the field
							// here lets a later getCheckbookGuide call start a new attempt if the
							// guide is still null.
							startTaskEngineTask = null;
						}
					});

		}
		return startTaskEngineTask;
	}

	/**
	 * Returns the reusable CheckbookGuide if there is no startTaskEngineTask
	 * currently running. If not, will execute the task to start the engine as
	 * well as return null.
	 * 
	 * @return the CheckbookGuide that will run the program
	 */
	public CheckbookGuide getCheckbookGuide() {
		// Starts the engine only when there is neither a guide nor a task in flight, so repeated
		// calls while loading return null without launching a second task.
		if (checkbookGuide == null && startTaskEngineTask == null) {
			getContext().getTaskService().execute(getStartTaskEngineTask());
		}
		return checkbookGuide;
	}

	/**
	 * This is the setter for the CheckbookGuid
	 * 
	 * @param checkbookGuide
	 */
	private void setCheckbookGuide(CheckbookGuide checkbookGuide) {
		// Fires GUIDE_PROPERTY so listeners learn when the engine has finished loading.
		CheckbookGuide oldValue = this.checkbookGuide;
		this.checkbookGuide = checkbookGuide;
		firePropertyChange(GUIDE_PROPERTY, oldValue, this.checkbookGuide);
	}

	/**
	 * This method initializes accountMenu
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getAccountMenu() {
		if (accountMenu == null) {
			accountMenu = new JMenu();
			accountMenu.setName("accountMenu");
			accountMenu.add(getAccountCreateMenuItem());
			accountMenu.add(getAccountEditMenuItem());
			accountMenu.add(getAccountDeleteMenuItem());
			accountMenu.add(new JSeparator());
			accountMenu.add(getAccountEnterTransactionsMenuItem());
			accountMenu.add(new JSeparator());
			accountMenu.add(getAccountBalanceMenuItem());
		}
		return accountMenu;
	}

	/**
	 * A simple TaskListener that will execute some command on the
	 * CheckbookGuide
	 */
	private static class LoadGuideTaskListener extends
			TaskListener.Adapter<CheckbookGuide, Void> {
		private String command;

		LoadGuideTaskListener(String command) {
			this.command = command;
		}

		@Override
		public void succeeded(TaskEvent<CheckbookGuide> event) {
			CheckbookGuide guide = event.getValue();
			// Catches everything because this runs as a task callback, where nothing else would
			// report a failure of the command.
			try {
				guide.command(command);
			} catch (Throwable e) {
				AppUI.getInstance().showErrorDialog(e);
			}
		}
	}

	/**
	 * Checks the CheckbookGuide for the account balance.
	 */
	@Action
	public void accountBalance(ActionEvent event) throws Throwable {
		runGuideCommand(event);
	}

	/**
	 * Will run any command directly on the Checkbook Guide or wait for it to be
	 * loaded and then execute the command. The Action's actionCommand will be
	 * passed to the guide.
	 */
	private void runGuideCommand(ActionEvent event) throws Throwable {
		CheckbookGuide guide = getCheckbookGuide();
		// A null guide means loading is under way. The command is attached to the task as a
		// listener and runs only if the task succeeds. On that path a failing command is reported
		// in an error dialog, while the direct branch lets the failure propagate to the caller.
		if (guide == null) {
			// Guide couldn't be loaded at this moment, put it as a task to be
			// run later
			if (getStartTaskEngineTask() != null) {
				getStartTaskEngineTask().addTaskListener(
						new LoadGuideTaskListener(event.getActionCommand()));
			}
		} else {
			// guide loaded, just run the requested command.
			guide.command(event.getActionCommand());
		}
	}

	/**
	 * This method initializes accountBalanceMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getAccountBalanceMenuItem() {
		if (accountBalanceMenuItem == null) {
			accountBalanceMenuItem = new JMenuItem();
			// The key must match an @Action method name of this application. An unknown key yields
			// a null action and a blank item.
			accountBalanceMenuItem.setAction(getContext().getActionMap().get(
					"accountBalance"));
		}
		return accountBalanceMenuItem;
	}

	/**
	 * Creates a new Account
	 */
	@Action
	public void accountNew() {
		// Non-modal, so the new account arrives through the listener rather than as a return
		// value. getDocument is read at callback time, so the account goes to whichever document
		// is current then.
		final AccountDialog dialog = new AccountDialog(getMainFrame(), false);
		dialog.addAccountDialogListener(new AccountDialogListener() {
			@Override
			public void accountCreated(Account account) {
				getDocument().addAccount(account);
			}

		});
		dialog.pack();
		show(dialog);
	}

	/**
	 * This method initializes accountCreateMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getAccountCreateMenuItem() {
		if (accountCreateMenuItem == null) {
			accountCreateMenuItem = new JMenuItem();
			accountCreateMenuItem.setAction(getContext().getActionMap().get(
					"accountNew"));
		}
		return accountCreateMenuItem;
	}

	/**
	 * Edits the selected account. If no account is selected, nothing will
	 * happen
	 */
	@Action
	public void accountEdit() {
		Account account = AccountSelectionHack.getInstance()
				.getSelectedAccount();
		if (account != null) {
			// Modal, so show blocks until the dialog closes. A null modal result means the edit
			// was cancelled.
			AccountDialog dialog = new AccountDialog(getMainFrame(), true);
			dialog.setAccount(account);
			show(dialog);
			Account newAccount = (Account) dialog.getModalResult();
			if (newAccount != null) {
				// Copies the four fields onto the existing object instead of replacing it, so the
				// document and the selection keep pointing at the same account.
				account.setFriendlyName(newAccount.getFriendlyName());
				account.setInstitution(newAccount.getInstitution());
				account.setMemo(newAccount.getMemo());
				account.setNumber(newAccount.getNumber());
				// Repaints so the views show the new name, and shows the account again so the
				// register's title follows it.
				AppUI.getInstance().getTopLevelPanel().repaint();
				AppUI.getInstance().setCurrentAccount(account);
			}
		}
	}

	/**
	 * This method initializes accountEditMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getAccountEditMenuItem() {
		if (accountEditMenuItem == null) {
			accountEditMenuItem = new JMenuItem();
			accountEditMenuItem.setAction(getContext().getActionMap().get(
					"accountEdit"));
		}
		return accountEditMenuItem;
	}

	/**
	 * Deletes the selected account. If no account is selected, nothing will
	 * happen
	 */
	@Action
	public void accountDelete() {
		Account account = AccountSelectionHack.getInstance()
				.getSelectedAccount();
		if (account != null) {
			getDocument().removeAccount(account);
		}
	}

	/**
	 * This method initializes accountDeleteMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getAccountDeleteMenuItem() {
		if (accountDeleteMenuItem == null) {
			accountDeleteMenuItem = new JMenuItem();
			accountDeleteMenuItem.setAction(getContext().getActionMap().get(
					"accountDelete"));
		}
		return accountDeleteMenuItem;
	}

	/**
	 * This method initializes viewMenu
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getViewMenu() {
		if (viewMenu == null) {
			viewMenu = new JMenu();
			viewMenu.setName("viewMenu");

			viewMenu.add(getViewAccountListCheckBoxMenuItem());
			viewMenu.add(getViewGuidePanelCheckBoxMenuItem());
		}
		return viewMenu;
	}

	/**
	 * This method initializes viewAccountListCheckBoxMenuItem
	 * 
	 * @return javax.swing.JCheckBoxMenuItem
	 */
	private JCheckBoxMenuItem getViewAccountListCheckBoxMenuItem() {
		if (viewAccountListCheckBoxMenuItem == null) {
			viewAccountListCheckBoxMenuItem = new JCheckBoxMenuItem();
			// This action is looked up on the AppUI instance, not on App, so it must be declared
			// there.
			viewAccountListCheckBoxMenuItem.setAction(getContext().getActionMap(
					AppUI.getInstance()).get("viewAccountList"));
		}
		return viewAccountListCheckBoxMenuItem;
	}

	/**
	 * This method initializes viewGuidePanelCheckBoxMenuItem
	 * 
	 * @return javax.swing.JCheckBoxMenuItem
	 */
	private JCheckBoxMenuItem getViewGuidePanelCheckBoxMenuItem() {
		if (viewGuidePanelCheckBoxMenuItem == null) {
			viewGuidePanelCheckBoxMenuItem = new JCheckBoxMenuItem();
			viewGuidePanelCheckBoxMenuItem.setAction(getContext().getActionMap(
					AppUI.getInstance()).get("viewGuidePanel"));
		}
		return viewGuidePanelCheckBoxMenuItem;
	}

	/**
	 * This dialog allows for running a command
	 * directly on the CheckbookGuide.
	 */
	@Action
	public void debugRunGuideCommand() {
		GuideCommandDialog dialog = new GuideCommandDialog(getMainFrame());
		dialog.pack();
		show(dialog);
	}

	/**
	 * This method initializes debugMenu
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getDebugMenu() {
		if (debugMenu == null) {
			debugMenu = new JMenu();
			debugMenu.setName("debugMenu");
			debugMenu.add(getDebugRunGuideCommandMenuItem());
		}
		return debugMenu;
	}

	/**
	 * This method initializes debugRunGuideCommandMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getDebugRunGuideCommandMenuItem() {
		if (debugRunGuideCommandMenuItem == null) {
			debugRunGuideCommandMenuItem = new JMenuItem();
			debugRunGuideCommandMenuItem.setAction(getContext().getActionMap()
					.get("debugRunGuideCommand"));
		}
		return debugRunGuideCommandMenuItem;
	}

	/**
	 * This allows for the user to directly enter transactions into the
	 * currently selected account.
	 */
	@Action
	public void accountEnterTransactions() {
		TransactionDialog dialog = new TransactionDialog(getMainFrame());
		dialog.pack();
		show(dialog);
	}
	/**
	 * This method initializes accountEnterTransactionsMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getAccountEnterTransactionsMenuItem() {
		if (accountEnterTransactionsMenuItem == null) {
			accountEnterTransactionsMenuItem = new JMenuItem();
			accountEnterTransactionsMenuItem.setAction(getContext().getActionMap()
					.get("accountEnterTransactions"));
		}
		return accountEnterTransactionsMenuItem;
	}
	
	/**
	 * Main method that will call if the class itself is called. Will pass all
	 * of the arguments to the super class.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		launch(App.class, args);
	}

	/**
	 * Updates the title of the application's main frame. If document is null,
	 * the title will be set to just the name of the appliation. Otherwise,
	 * document is the name of the document, followed by a hyphen,
	 * followed by the name of the application.
	 */
	private void updateFrameTitle(Document document) {
		JFrame mainFrame = getMainFrame();
		if (mainFrame != null) {
			String appTitle = getContext().getResourceMap().getString(
					"Application.title");
			if (document != null) {
				// document name
				String docName = getContext().getResourceMap().getString(
						"UntitledDocumentName");
				File docFile = document.getFile();
				if (docFile != null) {
					docName = docFile.getName();
				}
				// For example, a file named home.cbk gives "home.cbk - " followed by the
				// application title. Without a file, the resource UntitledDocumentName is used as
				// the name.
				mainFrame.setTitle(String.format("%s - %s", docName, appTitle));
			} else {
				mainFrame.setTitle(appTitle);
			}
		}
	}

	/**
	 * This PropertyChangeListener listens for when the file property changes on
	 * the document and then calls updateFrameTitle.
	 */
	private class DocumentTitleListener implements PropertyChangeListener {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// Only changes of the file property retitle the frame. The source is the document that
			// changed.
			if (evt.getPropertyName().equals("file")) {
				Document doc = (Document) evt.getSource();
				updateFrameTitle(doc);
			}
		}
	}

	/**
	 * Keeps the frame title in sync with the current document, then loads the
	 * file named by the first argument if it exists, or starts with a new
	 * document otherwise.
	 */
	@Override
	protected void initialize(String[] args) {
		super.initialize(args);
		// Registered before any document is set or loaded, so the first document already gets its
		// title listener and its title. Each new document gets its own listener on "file".
		addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getPropertyName().equals(DOCUMENT_PROPERTY)) {
					Document newDoc = (Document) evt.getNewValue();
					if (newDoc != null) {
						newDoc.addPropertyChangeListener("file",
								new DocumentTitleListener());
					}
					updateFrameTitle(newDoc);
				}
			}
		});

		// An existing file named by the first argument is loaded asynchronously. A missing
		// argument or a path that does not exist starts a new document instead.
		boolean loadingDocument = false;
		if (args.length > 0) {
			File file = new File(args[0]);
			if (file.exists()) {
				loadingDocument = true;
				getContext().getTaskService().execute(
						new Document.LoadTask(this, file));
			}
		}
		if (!loadingDocument) {
			setDocument(new Document());
		}
	}

	@Override
	protected void startup() {
		// The menu bar, status bar and tool bar are set on the main view before it is shown.
		StatusBar statusBar = new StatusBar(this, getContext()
				.getTaskMonitor());
		View view = getMainView();
		view.setMenuBar(getMainMenuBar());
		view.setStatusBar(statusBar);
		view.setToolBar(getMainToolBar());
		// setup the view from AppUI
		show(AppUI.getInstance().getTopLevelPanel());
	}

	/**
	 * This method initializes mainToolBar
	 * 
	 * @return javax.swing.JToolBar
	 */
	private JToolBar getMainToolBar() {
		if (mainToolBar == null) {
			mainToolBar = new JToolBar();
			mainToolBar.setFloatable(false);
			mainToolBar.setPreferredSize(new Dimension(21, 20));
			mainToolBar.setBounds(new Rectangle(0, 0, 141, 20));
			mainToolBar.add(getNewFileButton());
			mainToolBar.add(getOpenFileButton());
			mainToolBar.add(getSaveFileButton());
		}
		return mainToolBar;
	}

	/**
	 * This method initializes mainMenuBar
	 * 
	 * @return javax.swing.JMenuBar
	 */
	private JMenuBar getMainMenuBar() {
		if (mainMenuBar == null) {
			mainMenuBar = new JMenuBar();
			mainMenuBar.add(getFileMenu());
			mainMenuBar.add(getAccountMenu());
			mainMenuBar.add(getViewMenu());
			mainMenuBar.add(getHelpMenu());
			mainMenuBar.add(getDebugMenu());
		}
		return mainMenuBar;
	}

	/**
	 * This method initializes fileMenu
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getFileMenu() {
		if (fileMenu == null) {
			fileMenu = new JMenu();
			fileMenu.setName("fileMenu");
			fileMenu.add(getNewFileMenuItem());
			fileMenu.add(getOpenFileMenuItem());
			fileMenu.add(new JSeparator());
			fileMenu.add(getSaveFileMenuItem());
			fileMenu.add(getSaveAsMenuItem());
			fileMenu.add(new JSeparator());
			fileMenu.add(getExitMenuItem());
		}
		return fileMenu;
	}

	/**
	 * This method initializes helpMenu
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getHelpMenu() {
		if (helpMenu == null) {
			helpMenu = new JMenu();
			helpMenu.setName("helpMenu");
			helpMenu.add(getAboutMenuItem());
		}
		return helpMenu;
	}

	/**
	 * This method initializes exitMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getExitMenuItem() {
		if (exitMenuItem == null) {
			exitMenuItem = new JMenuItem();
			exitMenuItem.setAction(getContext().getActionMap().get("quit"));
			// Clears the icon taken from the action so the menu item shows text only.
			exitMenuItem.setIcon(null);
		}
		return exitMenuItem;
	}

	/**
	 * Show the about dialog
	 */
	@Action
	public void helpAbout() {
		JDialog aboutDialog = new AboutDialog(getMainFrame());
		aboutDialog.pack();
		show(aboutDialog);
	}

	/**
	 * This method initializes aboutMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getAboutMenuItem() {
		if (aboutMenuItem == null) {
			aboutMenuItem = new JMenuItem();
			aboutMenuItem.setAction(getContext().getActionMap().get("helpAbout"));
			aboutMenuItem.setIcon(null);
		}
		return aboutMenuItem;
	}

	/**
	 * Start the file create process
	 */
	@Action
	public void fileNew() {
		setDocument(new Document());
	}

	/**
	 * This method initializes newMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getNewFileMenuItem() {
		if (newMenuItem == null) {
			newMenuItem = new JMenuItem();
			newMenuItem.setAction(getContext().getActionMap().get("fileNew"));
		}
		return newMenuItem;
	}

	/**
	 * This method initializes newFileButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getNewFileButton() {
		if (newFileButton == null) {
			newFileButton = new JButton();
			newFileButton.setAction(getContext().getActionMap()
					.get("fileNew"));
			newFileButton.setName("newFileButton");
			// setAction copies text and icon from the action, so clearing the text leaves toolbar
			// buttons as icons only.
			newFileButton.setText(null);
		}
		return newFileButton;
	}

	/**
	 * Start the file open process, begins by displaying a JFileChooser to
	 * select which file to open
	 */
	@Action
	public Document.LoadTask fileOpen() {
		// The framework runs a Task returned by an action method. Returning null on cancel means
		// nothing runs.
		int option = getChooser().showOpenDialog(getMainFrame());
		if (option == JFileChooser.APPROVE_OPTION) {
			File file = getChooser().getSelectedFile();
			return new Document.LoadTask(this, file);
		} else {
			return null;
		}
	}

	/**
	 * This method initializes chooser
	 * 
	 * @return javax.swing.JFileChooser
	 */
	private JFileChooser getChooser() {
		if (chooser == null) {
			chooser = new JFileChooser();
			chooser.setFileFilter(new AppFileFilter());
		}
		return chooser;
	}

	/**
	 * This method initializes openFileButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getOpenFileButton() {
		if (openFileButton == null) {
			openFileButton = new JButton();
			openFileButton.setName("openFileButton");
			openFileButton
					.setAction(getContext().getActionMap().get("fileOpen"));
			openFileButton.setText(null);
		}
		return openFileButton;
	}

	/**
	 * This method initializes openMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getOpenFileMenuItem() {
		if (openMenuItem == null) {
			openMenuItem = new JMenuItem();
			openMenuItem.setAction(getContext().getActionMap().get("fileOpen"));
		}
		return openMenuItem;
	}

	/**
	 * Save the document
	 * 
	 * @return
	 */
	@Action
	public Document.SaveTask fileSave() {
		// A document that was never saved has no file, so Save falls back to Save As and returns
		// null if the chooser is cancelled.
		if (getDocument().getFile() != null) {
			return new Document.SaveTask(this, getDocument().getFile());
		} else {
			return fileSaveAs();
		}
	}

	/**
	 * This method initializes saveFileButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getSaveFileButton() {
		if (saveFileButton == null) {
			saveFileButton = new JButton();
			saveFileButton.setAction(getContext().getActionMap().get(
					"fileSave"));
			saveFileButton.setName("saveFileButton");
			saveFileButton.setText(null);
		}
		return saveFileButton;
	}

	/**
	 * This method initializes saveMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getSaveFileMenuItem() {
		if (saveMenuItem == null) {
			saveMenuItem = new JMenuItem();
			saveMenuItem
					.setAction(getContext().getActionMap().get("fileSave"));
		}
		return saveMenuItem;
	}

	/**
	 * Start the file save as process
	 * 
	 * @return
	 */
	@Action
	public Document.SaveTask fileSaveAs() {
		int option = getChooser().showSaveDialog(getMainFrame());
		if (option == JFileChooser.APPROVE_OPTION) {
			// The chosen file is passed through Utility.changeFileExtension with fileExtension
			// before the save task is built.
			File file = Utility.changeFileExtension(getChooser()
					.getSelectedFile(), fileExtension);
			return new Document.SaveTask(this, file);
		} else {
			return null;
		}
	}

	/**
	 * The file passed in will have it's directory set as the LocalStorage's
	 * directory and then use the filename for the LocalStorage's save
	 * 
	 * @param file
	 *            The file used to save the document
	 * @throws IOException
	 */
	public void saveCurrentDocument(File file) throws IOException {
		// A null file, or a parent that is not a directory, makes this return without saving or
		// throwing.
		if (file != null) {
			File dir = Utility.getDirectoryOnly(file);
			if (dir.isDirectory()) {
				LocalStorage storage = getContext().getLocalStorage();
				// Changes the storage directory for the whole application context, not just for
				// this save.
				storage.setDirectory(dir);
				storage.save(getDocument(), file.getName());
				// Recorded only after save returns, so an IOException leaves the previous file in
				// place. The "file" change updates the frame title.
				getDocument().setFile(file);
			}
		}
	}

	/**
	 * This method initializes saveAsMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getSaveAsMenuItem() {
		if (saveAsMenuItem == null) {
			saveAsMenuItem = new JMenuItem();
			saveAsMenuItem
					.setAction(getContext().getActionMap().get("fileSaveAs"));
			saveAsMenuItem.setIcon(null);
		}
		return saveAsMenuItem;
	}

	/**
	 * This is the getter for the document
	 * 
	 * @return document
	 */
	public Document getDocument() {
		// Never returns null. The lazily created document is set directly, so no DOCUMENT_PROPERTY
		// event fires and no title listener is attached to it.
		if (document == null) {
			document = new Document();
		}
		return document;
	}

	/**
	 * This is the setter for the document for this application
	 * 
	 * @param document
	 */
	public void setDocument(Document document) {
		Document oldDocument = this.document;
		this.document = document;
		// Null is accepted and leads to a title of just the application name.
		// PropertyChangeSupport skips the event when the old and new values are the same object.
		firePropertyChange(DOCUMENT_PROPERTY, oldDocument, this.document);
	}
}
