/*
 * Adapter that turns any action event into a call to the owner KeyStoreModel's handleAction,
 * ignoring the event's contents.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to its owner.
 */ 

class OwnerActionListener implements ActionListener {   
    final KeyStoreModel owner;
    
    OwnerActionListener(KeyStoreModel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        owner.handleAction();
    }
}
