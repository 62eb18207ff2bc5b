/*
 * A command button whose execute asks the FtpClient it was built with to download the selected
 * remote files.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/**
 * Downloads the selected remote files.
 */
public class RemotePane extends CommandButton implements Command {
	public RemotePane(ActionListener listener, FtpClient settings, String text) {
		super(listener, settings, text);
	}

	public void execute() {
		settings.downloadSelected();
	}
}
