/*
 * Action handler that sets its file list panel's view to mode 2 and then updates the panel so the
 * new mode is shown.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeSwitchListener implements ActionListener {

    final FileListPanel owner;

    ModeSwitchListener(FileListPanel panel) {
        owner = panel;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        // The mode is set before updateView, so the update reads the new value.
        FileListPanel.getView(owner).mode = 2;
        FileListPanel.updateView(owner);
    }
}
