/*
 * Controller that the window's panels, menus and dialogs call into. It keeps the texts, the
 * background colour and three start options, and it reads start parameters from the settings table
 * of the registered FileTransfer. Local jobs act on the local table's current directory through
 * java.io.File and then relist it with localRefresh. Remote jobs go through client, which
 * setConnection sets; remoteRefresh does nothing while that is null. The static frame must be
 * registered before any dialog, message or status method runs, and the panels and path fields must
 * be registered before the local and remote methods are used.
 */
package com.elrorio.ftpapplet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The controller of the window: the panels, buttons and menus call it, and it keeps
 * the texts, colours and options and carries out the local file jobs. Callers that
 * name it AppSettings are pointed here.
 */
public class FtpClient {

	public static boolean altFlow = false;
	public static boolean guard = false;
	public static boolean controlFlag = false;
	public static boolean flag = false;

	/**
	 * Static, so every instance parents its dialogs and status panel on the one registered window.
	 */
	private static AppletFrame frame;

	private Container container;
	private Properties resources;
	private Color background;
	/**
	 * The three options are set by setPrimaryOption, setSecondaryOption and setTertiaryOption
	 * respectively.
	 */
	private boolean toolbarEnabled, popupMenuEnabled, deleteAllowed;
	/**
	 * Until start() sets this flag, changing the local directory updates the panel and the path
	 * field without listing anything.
	 */
	private boolean started;
	/**
	 * Read by startTransfer to choose the transfer mode; false, the default, means binary.
	 */
	boolean ascii;

	private FileTransfer transfer;
	private FileTablePanel localPanel;
	private ActionPopupMenu localMenu;
	private FileBrowserPanel remotePanel;
	private PathTextField localField, remoteField;
	private InputDialog dialog;

	public static void registerFrame(AppletFrame f) {
		frame = f;
	}

	// host

	public void setContainer(Container c) {
		container = c;
	}

	public Container getMainWindow() {
		return container;
	}

	public Container getHostContainer() {
		return container;
	}

	public Component getRootComponent() {
		return container;
	}

	public boolean isStandalone() {
		// Any container that is not a JApplet counts as standalone, a null container included.
		return !(container instanceof JApplet);
	}

	/** Lists the local directory once the window is up. */
	public void start() {
		started = true;
		localRefresh();
	}

	public void initialize() {
		// An existing resource table is kept; an empty one is made only when none is set, so that
		// getText can look keys up.
		if (resources == null) {
			resources = new Properties();
		}
	}

	public void loadTexts() {
		initialize();
	}

	// texts and parameters

	public void setResources(Properties p) {
		resources = p;
	}

	public String getText(String key) {
		// Null when no resources are set or the key is absent.
		return resources == null ? null : resources.getProperty(key);
	}

	public String getString(String key) {
		return getText(key);
	}

	public String localize(String key) {
		return getText(key);
	}

	public String lookup(String key) {
		return getText(key);
	}

	/** A start parameter: the settings table the window hands to its FileTransfer. */
	public String getParameter(String name) {
		// Null until a FileTransfer has registered itself through its constructor, and for absent
		// names; a value is cast to String.
		return transfer == null ? null : (String) transfer.settings.get(name);
	}

	public String getSetting(String name) {
		return getParameter(name);
	}

	/** Reloads the window's texts from the resources. */
	public void refreshTexts() {
		// Needs the frame from registerFrame.
		frame.refreshText();
	}

	// colours

	public void setBackgroundColor(Color c) {
		background = c;
	}

	public Color getBackgroundColor() {
		return background;
	}

	public Color getPanelBackground() {
		return background;
	}

	public Color getDialogBackground() {
		return background;
	}

	public Color getButtonBackground() {
		return background;
	}

	public Color getForegroundColor() {
		return null;
	}

	public Color getLabelForeground() {
		return null;
	}

	public Color getButtonForeground() {
		return null;
	}

	public Color getFieldBackground() {
		return null;
	}

	public Color getFieldForeground() {
		return null;
	}

	public Color getTableBackground() {
		return null;
	}

	public Color getTableForeground() {
		return null;
	}

	public Color getTableGridColor() {
		return null;
	}

	public Color getSelectionBackground() {
		return null;
	}

