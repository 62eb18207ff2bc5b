/*
 * Reorders each parent's children by the comparator the first time the tree asks about them.
 */
package com.elrorio.ftpapplet;

import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Tree model that shows each node's children in the comparator's order.
 */
class SortedTreeModel extends DefaultTreeModel {
	private Comparator comparator;
	private Hashtable sorted = new Hashtable();

	SortedTreeModel(TreeNode root, Comparator comparator) {
		super(root);
		this.comparator = comparator;
	}

	public int getChildCount(Object parent) {
		int count = super.getChildCount(parent);
		// put returns null only for a parent not yet recorded, so each parent with two or more
		// children is sorted once; children added later stay in insertion order. Parents with
		// fewer children are not recorded and are checked again on later calls.
		if (count > 1 && sorted.put(parent, parent) == null) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) parent;
			Vector children = new Vector(Collections.list(node.children()));
			Collections.sort(children, comparator);
			node.removeAllChildren();
			for (int i = 0; i < children.size(); i++) {
				node.add((DefaultMutableTreeNode) children.elementAt(i));
			}
		}
		return count;
	}

	public Object getChild(Object parent, int index) {
		// Counting first makes sure an index refers to the sorted order even when no count was
		// asked before.
		getChildCount(parent);
		return super.getChild(parent, index);
	}
}
