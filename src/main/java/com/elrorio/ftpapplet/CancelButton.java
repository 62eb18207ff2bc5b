package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

/**
 * The cancel button of the dialogs' button bars.
 */
public class CancelButton extends CommandButton {
	/**
	 * All behaviour comes from CommandButton with the given listeners, settings and label.
	 */
	public CancelButton(ActionListener al, KeyListener kl, FtpClient ftpSettings, String labelText) {
		super(al, kl, ftpSettings, labelText);
	}
}