	public Color getSelectionForeground() {
		return null;
	}

	public Color getHighlightColor() {
		return null;
	}

	public int getViewportHeight() {
		return 300;
	}

	// options

	public void setPrimaryOption(boolean b) {
		toolbarEnabled = b;
	}

	public void setSecondaryOption(boolean b) {
		popupMenuEnabled = b;
	}

	public void setTertiaryOption(boolean b) {
		deleteAllowed = b;
	}

	public boolean isToolbarEnabled() {
		return toolbarEnabled;
	}

	public boolean isPopupMenuEnabled() {
		return popupMenuEnabled;
	}

	public boolean isDeleteAllowed() {
		return deleteAllowed;
	}

	public boolean isTransferAllowed() {
		return true;
	}

	public boolean isDoubleClickTransferEnabled() {
		return true;
	}

	public boolean isShowHidden() {
		return false;
	}

	public String getFilterPattern() {
		return null;
	}

	public void setAscii() {
		ascii = true;
	}

	public void setBinary() {
		ascii = false;
	}

	// wiring

	void setTransfer(FileTransfer t) {
		transfer = t;
	}

	public void register(FileTablePanel panel, ActionPopupMenu menu) {
		localPanel = panel;
		localMenu = menu;
	}

	public void register(FileBrowserPanel panel, ActionPopupMenu menu) {
		remotePanel = panel;
	}

	public void registerDialog(InputDialog d) {
		dialog = d;
	}

	public void setLocalToolbar(ToolbarPanel p) {
	}

	public void setRemoteToolbar(ToolbarPanel p) {
	}

	public void setLocalPathField(PathTextField f) {
		localField = f;
	}

	public void setRemotePathField(PathTextField f) {
		remoteField = f;
	}

	public void setRefreshButton(RefreshButton b) {
	}

	public void setItemActionsEnabled(boolean b) {
		// These four act on the local popup menu only, so register(FileTablePanel,
		// ActionPopupMenu) must have run first.
		localMenu.setSecondEnabled(b);
	}

	public void setTransferActionsEnabled(boolean b) {
		localMenu.setActionItemEnabled(b);
	}

	public void setEditActionsEnabled(boolean b) {
		localMenu.setCheckEnabled(b);
	}

	public void setFileActionsEnabled(boolean b) {
		localMenu.setActionItem2Enabled(b);
	}

	public void selectionChanged() {
	}

	public void showBusy() {
	}

	public void hideBusy() {
	}

	// local jobs

	public void setLocalDirectory(File dir) {
		// Made absolute so the path field shows the full path and a relative directory is resolved
		// against the working directory.
		dir = dir.getAbsoluteFile();
		localPanel.setCurrentDirectory(dir);
		localField.setText(dir.getPath());
		if (started) {
			localRefresh();
		}
	}

	public void changeLocalDirectory(File dir) {
		setLocalDirectory(dir);
	}

	public void selectFile(File dir) {
		setLocalDirectory(dir);
	}

	public void localRefresh() {
		localPanel.startBackgroundTask();
	}

	public void refresh() {
		localRefresh();
		remoteRefresh();
	}

	public void sortFiles(Vector files, int from, int to) {
		// The end index is inclusive: from 2 to 5 sorts elements 2 to 5, four in all, by their
		// natural order, so the elements must be Comparable.
		Collections.sort(files.subList(from, to + 1));
	}

	public Enumeration getRoots() {
		Vector v = new Vector();
		// One root such as "/" on Unix-like systems, one per drive on Windows.
		File[] roots = File.listRoots();
		for (int i = 0; i < roots.length; i++) {
			v.addElement(roots[i]);
		}
		return v.elements();
	}

	public void goToLocalPath() {
		// False selects the local folder tree; goToRemotePath passes true.
		FileTreeDialog d = new FileTreeDialog(this, false, frame, "Go to folder");
		d.setLocationRelativeTo(frame);
		d.show();
	}

	public void localMakeDirectory() {
		// A null entry makes applyInput create a folder rather than rename one.
		showInput(null, "", "New folder");
	}

	public void localRename() {
		FileEntry e = selectedEntry();
		if (e != null) {
			showInput(e, e.getName(), "Rename");
		}
	}

