/*
 * A command button whose execute asks the FtpClient it was built with to upload the selected local
 * files.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/**
 * Uploads the selected local files.
 */
public class LocalPane extends CommandButton implements Command {
	public LocalPane(ActionListener listener, FtpClient settings, String text) {
		super(listener, settings, text);
	}

	public void execute() {
		settings.uploadSelected();
	}
}
