/*
 * Forwards every action event it receives to the static ActionPanel.handleAction, passing the
 * panel given at construction.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandler implements ActionListener
{
  final ActionPanel target;

  ActionHandler(ActionPanel panel)
  {
    this.target = panel;
  }

  public void actionPerformed(ActionEvent actionevent)
  {
    ActionPanel.handleAction(target);
  }
}
