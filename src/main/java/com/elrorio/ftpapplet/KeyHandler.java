/*
 * Listens for keys on a FileBrowserPanel. Pressing Enter opens the selected entry through the
 * panel. Releasing Delete asks the panel's FtpClient to delete the selection, but only when that
 * client reports deletion as allowed.
 */
package com.elrorio.ftpapplet;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyHandler extends KeyAdapter {
    final FileBrowserPanel owner;


    KeyHandler(FileBrowserPanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
            FileBrowserPanel.openSelected(owner);
        }
    }

    @Override
    public void keyReleased(KeyEvent keyEvent) {
        boolean controlFlag = FtpClient.controlFlag;
        int code = keyEvent.getKeyCode();
        if (!controlFlag) {
            if (code != KeyEvent.VK_DELETE) {
                return;
            }
            FtpClient bundle = FileBrowserPanel.getClient(owner);
            if (controlFlag) {
                bundle.deleteSelected();
                return;
            }
            // Here code is reused as a flag that is 1 when deletion is allowed, so the check below
            // doubles as the permission test.
            code = bundle.isDeleteAllowed() ? 1 : 0;
        }
        if (code == 0) {
            return;
        }
        FtpClient bundle = FileBrowserPanel.getClient(owner);
        bundle.deleteSelected();
    }
}
