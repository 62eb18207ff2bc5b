/*
 * A settings menu item that also acts as a Command, and executing it tells the FtpClient given at
 * construction to disconnect.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/**
 * Command that disconnects the client.
 */
public class DisconnectButton extends SettingsMenuItem implements Command {
    public DisconnectButton(ActionListener al, FtpClient settings, String labelText) {
        super(al, settings, labelText);
        this.settings = settings;
    }

    public void execute() {
        settings.disconnect();
    }
}
