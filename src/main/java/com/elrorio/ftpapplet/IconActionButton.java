/*
 * A button that registers itself as its own action listener. On each click it asks the owning path
 * field's window to go to the remote or local path, depending on the field's file mode.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class IconActionButton extends JButton implements ActionListener
{
    private PathTextField owner;

    // CONSTRUCTORS

    public IconActionButton(PathTextField owner, ImageIcon icon,
                            ImageIcon rolloverIcon) {
        super();
        setIcon(icon);
        this.owner = owner;
        super.addActionListener(this);
    }

    // PUBLIC METHODS

    public void actionPerformed(ActionEvent event) {
        // A true file mode selects the remote path and false the local one.
        if (owner.getFileMode()) {
            owner.window.goToRemotePath();
        } else {
            owner.window.goToLocalPath();
        }
    }
}
