package com.elrorio.ftpapplet;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * Selects ASCII file transfers on the controller when it is selected.
 */
public class AsciiButton extends JRadioButton implements Command {
	private FtpClient settings;

	public AsciiButton(AppletFrame frame, FtpClient settings, ButtonGroup group) {
		super("ASCII");
		this.settings = settings;
		setBackground(settings.getBackgroundColor());
		addItemListener(frame);
	}

	public void execute() {
		// Item events also fire on deselection, so only the newly selected button acts; switching
		// to Binary does not call setAscii.
		if (isSelected()) {
			settings.setAscii();
		}
	}
}
