package com.elrorio.ftpapplet;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * Selects Binary file transfers on the controller when it is selected.
 */
public class BinaryButton extends JRadioButton implements Command {
	private FtpClient settings;

	public BinaryButton(AppletFrame frame, FtpClient settings, ButtonGroup group) {
		super("Binary");
		this.settings = settings;
		setBackground(settings.getBackgroundColor());
		addItemListener(frame);
	}

	public void execute() {
		// Deselecting Binary when ASCII is chosen fires here too and is ignored.
		if (isSelected()) {
			settings.setBinary();
		}
	}
}
