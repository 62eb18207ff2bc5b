package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Menu item that holds the controller; the menu-item counterpart of CommandButton.
 */
public class SettingsMenuItem extends JMenuItem {
	protected FtpClient settings;

	public SettingsMenuItem(ActionListener listener, FtpClient settings, String s) {
		super(s);
		this.settings = settings;
		// The listener is added here once, so subclasses must not add it again.
		addActionListener(listener);
	}
}
