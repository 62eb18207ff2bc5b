package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/**
 * Popup menu: deletes the selected entries.
 */
public class PopupSecondMenuItem extends SettingsMenuItem implements Command {
	/** true in the remote table's menu. */
	boolean remote = false;

	public PopupSecondMenuItem(ActionListener listener, FtpClient settings, String text, boolean remote) {
		super(listener, settings, text);
		this.remote = remote;
	}

	public void execute() {
		// One class serves both tables; the flag set at construction picks the side.
		if (!remote) {
			settings.localDelete();
		} else {
			settings.remoteDelete();
		}
	}
}
