package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.JButton;

public class CommandButton extends JButton {
    protected AppSettings settings;

    public CommandButton(ActionListener listener, AppSettings settings, String s) {
        super(s);
        this.settings = settings;
        addActionListener(listener);
        setBackground(settings.getBackgroundColor());
        setForeground(settings.getForegroundColor());
    }

    public CommandButton(ActionListener listener, KeyListener keylistener, AppSettings settings, String s) {
        this(listener, settings, s);
        addKeyListener(keylistener);
    }
}
