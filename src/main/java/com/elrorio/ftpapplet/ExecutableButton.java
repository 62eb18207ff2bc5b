/*
 * Button whose execute hands straight over to the client's handleButtonAction, so listeners
 * casting their source to Command can run it.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

public class ExecutableButton extends CommandButton implements Command {

    public ExecutableButton(ActionListener listener, FtpClient settings, String s) {
        super(listener, settings, s);
    }

    public void execute() {
        settings.handleButtonAction();
    }
}
