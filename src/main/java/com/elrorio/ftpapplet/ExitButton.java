package com.elrorio.ftpapplet;

import java.awt.Container;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 * Command that hides and disposes the main frame, then exits the VM.
 */
public class ExitButton extends SettingsMenuItem implements Command {
    public ExitButton(ActionListener al, FtpClient ftpc, String labelText) {
        super(al, ftpc, labelText);
    }

    public void execute() {
        Container c = settings.getMainWindow();
        if (c instanceof JFrame) {
            JFrame f = (JFrame) c;
			f.setVisible(false);
			f.dispose();
            System.exit(1);
        }
    }
}
