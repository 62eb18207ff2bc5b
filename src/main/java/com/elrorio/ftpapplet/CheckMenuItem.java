package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/**
 * Popup menu: renames the selected entry.
 */
public class CheckMenuItem extends SettingsMenuItem implements Command {
	/** true in the remote table's menu. */
	boolean remote = false;

	public CheckMenuItem(ActionListener listener, FtpClient settings, String text, boolean remote) {
		super(listener, settings, text);
		this.remote = remote;
	}

	public void execute() {
		// remote decides which table's rename runs: false means the local table, true the remote
		// one.
		if (!remote) {
			settings.localRename();
		} else {
			settings.remoteRename();
		}
	}
}
