package com.elrorio.ftpapplet;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Disposes the folder dialog when its window is closed.
 */
class CloseWindowListener extends WindowAdapter {
	final FileTreeDialog owner;

	CloseWindowListener(FileTreeDialog owner) {
		this.owner = owner;
	}

	/**
	 * dispose, not just hiding, releases the dialog's native window resources.
	 */
	public void windowClosing(WindowEvent e) {
		owner.dispose();
	}
}
