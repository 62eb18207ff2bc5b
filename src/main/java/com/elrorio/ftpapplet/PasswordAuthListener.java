/*
 * On each action event, enables the panel's password field exactly when its
 * password-authentication check box is selected, reading both through static accessors.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasswordAuthListener implements ActionListener
{
    final PropertiesPanel panel;

    PasswordAuthListener(PropertiesPanel propertiespaneltemp)
    {
        panel = propertiespaneltemp;
        
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        PropertiesPanel.getPasswordField(panel).setEnabled(PropertiesPanel.getPasswordAuthCheckBox(panel).isSelected());
    }
}
