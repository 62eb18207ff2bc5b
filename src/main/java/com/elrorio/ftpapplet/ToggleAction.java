/*
 * Creates a directory either locally or remotely through the FtpClient when executed, choosing the
 * side by the flag given at construction.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

public class ToggleAction extends SettingsMenuItem
    implements Command {
        
    // MEMBER VARIABLES

    /** Run on/off flag. */
    boolean enabled = false;

    // CONSTRUCTORS

    public ToggleAction(ActionListener listener, FtpClient settings,
                            String name, boolean enabled) {
        super(listener, settings, name);
        this.enabled = enabled;
        // Assigns the settings reference again after the superclass constructor has already been
        // given the same client.
        this.settings = settings;
    }

    // PUBLIC METHODS

    public void execute() {
        // False makes a local directory and true a remote one.
        if (!enabled) {
            settings.localMakeDirectory();
        } else {
            settings.remoteMakeDirectory();
        }
    }
}
