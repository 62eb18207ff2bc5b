package com.elrorio.ftpapplet;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JSplitPane;

public class SiteDialog extends JDialog {
	protected FileTreePanel tree;
	private PropertiesPanel editor;
	private ConfirmDialog buttons;
	private FileStore model;
	FtpClient client;
	private FileTransfer transfer;
	private boolean newSite = true;
	private static final String[] strings;

	static {
		String[] s = new String[]{
			"".intern(),
			"".intern()
			};
		strings = new String[]{s[0], s[1]};
	}


	/**
	 * The two constructors differ only in the owner's type. Any exception during setup is printed
	 * and swallowed, which can leave the dialog partly built.
	 */
	public SiteDialog(FtpClient appSettings, JFrame mw, String name, boolean newSite) {
		super(mw, name);
		try {
			client = appSettings;
			transfer = client.getTransfer();
			model = new SettingsModel(transfer);
			this.newSite = newSite;
			buildUi();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public SiteDialog(FtpClient appSettings, Frame mw, String name, boolean newSite) {
		super(mw, name);
		try {
			client = appSettings;
			transfer = client.getTransfer();
			model = new SettingsModel(transfer);
			this.newSite = newSite;
			buildUi();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void buildUi() {
		try {
			// Modality is set before setVisible at the end, so that call blocks until the dialog
			// is closed.
			setModal(true);
			getContentPane().setBackground(client.getBackgroundColor());
			editor = new PropertiesPanel(client, newSite);
			// The editor is preloaded only when the model already has a selection; otherwise it
			// starts with no node.
			if (model.hasSelection()) {
				editor.setNode(model.getSelected());
			}
			editor.setRegistry(model);
			buttons = new ConfirmDialog(this);
			if (client.isTreeVisible()) {
				tree = new FileTreePanel(model);
				tree.attach(client.getTreeListener());
				tree.attach(editor.treeSelectionListener);
				tree.attach(buttons.okButton);
				tree.attach(buttons.cancelButton);
				tree.attach(editor.callback);
				// All listeners are attached before build, so they receive events from the built
				// tree.
				tree.build();
				JSplitPane pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tree, editor);
				pane.setContinuousLayout(true);
				pane.setOneTouchExpandable(true);
				getContentPane().setLayout(new BorderLayout());
				// When a constraint string is empty, null is passed instead, which BorderLayout
				// places in the center.
				getContentPane().add(pane, strings[1].isEmpty() ? null : strings[1]);
				getContentPane().add(buttons, strings[0].isEmpty() ? null : strings[0]);
				setDefaultCloseOperation(DISPOSE_ON_CLOSE);
				tree.attach(editor);
			} else {
				getContentPane().setLayout(new BorderLayout());
				getContentPane().add(editor, strings[1].isEmpty() ? null : strings[1]);
				getContentPane().add(buttons, strings[0].isEmpty() ? null : strings[0]);
				this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			}
			pack();
			// The window is registered before setVisible, because for a modal dialog that call
			// does not return until the dialog closes.
			FtpClient.registerWindow(this);
			setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void clear() {
		editor.clear();
	}


	/**
	 * Saves the editor and passes its node to the tree while the dialog stays open.
	 */
	public void apply() throws Exception {
		editor.save();
		tree.attach(editor.node);
	}


	/**
	 * The editor must be saved before its node is read. The model is handed to the client only
	 * after dispose, and the ConnectionWorker starts last, on its own thread.
	 */
	public void finish() {
		editor.save();
		client.setCurrentNode(editor.node);
		setVisible(false);
		dispose();
		client.setModel(model);
		new ConnectionWorker(client).start();
	}

}
