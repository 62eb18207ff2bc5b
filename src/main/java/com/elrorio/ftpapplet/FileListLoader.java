/*
 * Runs as a background thread that reads the client's current remote directory listing, filters it
 * and hands table rows to the browser panel. run disables five client actions and fetches the
 * listing. It sorts entries into three groups, sorts each group and builds one row per entry after
 * a fixed leading parent row. It then sets the status text from the counts. interrupt sets the
 * shared cancelled flag, which run checks between entries, and run's finally block clears running
 * and calls finishOperation however the load ends. The include, exclude and pattern tests also
 * depend on FtpClient.controlFlag.
 */
package com.elrorio.ftpapplet;

import java.awt.Cursor;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class FileListLoader extends Thread {

	private static final String directoryIconPath;
	private static final String parentIconPath;
	private static final String fileIconPath;
	/**
	 * Filled from the static block; index 5 names the parent row and is also skipped as a listing
	 * name, indexes 2, 0 and 4 build the status text, 1 is the fallback error message, 3 is a key
	 * passed to client.getString, and 6 and 7 are the bad-pattern error.
	 */
	private static final String[] strings;

	static {
		// Each block below XORs every char of its literal with a key chosen by the char's index
		// mod 5 (55, 120, 8, 87, 64 in turn) and interns the result; the first three blocks set
		// the icon paths and the remaining eight fill decodedStrings in order.
		String[] decodedStrings = new String[8];
		{
			char[] data = "".toCharArray();
			for (int i = 0, len = data.length; len > i; i++) {
				char key;
				switch (i % 5) {
				case 0:
					key = 55;
					break;
				case 1:
					key = 120;
					break;
				case 2:
					key = 8;
					break;
				case 3:
					key = 87;
					break;
				default:
					key = 64;
				}
				data[i] ^= key;
			}
			directoryIconPath = new String(data).intern();
		}
		{
			char[] data = "".toCharArray();
			for (int i = 0, len = data.length; len > i; i++) {
				char key;
				switch (i % 5) {
				case 0:
					key = 55;
					break;
				case 1:
					key = 120;
					break;
				case 2:
					key = 8;
					break;
				case 3:
					key = 87;
					break;
				default:
					key = 64;
				}
				data[i] ^= key;
			}
			parentIconPath = new String(data).intern();
		}
		{
			char[] data = "".toCharArray();
			for (int i = 0, len = data.length; len > i; i++) {
				char key;
				switch (i % 5) {
				case 0:
					key = 55;
					break;
				case 1:
					key = 120;
					break;
				case 2:
					key = 8;
					break;
				case 3:
					key = 87;
					break;
				default:
					key = 64;
				}
				data[i] ^= key;
			}
			fileIconPath = new String(data).intern();
		}
		{
			char[] data = "".toCharArray();
			for (int i = 0, len = data.length; len > i; i++) {
				char key;
				switch (i % 5) {
				case 0:
					key = 55;
					break;
				case 1:
					key = 120;
					break;
				case 2:
					key = 8;
					break;
				case 3:
					key = 87;
					break;
				default:
					key = 64;
				}
				data[i] ^= key;
			}
			decodedStrings[0] = new String(data).intern();
		}
		{
			char[] data = "".toCharArray();
			for (int i = 0, len = data.length; len > i; i++) {
				char key;
				switch (i % 5) {
				case 0:
					key = 55;
					break;
				case 1:
					key = 120;
					break;
				case 2:
					key = 8;
					break;
				case 3:
					key = 87;
					break;
				default:
					key = 64;
				}
				data[i] ^= key;
			}
			decodedStrings[1] = new String(data).intern();
		}
		{
			char[] data = "".toCharArray();
			for (int i = 0, len = data.length; len > i; i++) {
				char key;
				switch (i % 5) {
				case 0:
					key = 55;
					break;
				case 1:
					key = 120;
					break;
				case 2:
					key = 8;
					break;
				case 3:
					key = 87;
					break;
				default:
					key = 64;
				}
				data[i] ^= key;
			}
			decodedStrings[2] = new String(data).intern();
		}
		{
			char[] data = "".toCharArray();
			for (int i = 0, len = data.length; len > i; i++) {
				char key;
				switch (i % 5) {
				case 0:
					key = 55;
					break;
				case 1:
					key = 120;
					break;
				case 2:
					key = 8;
					break;
				case 3:
					key = 87;
					break;
				default:
					key = 64;
				}
				data[i] ^= key;
			}
			decodedStrings[3] = new String(data).intern();
		}
		{
			char[] data = "".toCharArray();
			for (int i = 0, len = data.length; len > i; i++) {
				char key;
				switch (i % 5) {
				case 0:
					key = 55;
					break;
				case 1:
					key = 120;
					break;
				case 2:
					key = 8;
					break;
				case 3:
					key = 87;
					break;
				default:
					key = 64;
				}
				data[i] ^= key;
			}
			decodedStrings[4] = new String(data).intern();
		}
		{
			char[] data = "".toCharArray();
			for (int i = 0, len = data.length; len > i; i++) {
				char key;
				switch (i % 5) {
				case 0:
					key = 55;
					break;
				case 1:
					key = 120;
					break;
				case 2:
					key = 8;
					break;
				case 3:
					key = 87;
					break;
				default:
					key = 64;
				}
				data[i] ^= key;
			}
			decodedStrings[5] = new String(data).intern();
		}
		{
			char[] data = "".toCharArray();
			for (int i = 0, len = data.length; len > i; i++) {
				char key;
				switch (i % 5) {
				case 0:
					key = 55;
					break;
				case 1:
					key = 120;
					break;
				case 2:
					key = 8;
					break;
				case 3:
					key = 87;
					break;
				default:
					key = 64;
				}
				data[i] ^= key;
			}
			decodedStrings[6] = new String(data).intern();
		}
		{
			char[] data = "".toCharArray();
			for (int i = 0, len = data.length; len > i; i++) {
				char key;
				switch (i % 5) {
				case 0:
					key = 55;
					break;
				case 1:
					key = 120;
					break;
				case 2:
					key = 8;
					break;
				case 3:
					key = 87;
					break;
				default:
					key = 64;
				}
				data[i] ^= key;
			}
			decodedStrings[7] = new String(data).intern();
		}
		strings = decodedStrings;
	}

	/**
	 * Only stores the references; nothing is read from the client until the thread is started.
	 */
	public FileListLoader(FtpClient client, FileBrowserPanel panel) {
		this.client = client;
		this.panel = panel;
	}

	/**
	 * Overrides Thread.interrupt without calling it, so a blocked listing call is not woken; the
	 * load stops when run next checks cancelled, and a return from there still passes through
	 * run's finally block, so finishOperation can be called twice for one cancelled load.
	 */
	public void interrupt() {
		cancelled = true;
		running = false;
		client.finishOperation();
	}

	public void run() {
		boolean isError = false;
		String errorMessage = null;
		try {
			// The five actions are not re-enabled anywhere in this class; only the cursor is
			// restored in finally.
			client.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			client.setUploadEnabled(false);
			client.setDownloadEnabled(false);
			client.setDeleteEnabled(false);
			client.setRenameEnabled(false);
			client.setMakeDirEnabled(false);

			String fileListPath = client.client.getDir();
			String cp = fileListPath;
			client.setRequestedDir(cp);
			String current = client.getDisplayedDir();
			Enumeration list = null;
			// If the listing fails, the displayed directory and the client's directory are set
			// back to what was shown before, so the panel keeps matching its old rows; the
			// exception is rethrown to the outer handlers.
			try {
				client.setDisplayedDir(cp);
				list = client.client.getDirListing();
			} catch (Exception e) {
				client.setDisplayedDir(current);
				client.client.setDir(current);
				throw e;
			}
			if (cp.endsWith("") && !cp.equals("")) {
				cp = cp.substring(0, cp.length() - 1);
			}
			panel.setPath(cp);
			Vector matched = new Vector(10);
			Vector files = new Vector(10);
			Vector directories = new Vector(10);

			String[] kept = null;
			String[] removed = null;

			FileFilter2 fileFilter = client.getFileFilter();
			boolean matchFilter = fileFilter.getPattern() != null;
			String includeFile = client.getIncludeNames();
			//Build list of files
			if (includeFile != null) {
				includeFile = client.getIncludeNames();
				// split returns null when the text has no tokens and controlFlag is clear, which
				// leaves kept null as if no list were set.
				kept = split(includeFile);
			}
			String excludeFile = client.getExcludeNames();
			if (excludeFile != null) {
				excludeFile = client.getExcludeNames();
				removed = split(excludeFile);
			}

			boolean showHiddenFiles = client.isShowHidden();
			if (list != null) {
				while (list.hasMoreElements()) {
					if (cancelled) {
						return;
					}
					com.elrorio.filetransfer.FileEntry dmi = (com.elrorio.filetransfer.FileEntry) list.nextElement();
					// Directory entries all go to matched and are tested only against the include
					// list, or against the exclude list when there is no include list; the filter
					// pattern and the hidden flag are never applied to them.
					if (dmi.isDirectory()) {
						if (kept != null) {
							if (!containsAny(dmi.getName(), kept)) {
								continue;
							}

							matched.addElement(dmi);
							continue;
						}

						if (removed != null) {
							if (containsAny(dmi.getName(), removed)) {
								continue;
							}

							matched.addElement(dmi);
							continue;
						}

						matched.addElement(dmi);
						continue;
					}
					// Non-directory entries pass the pattern test first, then the hidden test, and
					// isFile then picks files or directories, so an entry that is neither a file
					// nor a directory ends up in directories.
					if (matchFilter) {
						boolean isMatch = matches(dmi.getName(), fileFilter.getPattern());
						if (isMatch) {
							if (showHiddenFiles) {
								if (dmi.isFile()) {
									files.addElement(dmi);
								} else {
									directories.addElement(dmi);
								}
							} else {
								boolean check = dmi.isHidden();
								if (check) {
									continue;
								}
								check = dmi.isFile();
								if (check) {
									files.addElement(dmi);
								} else {
									directories.addElement(dmi);
								}
							}
						}
					} else {
						if (showHiddenFiles) {
							if (dmi.isFile()) {
								files.addElement(dmi);
							} else {
								directories.addElement(dmi);
							}
						} else {
							boolean check = dmi.isHidden();
							if (check) {
								continue;
							}
							check = dmi.isFile();
							if (check) {
								files.addElement(dmi);
							} else {
								directories.addElement(dmi);
							}
						}
					}
				}
			}

			// fileCount counts the matched directory entries and dirCount the non-file group, for
			// example a listing of dirs A and B, file x.txt and a link y gives rows parent 0, A 1,
			// B 2, x.txt 3, y 4, with fileCount 2 and dirCount 1.
			int fileCount = matched.size();
			int dirCount = directories.size();
			int _row = 1;
			Vector rows = new Vector();
			// Row 0 is always the parent entry, with the same type code 1 as the matched rows,
			// which is why _row starts at 1.
			FileEntry dmo1 = new FileEntry(strings[5], 1, 0, 1);
			dmo1.setIcon((parentIconPath.isEmpty() ? null : new ImageIcon(FileListLoader.class.getResource(parentIconPath))));
			rows.add(dmo1);

			if (matched != null && matched.size() > 0) {
				if (matched.size() > 1) {
					client.sort(matched, 0, matched.size() - 1);
				}
				for (int i = 0; i < matched.size(); i++) {
					if (cancelled) {
						return;
					}
					Object obj = matched.elementAt(i);
					if (obj != null) {
						com.elrorio.filetransfer.FileEntry dmi = (com.elrorio.filetransfer.FileEntry) obj;
						String fn = dmi.getName();
						// Listing entries named like the parent row, or empty, get no row, and
						// fileCount is lowered so the status text matches the rows shown.
						if (fn.equals(strings[5])) {
							fileCount--;
							continue;
						}
						if (fn.equals("")) {
							fileCount--;
							continue;
						}
						FileEntry dmo = new FileEntry(fn, 1, _row, 1);
						ImageIcon dirLogo = (parentIconPath.isEmpty() ? null : new ImageIcon(FileListLoader.class.getResource(parentIconPath)));
						dmo.setIcon(dirLogo);
						dmo.setModified(dmi.getModified());
						rows.add(dmo);
						_row++;
					}
				}
			}
			if (files != null && files.size() > 0) {
				if (files.size() > 1) {
					client.sort(files, 0, files.size() - 1);
				}
				for (int i = 0; i < files.size(); i++) {
					if (cancelled) {
						return;
					}
					Object obj = files.elementAt(i);
					if (obj != null) {
						// An entry that throws here is dropped without notice and _row is not
						// advanced, so row numbers stay consecutive.
						try {
							com.elrorio.filetransfer.FileEntry dmi2 = (com.elrorio.filetransfer.FileEntry) files.elementAt(i);
							// Type codes: 1 for matched entries, 2 for files, 0 for the non-file
							// group.
							FileEntry dmo = new FileEntry(dmi2.getName(), 2, _row, 1);
							dmo.setSize(new Long(dmi2.getSize()));
							dmo.setModified(dmi2.getModified());
							ImageIcon dirLogo = (fileIconPath.isEmpty() ? null : new ImageIcon(ResourceHolder.class.getResource(fileIconPath)));
							dmo.setIcon(dirLogo);
							rows.add(dmo);
							_row++;

						} catch (Exception e1) {
						}

					}
				}
			}
			if (directories != null && directories.size() > 0) {
				if (directories.size() > 1) {
					client.sort(directories, 0, directories.size() - 1);
				}

				for (int i = 0; i < directories.size(); i++) {
					if (cancelled) {
						return;
					}
					Object obj = directories.elementAt(i);
					if (obj == null)
						continue;

					try {
						com.elrorio.filetransfer.FileEntry dmi2 = (com.elrorio.filetransfer.FileEntry) directories.elementAt(i);
						FileEntry dmo = new FileEntry(dmi2.getName(), 0, _row, 1);
						dmo.setSize(new Long(dmi2.getSize()));
						dmo.setModified(dmi2.getModified());
						ImageIcon dirLogo = (directoryIconPath.isEmpty() ? null : new ImageIcon(ResourceHolder.class.getResource(directoryIconPath)));
						dmo.setIcon(dirLogo);
						rows.add(dmo);
						_row++;

					} catch (Exception e1) {
					}
				}
			}

			// Rows reach the panel only after all three groups are built; a cancelled load returns
			// earlier and leaves the panel's previous rows in place.
			panel.setRows(rows);
			client.setDisplayedDir(cp);
			client.setStatus(strings[2] + fileCount + strings[0] + dirCount + strings[4]);
			panel.invalidate();
		} catch (com.elrorio.filetransfer.TransferException fe) {
			errorMessage = fe.getMessage();
			isError = true;
		} catch (Exception e) {
		} finally {
			running = false;
			client.finishOperation();
			client.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		}
		// The dialog is shown after finally, so the cursor is already reset and finishOperation
		// already called.
		if (isError) {
			if (errorMessage == null || errorMessage.equals("")) {
				errorMessage = strings[1];
			}
			client.showError(client.getString(strings[3]), errorMessage);
		}
	}

	// Returns true when the name does not match the pattern, unless the control flag is set.
	private boolean matches(String s, String s2) {
		boolean flag = false;
		try {
			// The pattern is compiled again for every entry, so a bad pattern throws once per
			// non-directory entry.
			flag = Pattern.compile(s2).matcher(s).matches();
		} catch (PatternSyntaxException patternsyntaxexception) {
			// a bad pattern is told once a listing, on the event thread
			if (!patternRefused) {
				client.showError(strings[6], strings[7]);
			}
			// Never cleared in this class, so one loader shows the bad-pattern error at most once;
			// flag stays false after the error, which with controlFlag clear makes the entry count
			// as a match.
			patternRefused = true;
		}
		// Example: pattern ".*\.txt" and name "a.txt" give flag true, so with controlFlag clear
		// the method returns false and run drops the entry.
		if (!FtpClient.controlFlag) {
			return !flag;
		}
		return flag;
	}

	/**
	 * Compares by exact, case-sensitive equality against each list entry; a null list gives false,
	 * and when controlFlag is set the result is false for any name.
	 */
	private static boolean containsAny(String s, String[] as) {
		boolean flag = FtpClient.controlFlag;
		boolean flag1 = false;
		if (as != null) {
			for (int i = 0; i < as.length; i++) {
				String s2 = as[i];
				if (s.equals(s2) && !flag) {
					flag1 = true;
					break;
				}
			}
		}
		if (!flag) {
			return flag1;
		}
		return flag1;
	}

	/**
	 * Tokens are trimmed. With controlFlag set, the array is sized by countTokens but the loop
	 * breaks before reading, so every slot is null.
	 */
	private static String[] split(String string2) {
		boolean isBlockEnabled = FtpClient.controlFlag;
		String ret[] = null;
		StringTokenizer st = new StringTokenizer(string2, "");
		if (st.hasMoreElements() || isBlockEnabled) {
			int len = st.countTokens();
			ret = new String[len];
			int index = 0;

			do {
				if (!st.hasMoreElements() || isBlockEnabled) {
					break;
				}
				String str = (String) st.nextElement();
				ret[index] = str.trim();
				index++;
			} while (!isBlockEnabled);
		}
		return ret;
	}

	/**
	 * Reports running, which is true from construction until run's finally block or interrupt
	 * clears it.
	 */
	public boolean b() {
		return running;
	}

	FtpClient client;
	FileBrowserPanel panel;
	/**
	 * Set only by interrupt and read by run between entries.
	 */
	boolean cancelled = false;
	boolean running = true;
	/**
	 * Limits the bad-pattern dialog to one per loader.
	 */
	boolean patternRefused = false;
}
