/*
 * Keeps the key file button, key file field and passphrase field enabled exactly when the key
 * authentication check box is selected. It is meant to be attached to that check box, and it reads
 * the box's state again for each of the three components.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckBoxToggleListener implements ActionListener
{
    final PropertiesPanel owner;

    CheckBoxToggleListener(PropertiesPanel panel)
    {
        owner = panel;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        PropertiesPanel.getKeyFileButton(owner).setEnabled(PropertiesPanel.getKeyAuthCheckBox(owner).isSelected());
        PropertiesPanel.getKeyFileField(owner).setEnabled(PropertiesPanel.getKeyAuthCheckBox(owner).isSelected());
        PropertiesPanel.getPassphraseField(owner).setEnabled(PropertiesPanel.getKeyAuthCheckBox(owner).isSelected());
    }
}
