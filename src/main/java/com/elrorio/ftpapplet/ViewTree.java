/*
 * A JTree over the given model that always asks an enclosing scroll pane for a fixed viewport of
 * 200 by 250 pixels, whatever the tree contains.
 */
package com.elrorio.ftpapplet;

import java.awt.Dimension;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

class ViewTree extends JTree
{
    // MEMBER VARIABLES

    final FileTreeDialog owner;

    // CONSTRUCTORS

    ViewTree(FileTreeDialog owner, TreeModel treeModel) {
        super(treeModel);
        this.owner = owner;
    }

    // PUBLIC METHODS

    public Dimension getPreferredScrollableViewportSize() {
        return new Dimension(200, 250);
    }
}
