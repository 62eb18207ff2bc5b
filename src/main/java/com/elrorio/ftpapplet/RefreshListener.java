/*
 * Action handler that tells its key store model to refresh each time the bound control fires.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {
    final KeyStoreModel target;

    RefreshListener(KeyStoreModel target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        target.refresh();
    }
}
