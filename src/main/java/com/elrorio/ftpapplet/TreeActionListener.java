/*
 * Forwards every action event, unchanged, to the owning FileTreeDialog's handleEvent, so all of
 * the handling logic lives in the dialog.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TreeActionListener implements ActionListener
{
    // MEMBER VARIABLES

    final FileTreeDialog owner;

    // CONSTRUCTORS

    TreeActionListener(FileTreeDialog owner) {
        this.owner = owner;
    }

    // INTERFACE ActionListener

    public void actionPerformed(ActionEvent event) {
        owner.handleEvent(event);
    }
}
