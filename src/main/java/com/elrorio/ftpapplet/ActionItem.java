/*
 * Menu item that, when executed, runs one of two session actions on its FtpClient; which one is
 * fixed at construction by the flag.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

public class ActionItem extends SettingsMenuItem implements Command {
    boolean flag = false;

    public ActionItem(ActionListener actionListener, FtpClient settings, String text, boolean flag) {
        super(actionListener, settings, text);
        this.flag = flag;
        this.settings = settings;
    }

    public void execute() {
        // False runs the primary action and true runs the alternate one.
        if (!flag) {
            settings.performAction();
        } else {
            settings.performAlternateAction();
        }
    }
}
