/*
 * Forwards each tree selection change, with its event, to the static
 * PropertiesPanel.handleTreeSelection for the panel given at construction.
 */
package com.elrorio.ftpapplet;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class TreeSelectionHandler implements TreeSelectionListener {
    final PropertiesPanel owner;

    TreeSelectionHandler(PropertiesPanel owner) {
        this.owner = owner;
    }

    public void valueChanged(TreeSelectionEvent treeSelectionEvent) {
        PropertiesPanel.handleTreeSelection(owner, treeSelectionEvent);
    }
}
