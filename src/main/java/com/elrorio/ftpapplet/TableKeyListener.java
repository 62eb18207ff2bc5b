package com.elrorio.ftpapplet;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Keys of the local table, the twin of KeyHandler: Enter opens, Delete deletes.
 */
class TableKeyListener extends KeyAdapter {
	final FileTablePanel owner;

	TableKeyListener(FileTablePanel owner) {
		this.owner = owner;
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			// Enter opens on press.
			FileTablePanel.openSelectedOf(owner, e);
		}
	}

	public void keyReleased(KeyEvent e) {
		// Delete acts on release, and only while the controller allows deleting.
		if (e.getKeyCode() == KeyEvent.VK_DELETE && FileTablePanel.controllerOf(owner).isDeleteAllowed()) {
			FileTablePanel.controllerOf(owner).localDelete();
		}
	}
}
