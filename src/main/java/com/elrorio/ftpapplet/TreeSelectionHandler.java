package com.elrorio.ftpapplet;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class TreeSelectionHandler implements TreeSelectionListener {
    final SiteEditorPanel owner;

    TreeSelectionHandler(SiteEditorPanel owner) {
        this.owner = owner;
    }

    public void valueChanged(TreeSelectionEvent treeSelectionEvent) {
        SiteEditorPanel.handleTreeSelection(owner, treeSelectionEvent);
    }
}
