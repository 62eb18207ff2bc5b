/*
 * Menu command whose execute calls close on the FtpClient host when closeOnly is set or
 * FtpClient.guard is true. Otherwise it calls confirm instead of close.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

public class ConfirmAction extends SettingsMenuItem implements Command {
    boolean closeOnly = false;

    public ConfirmAction(ActionListener l, FtpClient host, String cmd, boolean closeOnly) {
        super(l, host, cmd);
        this.closeOnly = closeOnly;
        // settings is pointed at the host so that execute acts on it.
        this.settings = host;
    }

    public void execute() {
        boolean f = FtpClient.guard;
        if (f || closeOnly) {
            settings.close();
        }

        if (true != f) {
            if (closeOnly) {
                return;
            }
            settings.confirm();
        }
    }
}
