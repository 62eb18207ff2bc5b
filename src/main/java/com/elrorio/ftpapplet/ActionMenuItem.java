package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/**
 * File menu: opens the connection to a site.
 */
public class ActionMenuItem extends SettingsMenuItem implements Command {
	public ActionMenuItem(ActionListener listener, FtpClient settings, String text) {
		super(listener, settings, text);
	}

	/**
	 * Runs when the menu item fires through Command.
	 */
	public void execute() {
		settings.connect();
	}
}
