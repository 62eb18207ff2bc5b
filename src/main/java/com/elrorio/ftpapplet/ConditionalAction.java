/*
 * Refreshes either the local or the remote file listing through the shared FtpClient when
 * executed, with the side fixed by the flag passed at construction.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

public class ConditionalAction extends SettingsMenuItem
    implements Command {
        
    // MEMBER VARIABLES

    /** Run on/off flag. */
    boolean enabled = false;

    // CONSTRUCTORS

    public ConditionalAction(ActionListener listener, FtpClient settings,
                            String name, boolean enabled) {
        super(listener, settings, name);
        this.enabled = enabled;
    }

    // PUBLIC METHODS

    public void execute() {
        // False selects the local refresh and true the remote one.
        if (!enabled) {
            settings.localRefresh();
        } else {
            settings.remoteRefresh();
        }
    }
}
