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

	private static AppletFrame frame;

	private Container container;
	private Properties resources;
	private Color background;
	private boolean toolbarEnabled, popupMenuEnabled, deleteAllowed;
	private boolean started;
	boolean ascii;

	private FileTransfer transfer;
	private FileTablePanel localPanel;
	private ActionPopupMenu localMenu;
	private FileBrowserPanel remotePanel;
	private ActionPopupMenu remoteMenu;
	private PathTextField localField, remoteField;
	private ToolbarPanel localToolbar, remoteToolbar;
	private RefreshButton refreshButton;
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
		return !(container instanceof JApplet);
	}

	/** Lists the local directory once the window is up. */
	public void start() {
		started = true;
		localRefresh();
	}

	public void initialize() {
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
		return transfer == null ? null : (String) transfer.settings.get(name);
	}

	public String getSetting(String name) {
		return getParameter(name);
	}

	/** Reloads the window's texts from the resources. */
	public void refreshTexts() {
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
		remoteMenu = menu;
	}

	public void registerDialog(InputDialog d) {
		dialog = d;
	}

	public void setLocalToolbar(ToolbarPanel p) {
		localToolbar = p;
	}

	public void setRemoteToolbar(ToolbarPanel p) {
		remoteToolbar = p;
	}

	public void setLocalPathField(PathTextField f) {
		localField = f;
	}

	public void setRemotePathField(PathTextField f) {
		remoteField = f;
	}

	public void setRefreshButton(RefreshButton b) {
		refreshButton = b;
	}

	public void setItemActionsEnabled(boolean b) {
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
		Collections.sort(files.subList(from, to + 1));
	}

	public Enumeration getRoots() {
		Vector v = new Vector();
		File[] roots = File.listRoots();
		for (int i = 0; i < roots.length; i++) {
			v.addElement(roots[i]);
		}
		return v.elements();
	}

	public void goToLocalPath() {
		FileTreeDialog d = new FileTreeDialog(this, false, frame, "Go to folder");
		d.setLocationRelativeTo(frame);
		d.show();
	}

	public void localMakeDirectory() {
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
		if (rows.length == 0 || JOptionPane.showConfirmDialog(frame, "Delete the " + rows.length
				+ " selected entries?", "Delete", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		for (int i = 0; i < rows.length; i++) {
			FileEntry e = (FileEntry) localPanel.getTableModel().getValueAt(rows[i], 1);
			if (e.getPermissions() != 0) {
				new File(localPanel.getCurrentDirectory(), e.getName()).delete();
			}
		}
		localRefresh();
	}

	public void localView() {
	}

	/** Input from the local folder and rename dialog: a rename when it has an entry. */
	public void applyInput(String oldName, String newName, FileEntry entry) {
		dialog.dispose();
		File dir = localPanel.getCurrentDirectory();
		if (entry == null) {
			new File(dir, newName).mkdir();
		} else {
			new File(dir, oldName).renameTo(new File(dir, newName));
		}
		localRefresh();
	}

	public void submitInput(String oldName, String newName, FileEntry entry) {
		dialog.dispose();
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
		InputDialog d = new InputDialog(this, e, value, true, frame, title);
		d.setLocationRelativeTo(frame);
		d.show();
	}

	/** The single selected local entry, not the parent entry (number 0 in ResourceHolder's list). */
	private FileEntry selectedEntry() {
		int[] rows = localPanel.getTable().getSelectedRows();
		if (rows.length != 1) {
			return null;
		}
		FileEntry e = (FileEntry) localPanel.getTableModel().getValueAt(rows[0], 1);
		return e.getPermissions() == 0 ? null : e;
	}

	// remote side: there is no connection until the site manager connects

	public boolean isConnected() {
		return false;
	}

	public void connect() {
	}

	public void disconnect() {
	}

	public void abort() {
	}

	public void remoteRefresh() {
	}

	public void remoteDelete() {
	}

	public void deleteSelected() {
		remoteDelete();
	}

	public void remoteView() {
	}

	public void remoteMakeDirectory() {
	}

	public void remoteRename() {
	}

	public void changeRemoteDirectory(String dir) {
	}

	public void goToRemotePath() {
	}

	public Enumeration getPaths() {
		return new Vector().elements();
	}

	public void selectPath(String path) {
		changeRemoteDirectory(path);
	}

	public void uploadSelected() {
	}

	public void downloadSelected() {
	}

	public void performAction() {
		uploadSelected();
	}

	public void performAlternateAction() {
		downloadSelected();
	}
}
