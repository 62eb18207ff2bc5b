package com.elrorio.ftpapplet;

import java.awt.Cursor;
import java.io.File;
import java.util.Date;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.ImageIcon;

public class ResourceHolder extends Thread {
	private FtpClient client;
	private FileTablePanel panel;
	/**
	 * Set after the first bad filter pattern so that the error is reported at most once for this
	 * instance; it is never reset.
	 */
	private boolean patternRefused;
	private final static String fileIcon;
	private final static String directoryIcon;
	private static final String[] strings;

	static {
		String[] s = new String[]{
			"".intern(),
			"".intern(),
			"".intern(),
			"".intern(),
			"".intern()
			};
		fileIcon = s[0];
		directoryIcon = s[1];
		strings = new String[]{s[2], s[3], s[4]};
	}


	public ResourceHolder(FtpClient client, FileTablePanel panel) {
		this.client = client;
		this.panel = panel;
	}


	public void run() {
		try {
			client.getRootComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			client.showBusy();
			File cdir = panel.getCurrentDirectory();
			// File.list returns null when the path is not a readable directory, which the check
			// below turns into an empty listing.
			String[] names = cdir.list();
			Vector directories = new Vector(10);
			Vector files = new Vector(10);
			String fileName = null;
			File tmpFile = null;
			boolean bfilter = client.getFilterPattern() != null;
			boolean bshow = client.isShowHidden();
			if ((names != null)) {
				for (int i = 0; i < names.length; i++) {
					fileName = names[i];
					tmpFile = new File(cdir, fileName);
					// Directories skip both the hidden check and the pattern check, so they are
					// always listed.
					boolean bdir = tmpFile.isDirectory();
					if (bdir) {
						directories.addElement(tmpFile);
					} else if (bfilter) {
						// files matching the filter pattern are left out
						boolean bkeep = notMatchesPattern(fileName, client.getFilterPattern());
						// If the pattern fails to compile, notMatchesPattern returns true, so
						// every file is kept.
						if (bkeep) {
							if (bshow) {
								files.addElement(tmpFile);
							} else if (!tmpFile.isHidden()) {
								files.addElement(tmpFile);
							}
						}
					} else {
						if (bshow) {
							files.addElement(tmpFile);
						} else if (!tmpFile.isHidden()) {
							files.addElement(tmpFile);
						}
					}
				}
			}
			// Row indexes start at 1 because the leading entry takes 0. With 2 directories and 3
			// files, the directories get 1 and 2, and the files get 3 to 5.
			int ind = 1;
			Vector list = new Vector();
			FileEntry fe = new FileEntry(strings[0], 1, 0, 1);
			fe.setIcon(directoryIcon.isEmpty() ? null : new ImageIcon(ResourceHolder.class.getResource(directoryIcon)));
			list.add(fe);
			if (directories != null && directories.size() > 0) {
				// sortFiles takes inclusive bounds, so it is skipped for an empty vector, which
				// would pass an upper bound of -1.
				client.sortFiles(directories, 0, directories.size() - 1);
			}
			int i = 0;
			while (i < directories.size()) {
				tmpFile = (File)directories.elementAt(i);
				fe = new FileEntry(tmpFile.getName(), 1, ind++, 1);
				fe.setIcon(directoryIcon.isEmpty() ? null : new ImageIcon(ResourceHolder.class.getResource(directoryIcon)));
				fe.setModified(new Date(tmpFile.lastModified()));
				list.add(fe);
				i++;
			}
			i = 0;
			if (files == null || files.size() <= 0) {
			} else {
				client.sortFiles(files, 0, files.size() - 1);
			}
			while (i < files.size()) {
				tmpFile = (File)files.elementAt(i);
				// The second argument is 0 for files and 1 for every directory row; only files get
				// a size.
				fe = new FileEntry(tmpFile.getName(), 0, ind++, 1);
				fe.setSize(new Long(tmpFile.length()));
				fe.setModified(new Date(tmpFile.lastModified()));
				fe.setIcon(fileIcon.isEmpty() ? null : new ImageIcon(ResourceHolder.class.getResource(fileIcon)));
				list.add(fe);
				i++;
			}
			panel.setFiles(list);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getRootComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			client.hideBusy();
		}
	}


	/**
	 * Compiles the pattern again for each name. matches() needs the whole name to match, so
	 * ".*\.tmp" excludes "a.tmp" but not "a.tmp.bak".
	 */
	private boolean notMatchesPattern(String name, String pattern) {
		boolean bmatch = false;
		try {
			bmatch = Pattern.compile(pattern).matcher(name).matches();
		} catch (PatternSyntaxException e) {
			// a bad pattern is told once a listing, on the event thread
			if (!patternRefused) {
				client.showError(strings[1], strings[2]);
			}
			patternRefused = true;
		}
		return !bmatch;
	}
}
