/*
 * Listens for tree selection changes and tells the FileTreePanel when the newly selected path ends
 * at the root node; it ignores every other selection.
 */
package com.elrorio.ftpapplet;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Notifies the file tree when its root node is selected.
 */

class RootSelectionListener implements TreeSelectionListener {
	final FileTreePanel fileTree;
	RootSelectionListener(FileTreePanel fileTree) {
		this.fileTree = fileTree;
	}
	public void valueChanged(TreeSelectionEvent e) {
		// Assumes every node in the tree is a SiteNode; any other node type makes this cast throw.
		SiteNode node = (SiteNode)e.getPath().getLastPathComponent();
		if (node.isRoot()) {
			FileTreePanel.handleRootSelected(fileTree);
		}
	}
}
