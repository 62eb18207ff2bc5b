/*
 * Whenever the combo box's item state changes, has the PropertiesPanel refresh its proxy fields
 * through a static helper.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ModeComboListener implements ItemListener {
    final PropertiesPanel panel;

    ModeComboListener(PropertiesPanel propertiespaneltemp) {
        panel = propertiespaneltemp;
        
    }

    public void itemStateChanged(ItemEvent itemevent) {
        PropertiesPanel.refreshProxyFields(panel);
    }
}
