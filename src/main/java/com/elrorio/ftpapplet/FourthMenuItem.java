/*
 * A menu item whose command opens the About dialog through the controller it passes to its
 * superclass.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/**
 * Help menu: shows the about dialog.
 */
public class FourthMenuItem extends SettingsMenuItem implements Command {
	public FourthMenuItem(ActionListener listener, FtpClient settings, String text) {
		super(listener, settings, text);
	}

	public void execute() {
		settings.showHelp();
	}
}
