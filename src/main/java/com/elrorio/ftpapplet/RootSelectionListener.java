package com.elrorio.ftpapplet;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Notifies the file tree when its root node is selected.
 */

class RootSelectionListener implements TreeSelectionListener {
	final FileTree fileTree;
	RootSelectionListener(FileTree fileTree) {
		this.fileTree = fileTree;
	}
	public void valueChanged(TreeSelectionEvent e) {
		SiteNode node = (SiteNode)e.getPath().getLastPathComponent();
		if (node.isRoot()) {
			FileTree.handleRootSelected(fileTree);
		}
	}
}
