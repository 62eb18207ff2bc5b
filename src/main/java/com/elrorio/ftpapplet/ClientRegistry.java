/*
 * Answers SSH host key checks for the FTP client. When verifyHostKey receives an event, it stores
 * that event and asks the FtpClient host whether to confirm the fingerprint; if so, it opens a
 * ConfirmPanel with the host address and fingerprint. setHost must run before any event arrives,
 * because verifyHostKey calls through host. The static accessors let other classes in the package
 * read the stored host, frame, event and policy.
 */
package com.elrorio.ftpapplet;

import com.elrorio.inet.ssh.util.VerifyHostKeyEvent;
import com.elrorio.inet.ssh.util.VerifyHostKeyListener;

import java.awt.Frame;

import javax.swing.JApplet;
import javax.swing.JOptionPane;

/**
 * ClientRegistry verifies SSH host keys by asking the user through a confirmation panel.
 */

public class ClientRegistry implements VerifyHostKeyListener {
    private FtpClient host;
    private SiteNode policy;
    private VerifyHostKeyEvent keyEvent;

    private Frame parentFrame = null;

    public void verifyHostKey(VerifyHostKeyEvent evt) {
        // The event is saved before the panel is built so it can be read back through getKeyEvent;
        // no panel appears when confirmHostKey returns false.
        keyEvent = evt;
        if (host.confirmHostKey(evt.getFingerprint()))
            new ConfirmPanel(this, evt.getHost().getHostAddress(), evt.getFingerprint());
    }

    protected void setHost(FtpClient host) {
        // When guard is false and the container is a JApplet, the enclosing frame is looked up
        // from the applet. In every other case the container is cast to Frame, which throws
        // ClassCastException if it is not one. When guard is true, the host field is left unset.
        boolean f = FtpClient.guard;
        if (!f) {
            this.host = host;
            if (host.getHostContainer() instanceof JApplet) {
                parentFrame = JOptionPane.getFrameForComponent((JApplet)host.getHostContainer());
                return;
            }
        }
        parentFrame = (Frame)host.getHostContainer();
    }

    protected void setPolicy(SiteNode policy) {
        this.policy = policy;
    }

    static Frame getParentFrame(ClientRegistry registry) {
        return registry.parentFrame;
    }

    static FtpClient getHost(ClientRegistry registry) {
        return registry.host;
    }

    static VerifyHostKeyEvent getKeyEvent(ClientRegistry registry) {
        return registry.keyEvent;
    }

    static SiteNode getPolicy(ClientRegistry registry) {
        return registry.policy;
    }
}
