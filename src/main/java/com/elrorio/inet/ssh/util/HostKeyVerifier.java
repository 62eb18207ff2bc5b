package com.elrorio.inet.ssh.util;

import java.net.InetAddress;

/**
 * Decides whether a server's host key (its SSH key blob) is accepted for a host.
 */
public interface HostKeyVerifier {

    /**
     * Returning false refuses the key for that host.
     */
    boolean isValidKey(InetAddress host, byte[] keyBlob);
}
