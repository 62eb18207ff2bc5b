package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/**
 * this class represents the refresh button on the screen.
 */
public class RefreshButton extends CommandButton implements Command {
  public RefreshButton(ActionListener al, FtpClient ftpc, String labelText) {
    super(al, ftpc, labelText);
    ftpc.setRefreshButton(this);
  }

  public void execute() {
    settings.refresh();
  }
}
