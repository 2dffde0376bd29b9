package net.valmevio.checkbook;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import org.jdesktop.application.Application;

/**
 * File chooser filter for checkbook documents: directories and files with the extension
 * App.fileExtension.
 */
public class AppFileFilter extends FileFilter {

	/**
	 * Accepts directories, so the user can move through them, and checkbook files.
	 */
	@Override
	public boolean accept(File f) {
		return f.isDirectory() || App.fileExtension.equals(Utility.getExtension(f));
	}

	/**
	 * The description comes from the resource "fileFilterDescription".
	 */
	@Override
	public String getDescription() {
		return Application.getInstance().getContext().getResourceMap(getClass())
				.getString("fileFilterDescription");
	}
}
