package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/**
 * File menu: reloads the texts of the window.
 */
public class SecondMenuItem extends SettingsMenuItem implements Command {
	public SecondMenuItem(ActionListener listener, FtpClient settings, String text) {
		super(listener, settings, text);
	}

	public void execute() {
		// Texts are reread each time the item is chosen.
		settings.refreshTexts();
	}
}
