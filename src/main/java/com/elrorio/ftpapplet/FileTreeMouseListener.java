package com.elrorio.ftpapplet;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click in the folder tree accepts the folder.
 */
class FileTreeMouseListener extends MouseAdapter {
	final FileTreeDialog owner;

	FileTreeMouseListener(FileTreeDialog owner) {
		this.owner = owner;
	}

	public void mouseClicked(MouseEvent e) {
		// Exactly two clicks: a third click in the same run is not passed on again.
		if (e.getClickCount() == 2) {
			owner.handleEvent(e);
		}
	}
}
