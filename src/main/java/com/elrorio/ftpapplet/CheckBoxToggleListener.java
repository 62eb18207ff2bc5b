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
        PropertiesPanel.getKeyBrowseButton(owner).setEnabled(PropertiesPanel.getKeyAuthCheckBox(owner).isSelected());
        PropertiesPanel.getKeyFileField(owner).setEnabled(PropertiesPanel.getKeyAuthCheckBox(owner).isSelected());
        PropertiesPanel.getKeyPassphraseField(owner).setEnabled(PropertiesPanel.getKeyAuthCheckBox(owner).isSelected());
    }
}
