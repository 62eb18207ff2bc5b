/*
 * A toolbar button whose integer mode selects which FtpClient operation execute runs. Click events
 * go to the listener passed in, while execute is a separate entry point. Modes 0 to 4 ask the
 * owning ToolbarPanel at call time whether it is local, so one button follows the panel's current
 * side. Modes 5 to 8 each call a single connection-level or help method.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

class ToolbarButton extends JButton implements Command
{
    /**
     * Fixed at construction and checked only when execute runs.
     */
    private int mode;
    final ToolbarPanel owner;

    public ToolbarButton(ToolbarPanel owner,
                         ActionListener listener, int mode, ImageIcon icon,
                         String toolTipText) {
        super(icon);
        this.owner = owner;
        this.mode = mode;
        addActionListener(listener);
        setToolTipText(toolTipText);
        // The colour is read once here, so later changes to the settings colour do not reach an
        // existing button.
        setBackground(ToolbarPanel.getSettings(owner).getBackgroundColor());
    }

    public void execute() {
        // Mode map: 0 refresh, 1 delete, 2 view, 3 make directory, 4 rename, 5 disconnect, 6
        // connect, 7 abort, 8 help.
        switch(mode) {
        case 0:
            if (ToolbarPanel.isLocal(owner)) {
                ToolbarPanel.getSettings(owner).localRefresh();
            } else {
                ToolbarPanel.getSettings(owner).remoteRefresh();
            }
            break;
        case 1:
            if (ToolbarPanel.isLocal(owner)) {
                ToolbarPanel.getSettings(owner).localDelete();
            } else {
                ToolbarPanel.getSettings(owner).remoteDelete();
            }
            break;
        case 2:
            if (ToolbarPanel.isLocal(owner)) {
                ToolbarPanel.getSettings(owner).localView();
            } else {
                ToolbarPanel.getSettings(owner).remoteView();
            }
            break;
        case 3:
            if (ToolbarPanel.isLocal(owner)) {
                 ToolbarPanel.getSettings(owner).localMakeDirectory();
            } else {
                ToolbarPanel.getSettings(owner).remoteMakeDirectory();
            }
            break;
        case 4:
            if (ToolbarPanel.isLocal(owner)) {
                ToolbarPanel.getSettings(owner).localRename();
            } else {
                ToolbarPanel.getSettings(owner).remoteRename();
            }
            break;
        case 5:
            ToolbarPanel.getSettings(owner).disconnect();
            break;
        case 6:
            ToolbarPanel.getSettings(owner).connect();
            break;
        case 7:
            ToolbarPanel.getSettings(owner).abort();
            break;
        case 8:
            ToolbarPanel.getSettings(owner).showHelp();
            break;
        // An out-of-range mode is accepted by the constructor and fails only here, the first time
        // the button is executed.
        default:
            throw new IllegalArgumentException();
        }
    }
}
