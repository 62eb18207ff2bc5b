package com.elrorio.inet.ssh.util;

import java.net.InetAddress;

/**
 * Asks a listener whether a new host key fingerprint is accepted; it is unless the listener says no.
 */
public class VerifyHostKeyEvent {

    private final InetAddress host;
    private final String fingerprint;
    /**
     * Starts true, so a listener that does nothing accepts the key; only setVerify(false) refuses
     * it.
     */
    private boolean verify = true;

    public VerifyHostKeyEvent(InetAddress host, String fingerprint) {
        this.host = host;
        this.fingerprint = fingerprint;
    }

    public InetAddress getHost() {
        return host;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public boolean getVerify() {
        return verify;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }
}
