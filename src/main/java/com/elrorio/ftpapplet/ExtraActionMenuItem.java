package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/**
 * Local popup menu: views the selected file.
 */
public class ExtraActionMenuItem extends SettingsMenuItem implements Command {
	public ExtraActionMenuItem(ActionListener listener, FtpClient settings, String text) {
		super(listener, settings, text);
	}

	public void execute() {
		// Runs when the local popup item fires through Command.
		settings.localView();
	}
}
