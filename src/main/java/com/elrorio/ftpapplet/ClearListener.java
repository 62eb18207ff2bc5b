/*
 * Button handler that removes an entry from its confirm panel and then refreshes that panel.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearListener implements ActionListener {

    final ConfirmPanel target;

    ClearListener(ConfirmPanel target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        // Removal runs first so that the following refresh already reflects the removed entry.
        ConfirmPanel.removeEntry(target);
        ConfirmPanel.refresh(target);
    }
}
