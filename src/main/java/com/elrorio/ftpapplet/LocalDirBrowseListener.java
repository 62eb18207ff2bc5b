/*
 * Opens a chooser limited to directories over the panel's parent and, only on approval, writes the
 * chosen folder's absolute path into the panel's local directory field; cancelling leaves the
 * field as it was.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

/**
 * Picks the site's local directory.
 */
class LocalDirBrowseListener implements ActionListener {
	final PropertiesPanel owner;

	LocalDirBrowseListener(PropertiesPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showOpenDialog(owner.getParent()) == JFileChooser.APPROVE_OPTION) {
			PropertiesPanel.getLocalDirField(owner).setText(chooser.getSelectedFile().getAbsolutePath());
		}
	}
}
