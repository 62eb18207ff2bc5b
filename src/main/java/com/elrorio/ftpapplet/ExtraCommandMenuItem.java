package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/**
 * Local popup menu: goes to a folder chosen in the folder tree.
 */
public class ExtraCommandMenuItem extends SettingsMenuItem implements Command {
	public ExtraCommandMenuItem(ActionListener listener, FtpClient settings, String text) {
		super(listener, settings, text);
	}

	public void execute() {
		// Runs when the local popup item fires through Command.
		settings.goToLocalPath();
	}
}
