/*
 * Button that registers the given action listener, keeps the FtpClient for subclasses and takes
 * its colours from it; the second constructor also attaches a key listener.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.JButton;

public class CommandButton extends JButton {
    protected FtpClient settings;

    public CommandButton(ActionListener listener, FtpClient settings, String s) {
        super(s);
        this.settings = settings;
        addActionListener(listener);
        setBackground(settings.getBackgroundColor());
        setForeground(settings.getForegroundColor());
    }

    public CommandButton(ActionListener listener, KeyListener keylistener, FtpClient settings, String s) {
        this(listener, settings, s);
        addKeyListener(keylistener);
    }
}
