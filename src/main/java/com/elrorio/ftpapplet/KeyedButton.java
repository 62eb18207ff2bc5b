package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

/**
 * this class represents a button on the screen.
 */
public class KeyedButton extends CommandButton {
    public KeyedButton(ActionListener al, KeyListener kl, FtpClient ftpSettings, String labelText) {
        super(al, kl, ftpSettings, labelText);
    }
}
