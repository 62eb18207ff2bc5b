package com.elrorio.ftpapplet;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A folder of the folder tree (a File, or a remote path as a String). The flag tells
 * whether its subfolders have been read; they are read when first asked for.
 */
class TreeNodeWithFlag extends DefaultMutableTreeNode {
	final FileTreeDialog owner;
	private boolean expanded;

	TreeNodeWithFlag(FileTreeDialog owner, Object folder) {
		super(folder);
		this.owner = owner;
	}

	/** Reads the subfolders now. */
	void setExpanded(boolean b) {
		// Reads once, and only for a local File; a String folder never gets children here.
		if (b && !expanded && userObject instanceof File) {
			expanded = true;
			File[] files = ((File) userObject).listFiles();
			// listFiles gives null for an unreadable folder, which then stays empty and is not
			// read again.
			for (int i = 0; files != null && i < files.length; i++) {
				if (files[i].isDirectory()) {
					add(new TreeNodeWithFlag(owner, files[i]));
				}
			}
		}
	}

	public int getChildCount() {
		// Any count triggers the read.
		setExpanded(true);
		return super.getChildCount();
	}

	public boolean isLeaf() {
		// Every File shows as expandable even with no subfolders; a String is always a leaf.
		return !(userObject instanceof File);
	}
}