	public void localDelete() {
		int[] rows = localPanel.getTable().getSelectedRows();
		// With nothing selected it returns without asking; nothing is deleted unless the user
		// answers Yes.
		if (rows.length == 0 || JOptionPane.showConfirmDialog(frame, "Delete the " + rows.length
				+ " selected entries?", "Delete", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		for (int i = 0; i < rows.length; i++) {
			FileEntry e = (FileEntry) localPanel.getTableModel().getValueAt(rows[i], 1);
			// An entry with permissions 0 is the parent entry and is skipped. File.delete removes
			// only files and empty directories.
			if (e.getPermissions() != 0) {
				new File(localPanel.getCurrentDirectory(), e.getName()).delete();
			}
		}
		localRefresh();
	}

	/** Shows the selected local file's content. */
	public void localView() {
		FileEntry e = selectedEntry();
		// Type 1 marks a directory, which has no content to show.
		if (e == null || e.getType() == 1) {
			return;
		}
		try {
			// The whole file is read into memory and decoded with the platform's default charset.
			showText(new String(java.nio.file.Files.readAllBytes(new File(localPanel.getCurrentDirectory(), e.getName()).toPath())), e.getName());
		} catch (java.io.IOException x) {
			showError("Error", x.getMessage());
		}
	}

	/** Input from the local folder and rename dialog: a rename when it has an entry. */
	public void applyInput(String oldName, String newName, FileEntry entry) {
		// The dialog is closed before the file work, so it is gone even when that work fails.
		dialog.dispose();
		File dir = localPanel.getCurrentDirectory();
		if (entry == null) {
			// With no entry this is the new-folder dialog: the folder is made in the current
			// directory; otherwise the entry is renamed within the same directory.
			new File(dir, newName).mkdir();
		} else {
			new File(dir, oldName).renameTo(new File(dir, newName));
		}
		localRefresh();
	}

	/** Input from the remote folder and rename dialog: a rename when it has an entry. */
	public void submitInput(String oldName, String newName, FileEntry entry) {
		dialog.dispose();
		try {
			if (entry == null) {
				client.makeDir(newName);
			} else {
				client.renameFile2(oldName, newName);
			}
		} catch (com.elrorio.filetransfer.TransferException e) {
			showError("Error", e.getMessage());
		}
		// The listing is reloaded even after a failure.
		remoteRefresh();
	}

	public void cancelInput() {
		dialog.dispose();
	}

	public void showHelp() {
		InfoDialog d = new InfoDialog(this, frame, "About");
		d.setLocationRelativeTo(frame);
		d.show();
	}

	private void showInput(FileEntry e, String value, String title) {
		// True marks the local dialog; showRemoteInput passes false for the remote one.
		InputDialog d = new InputDialog(this, e, value, true, frame, title);
		d.setLocationRelativeTo(frame);
		d.show();
	}

	/** The single selected local entry, not the parent entry (number 0 in ResourceHolder's list). */
	private FileEntry selectedEntry() {
		int[] rows = localPanel.getTable().getSelectedRows();
		// Exactly one row must be selected: with two rows selected the result is null.
		if (rows.length != 1) {
			return null;
		}
		FileEntry e = (FileEntry) localPanel.getTableModel().getValueAt(rows[0], 1);
		return e.getPermissions() == 0 ? null : e;
	}

	// site manager, connection and the remote table

	private SiteNode currentNode;
	/**
	 * The site manager's store, set by setModel; it is not the local table's model.
	 */
	private FileStore model;
	private String displayedDir;
	private javax.swing.JTextArea logArea;
	private StatusPanel statusPanel;

	public static void registerWindow(SiteDialog d) {
	}

	public FileTransfer getTransfer() {
		return transfer;
	}

	public FileTransfer getFileTransfer() {
		return transfer;
	}

	public FileFilter2 getFileFilter() {
		return transfer;
	}

	public String getProperty(String name) {
		return getParameter(name);
	}

	// the site manager shows every field and the site tree
	public boolean isTreeVisible() {
		return true;
	}

	public javax.swing.event.TreeSelectionListener getTreeListener() {
		return null;
	}

	public boolean showCertField() {
		return true;
	}

	public boolean showRemoteDirField() {
		return true;
	}

	public boolean showLocalDirField() {
		return true;
	}

	public boolean showProxySettings() {
		return true;
	}

	public boolean showSshSettings() {
		return true;
	}

	public boolean isHostEnabled() {
		return true;
	}

	public boolean isAnonymousEnabled() {
		return true;
	}

	public boolean isPassiveEnabled() {
		return true;
	}

	public boolean isProtocolEnabled() {
		return true;
	}

	public boolean isLocalDirSelected() {
		return false;
	}

	public String getIncludeNames() {
		return null;
	}

	public String getExcludeNames() {
		return null;
	}

	public void setCurrentNode(SiteNode node) {
		currentNode = node;
	}

	public SiteNode getCurrentNode() {
		return currentNode;
	}

	/** The site manager's sites after a connect; the site connected to opens it next time. */
	public void setModel(FileStore m) {
		model = m;
		// select marks currentNode and rewrites the sites file, so setCurrentNode must come first;
		// with a null node every site ends up unmarked.
		model.select(currentNode);
	}

	/** Opens the site manager; its connect button starts a ConnectionWorker. */
	public void connect() {
		new SiteDialog(this, frame, "Site Manager", true);
	}

	/** Called by ConnectionWorker once connected: lists the remote directory. */
	void setConnection(com.elrorio.filetransfer.FileTransfer t) {
		// client is set before anything else, so isConnected is already true when the status panel
		// and the listing are built; both steps go through the event thread or their own threads.
		client = t;
		showStatus();
		remoteRefresh();
	}

	public boolean isConnected() {
		return client != null;
	}

	public boolean isOnline() {
		return isConnected();
	}

	public void disconnect() {
		// Does nothing when not connected.
		if (client == null) {
			return;
		}
		try {
			client.disconnect();
		} catch (com.elrorio.filetransfer.TransferException e) {
			showError("Disconnect", e.getMessage());
		}
		// The connection is dropped even when disconnecting failed; the remote table and path
		// field are then cleared.
		client = null;
		remotePanel.setRows(new Vector());
		remoteField.setText("");
		showStatus();
	}

	public void remoteRefresh() {
		if (client != null) {
			// Each refresh starts a new loader thread over the remote panel.
			new FileListLoader(this, remotePanel).start();
		}
	}

	public void changeRemoteDirectory(String dir) {
		if (client == null) {
			return;
		}
		try {
			// When the change fails, the old listing stays and no reload runs.
			client.setDir(dir);
		} catch (com.elrorio.filetransfer.TransferException e) {
			showError("Change directory", e.getMessage());
			return;
		}
		remoteRefresh();
	}

	public void goToRemotePath() {
		FileTreeDialog d = new FileTreeDialog(this, true, frame, "Go to folder");
		d.setLocationRelativeTo(frame);
		d.show();
	}

	/** The directories of the remote listing shown, for the remote go-to dialog. */
	public Enumeration getPaths() {
		Vector v = new Vector();
		// Type 1 rows are directories; the parent entry (permissions 0) is left out.
		SortableTableModel m = FileBrowserPanel.getRenderer(remotePanel);
		for (int i = 0; i < m.getRowCount(); i++) {
			FileEntry e = (FileEntry) m.getValueAt(i, 1);
			if (e.getPermissions() != 0 && e.getType() == 1) {
				v.addElement(e.getName());
			}
		}
		return v.elements();
	}

	/** Whether to ask about an SSH host key: not when the site already keeps it. */
	public boolean confirmHostKey(String fingerprint) {
		// The user is asked when the current site keeps no host keys or does not keep this one;
		// currentNode must be set.
		return currentNode.getTokens() == null || !currentNode.getTokens().contains(fingerprint);
	}

	public Component getComponent() {
		return container;
	}

	public void finishOperation() {
		endOperation();
	}

	public void setDeleteEnabled(boolean b) {
	}

	public void setRenameEnabled(boolean b) {
	}

	public void setMakeDirEnabled(boolean b) {
	}

	public void setRequestedDir(String dir) {
	}

	public String getDisplayedDir() {
		return displayedDir;
	}

	public void setDisplayedDir(String dir) {
		displayedDir = dir;
		remoteField.setText(dir);
	}

	/** Sorts remote entries by name. */
	public void sort(Vector v, int from, int to) {
		// Elements are ordered by the library's NameComparator; the end index is inclusive, as in
		// sortFiles.
		Collections.sort(v.subList(from, to + 1), new com.elrorio.filetransfer.NameComparator());
	}

	public void showError(String title, String message) {
		showMessage(title, message);
	}

	public void showMessage(final String title, final String message) {
		// Run later on the event thread, so worker threads can report errors through this method.
		SwingUtilities.invokeLater(() -> {
			MessageDialog2 d = new MessageDialog2(this, frame, title, message);
			d.setLocationRelativeTo(frame);
			d.setVisible(true);
		});
	}

	/** The log area below the tables (ControlPanel). */
	void setLogArea(javax.swing.JTextArea a) {
		logArea = a;
	}

	public void appendLog(final String s) {
		// Runs on the event thread; setLogArea must have been called before this runnable runs,
		// and each message gets its own line.
		SwingUtilities.invokeLater(new Runnable() { public void run() { logArea.append(s + "\n"); } });
	}

	public void log(String s) {
		appendLog(s);
	}

	public void setStatus(String s) {
		appendLog(s);
	}

	public void setStatusText(String s) {
		appendLog(s);
	}

	/** Puts a new StatusPanel (online or offline) at the bottom of the window. */
	private void showStatus() {
		// The previous panel is removed first so the south region holds only the new one, and
		// validate lays the window out again.
		SwingUtilities.invokeLater(() -> {
			if (statusPanel != null) {
				frame.getContentPane().remove(statusPanel);
			}
			statusPanel = new StatusPanel(this);
			frame.getContentPane().add(statusPanel, java.awt.BorderLayout.SOUTH);
			frame.validate();
		});
	}

	public void deleteSelected() {
		remoteDelete();
	}

	public void selectPath(String path) {
		changeRemoteDirectory(path);
	}

	public void performAction() {
		uploadSelected();
	}

	public void performAlternateAction() {
		downloadSelected();
	}

	public void handleButtonAction() {
		performAction();
	}

	/** Closes the open input dialog. */
	public void close() {
		cancelInput();
	}

	/** Submits the open input dialog, as Enter in its text field does. */
	public void confirm() {
		// Builds the same event that Enter in the text field fires: its source is the field, its
		// id 0 and it has no command.
		dialog.actionPerformed(new java.awt.event.ActionEvent(InputDialog.getTextField(dialog), 0, null));
	}

	static FtpClient getDialogHandler(FtpClient c) {
		return c;
	}

	static void setDialogHandler(FtpClient c, InputDialog d) {
		c.dialog = d;
	}

	InputDialog getDialog() {
		return dialog;
	}

	// transfers and remote file jobs

	/** The open connection, set on connect. */
	com.elrorio.filetransfer.FileTransfer client;
	private boolean cancelled;

	public void uploadSelected() {
		if (!isConnected()) {
			return;
		}
		Vector files = new Vector();
		int[] rows = localPanel.getTable().getSelectedRows();
		for (int i = 0; i < rows.length; i++) {
			FileEntry e = (FileEntry) localPanel.getTableModel().getValueAt(rows[i], 1);
			// The parent entry is skipped; directories stay in the list.
			if (e.getPermissions() != 0) {
				files.addElement(new File(localPanel.getCurrentDirectory(), e.getName()));
			}
		}
		upload(files);
	}

	/** Uploads local files; one file whose remote copy is shorter is resumed. */
	void upload(Vector files) {
		FileTransferThread t = new FileTransferThread(client, this, files);
		// Resuming needs exactly one file and a remote row with the same name and a known size. A
		// remote copy of 4000 bytes against a 10000-byte local file resumes at 4000; a remote size
		// of 10000 or more, or an unknown size, starts from the beginning.
		FileEntry row = files.size() == 1 ? remoteRow(((File) files.elementAt(0)).getName()) : null;
		if (row != null && row.getSize() != null && row.getSize().longValue() < ((File) files.elementAt(0)).length()) {
			t.setOffset(row.getSize().longValue());
		}
		startTransfer(t);
	}

	/** Downloads the selected remote entries; one file whose local copy is shorter is resumed. */
	public void downloadSelected() {
		if (!isConnected()) {
			return;
		}
		Vector files = new Vector();
		int[] rows = FileBrowserPanel.getTable(remotePanel).getSelectedRows();
		for (int i = 0; i < rows.length; i++) {
			final FileEntry row = (FileEntry) FileBrowserPanel.getRenderer(remotePanel).getValueAt(rows[i], 1);
			if (row.getPermissions() != 0) {
				// A library entry carrying only the name and a directory flag, which is true for
				// type 1.
				files.addElement(new com.elrorio.filetransfer.FileEntry() {{ setName(row.getName()); setDirectory(row.getType() == 1); }});
			}
		}
		FileTransferWorker w = new FileTransferWorker(client, this, files);
		// Downloads go into the local table's current directory.
		w.setFiles(localPanel.getCurrentDirectory(), null);
		FileEntry row = files.size() == 1 ? remoteRow(((com.elrorio.filetransfer.FileEntry) files.elementAt(0)).getName()) : null;
		File local = row == null ? null : new File(localPanel.getCurrentDirectory(), row.getName());
		// The local copy must exist as a file: local 3000 bytes against remote 8000 resumes at
		// 3000; a local copy of 8000 or more starts over.
		if (row != null && row.getSize() != null && local.isFile() && local.length() < row.getSize().longValue()) {
			w.setOffset(local.length());
		}
		startTransfer(w);
	}

	/** Applies the ASCII/binary choice and clears an earlier abort before a transfer. */
	private void startTransfer(Thread t) {
		// The abort flag is cleared and the client reset before the mode is set, so an earlier
		// abort cannot stop the new transfer.
		cancelled = false;
		client.reset();
		try {
			if (ascii) {
				client.setAscii();
			} else {
				client.setBinary();
			}
		} catch (com.elrorio.filetransfer.TransferException e) {
			showError("Error", e.getMessage());
			// When setting the mode fails, the thread is never started.
			return;
		}
		t.start();
	}

	/** The remote row of that name, from the listing shown. */
	private FileEntry remoteRow(String name) {
		SortableTableModel m = FileBrowserPanel.getRenderer(remotePanel);
		for (int i = 0; i < m.getRowCount(); i++) {
			FileEntry e = (FileEntry) m.getValueAt(i, 1);
			// The first row with exactly that name wins; the parent entry never matches.
			if (e.getPermissions() != 0 && e.getName().equals(name)) {
				return e;
			}
		}
		return null;
	}

	/** The single selected remote entry, not the parent entry. */
	private FileEntry selectedRemote() {
		int[] rows = FileBrowserPanel.getTable(remotePanel).getSelectedRows();
		FileEntry e = rows.length == 1 ? (FileEntry) FileBrowserPanel.getRenderer(remotePanel).getValueAt(rows[0], 1) : null;
		// The parent entry counts as no selection.
		return e == null || e.getPermissions() == 0 ? null : e;
	}

	public void abort() {
		// The flag is set before the interrupt, so a transfer thread that sees the interrupt
		// already finds isCancelled true.
		cancelled = true;
		if (client != null) {
			client.interruptTransfer();
		}
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void remoteDelete() {
		// The selected view rows go to a TransferThread together with the table model, and the
		// delete runs on that thread.
		new TransferThread(this, FileBrowserPanel.getRenderer(remotePanel), FileBrowserPanel.getTable(remotePanel).getSelectedRows()).start();
	}

	public void remoteMakeDirectory() {
		if (!isConnected()) {
			return;
		}
		showRemoteInput(null, "", "New folder");
	}

	public void remoteRename() {
		FileEntry e = selectedRemote();
		if (e != null) {
			showRemoteInput(e, e.getName(), "Rename");
		}
	}

	private void showRemoteInput(FileEntry e, String value, String title) {
		InputDialog d = new InputDialog(this, e, value, false, frame, title);
		d.setLocationRelativeTo(frame);
		d.show();
	}

	/** Shows the selected remote file's content. */
	public void remoteView() {
		FileEntry e = selectedRemote();
		if (e == null || e.getType() == 1) {
			return;
		}
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		try {
			client.downloadToStream(out, e.getName());
		} catch (com.elrorio.filetransfer.TransferException x) {
			showError("Error", x.getMessage());
			return;
		}
		// The file is held in memory and decoded with the platform's default charset.
		showText(out.toString(), e.getName());
	}

	private void showText(String content, String title) {
		javax.swing.JTextArea text = new javax.swing.JTextArea(content, 20, 60);
		text.setEditable(false);
		JOptionPane.showMessageDialog(frame, new javax.swing.JScrollPane(text), title, JOptionPane.PLAIN_MESSAGE);
	}

	/** A text with its {0} arguments; a missing text stays missing. */
	public String format(String key, String[] args) {
		String s = getText(key);
		// The cast passes the array as the argument list: "Copied {0} of {1}" with {"3", "5"}
		// gives "Copied 3 of 5".
		return s == null ? null : java.text.MessageFormat.format(s, (Object[]) args);
	}

	public Component getParentComponent() {
		return container;
	}

	public Object getLastError() {
		return null;
	}

	// transfer options: whole directories, uploads into the remote directory shown
	public boolean isRecursiveUpload() {
		return true;
	}

	public int getDirectoryMode() {
		return 0;
	}

	public boolean getFileMode() {
		return true;
	}

	public String getUploadTarget() {
		return null;
	}

	public int getTargetPath() {
		return 0;
	}

	public boolean getTransferOptions() {
		return true;
	}

	public boolean isNotifyOnComplete() {
		return false;
	}

	// while a transfer runs: the tables are locked and the cursor waits; abort stays usable
	public void showProgress() {
		container.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
	}

	public void hideProgress() {
		// A null cursor makes the container use its parent's cursor again.
		container.setCursor(null);
	}

	public void beginOperation() {
		showProgress();
	}

	/** After a listing or a delete: the upload and download buttons work again. */
	public void endOperation() {
		hideProgress();
		// Both transfer panes of the frame are enabled again after the cursor is restored.
		setUploadEnabled(true);
		setDownloadEnabled(true);
	}

	public void setLocalEnabled(boolean b) {
		// Only the table itself is locked; the aliases below all lead to this method or to
		// setRemoteEnabled.
		localPanel.getTable().setEnabled(b);
	}

	public void setRemoteEnabled(boolean b) {
		FileBrowserPanel.getTable(remotePanel).setEnabled(b);
	}

	public void setControlsEnabled(boolean b) {
		setLocalEnabled(b);
		setRemoteEnabled(b);
	}

	public void disableLocalActions() { setLocalEnabled(false); }
	public void enableLocalActions() { setLocalEnabled(true); }
	public void disableRemoteActions() { setRemoteEnabled(false); }
	public void enableRemoteActions() { setRemoteEnabled(true); }
	public void disableLocalTree() { setLocalEnabled(false); }
	public void enableLocalTree() { setLocalEnabled(true); }
	public void disableRemoteTree() { setRemoteEnabled(false); }
	public void enableRemoteTree() { setRemoteEnabled(true); }
	public void disableLocalButtons() { setLocalEnabled(false); }
	public void enableLocalButtons() { setLocalEnabled(true); }
	public void disableRemoteButtons() { setRemoteEnabled(false); }
	public void enableRemoteButtons() { setRemoteEnabled(true); }
	public void disableLocalList() { setLocalEnabled(false); }
	public void enableLocalList() { setLocalEnabled(true); }
	public void disableRemoteList() { setRemoteEnabled(false); }
	public void enableRemoteList() { setRemoteEnabled(true); }
	public void setTransferEnabled(boolean b) { setControlsEnabled(b); }

	// the menu bar, the other buttons and the selection stay as they are
	public void disableMenuBar() {
	}

	public void enableMenuBar() {
	}

	public void setRefreshEnabled(boolean b) {
	}

	public void setUploadEnabled(boolean b) {
		// Uploads are switched through the frame's local pane and downloads through its remote
		// pane.
		frame.localPane.setEnabled(b);
	}

	public void setDownloadEnabled(boolean b) {
		frame.remotePane.setEnabled(b);
	}

	public void setKeepSelection(boolean b) {
	}

	public void setSelectionEnabled(boolean b) {
	}

	public void updateControls() {
	}

	public void refreshRemoteList() {
		remoteRefresh();
	}

	public void refreshLists() {
		refresh();
	}
}
