package net.valmevio.checkbook;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * File name and stream utility functions.
 */
public class Utility {

	/**
	 * Return the full text in the given stream.
	 * 
	 * @param in
	 *            The source of text
	 * @return The full text in the stream
	 * @throws IOException
	 *             if cannot read from the stream
	 */
	static String readEntire(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		// The loop ends when read returns -1. The stream is not closed here, and the caller keeps
		// ownership of it.
		for (int l; (l = in.read(b)) > 0;) {
			bytes.write(b, 0, l);
		}
		// The bytes are decoded with the platform default charset.
		return new String(bytes.toByteArray());
	}

	/**
	 * The extension separator character and string
	 */
	private static final char extensionSep = '.';

	/**
	 * The extension separator character and string
	 */
	private static final String extensionSepStr = ".";

	/**
	 * Returns the index of the extension separator for the given file, or -1
	 * if there is none.
	 */
	private static int getExtensionSeparatorIndex(File f) {
		String s = f.toString();
		int index = s.lastIndexOf(extensionSep);
		int nameStart = Math.max(s.lastIndexOf('/'), s.lastIndexOf('\\')) + 1;
		// A leading dot (".profile") and a trailing dot ("a.") do not count. Only the file name is
		// searched, so "a.b/c" has no extension.
		if (index > nameStart && index < s.length() - 1)
			return index;
		else
			return -1;
	}

	/**
	 * Returns the extension for the given file, or null if there is none.
	 */
	public static String getExtension(File f) {
		int index = getExtensionSeparatorIndex(f);
		if (index != -1)
			return f.toString().substring(index + 1);
		else
			return null;
	}

	/**
	 * Strips the file name from any parent directory.
	 */
	public static File getDirectoryOnly(File f) {
		String s = f.toString();
		// A backslash takes precedence over a slash, and the last separator is dropped:
		// "a/b/c.txt" gives "a/b", while "a\b/c" gives "a".
		int i = s.lastIndexOf('\\');
		if (i < 0)
			i = s.lastIndexOf('/');
		if (i < 0)
			return f;
		return new File(s.substring(0, i));
	}

	/**
	 * Changes the extension of the given file.
	 * 
	 */
	public static File changeFileExtension(File f, String ext) {
		int index = getExtensionSeparatorIndex(f);
		// For example, "model.xml" becomes "model.properties" and "README" becomes
		// "README.properties".
		if (index != -1) {
			return new File(
					f.toString().substring(0, index) + extensionSepStr + ext);
		} else {
			return new File(f.toString() + extensionSepStr + ext);
		}
	}
}
