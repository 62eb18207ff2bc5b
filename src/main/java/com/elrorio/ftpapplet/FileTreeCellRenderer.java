/*
 * Draws each folder node in the tree by its file name, and keeps the default text for a filesystem
 * root, whose name is empty.
 */
package com.elrorio.ftpapplet;

import java.awt.Component;
import java.io.File;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows a folder in the tree by its name (a root by its path).
 */
class FileTreeCellRenderer extends DefaultTreeCellRenderer {
	FileTreeCellRenderer(FileTreeDialog owner) {
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		Object o = ((DefaultMutableTreeNode) value).getUserObject();
		// A root such as "/" has an empty name, so the text set by super stays in place; for a
		// File user object that text is its full path.
		if (o instanceof File && ((File) o).getName().length() > 0) {
			setText(((File) o).getName());
		}
		return this;
	}
}
