package com.elrorio.ftpapplet;

import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * The buttons below a table: refresh, delete, view, new folder and rename, and on the
 * remote side also disconnect, connect, abort and help (the ToolbarButton modes).
 */
public class ToolbarPanel extends JPanel implements ActionListener {
	private static final String[] names = { "Refresh", "Delete", "View", "New folder", "Rename", "Disconnect",
			"Connect", "Abort", "Help" };
	private boolean local;
	private FtpClient settings;

	public ToolbarPanel(boolean local, FtpClient settings) {
		// Five columns: the local panel fills one row, the remote panel two.
		super(new GridLayout(0, 5, 2, 2));
		this.local = local;
		this.settings = settings;
		setBackground(settings.getBackgroundColor());
		// The local panel gets only the first five names, refresh through rename. The mode is the
		// index into names.
		int count = local ? 5 : names.length;
		for (int mode = 0; mode < count; mode++) {
			ToolbarButton b = new ToolbarButton(this, this, mode, null, names[mode]);
			b.setText(names[mode]);
			b.setMargin(new Insets(1, 1, 1, 1));
			add(b);
		}
	}

	public void actionPerformed(ActionEvent e) {
		((Command) e.getSource()).execute();
	}

	/** The texts are the panel's own, so there is nothing to reload. */
	public void refreshText() {
	}

	static FtpClient getSettings(ToolbarPanel p) {
		return p.settings;
	}

	static boolean isLocal(ToolbarPanel p) {
		return p.local;
	}
}
