/*
 * A settings menu item that satisfies Command, but executing it has no effect.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/**
 * Command that does nothing when executed.
 */
public class NoOpButton extends SettingsMenuItem implements Command {
    public NoOpButton(ActionListener al, FtpClient ftpc, String labelText) {
        super(al, ftpc, labelText);
    }

    public void execute() {
    }
}
