package com.elrorio.inet.ssh.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.net.InetAddress;

public class HostKeyFingerprintVerifierTest {

    private static final byte[] KEY = {0, 0, 0, 7, 's', 's', 'h', '-', 'r', 's', 'a'};

    @Test
    public void knownKeysPassNewKeysOnlyWhenAllowed() throws Exception {
        InetAddress host = InetAddress.getByName("127.0.0.1");
        assertFalse(new HostKeyFingerprintVerifier(new SshHostKeys(), false).isValidKey(host, KEY));

        HostKeyFingerprintVerifier learning = new HostKeyFingerprintVerifier(new SshHostKeys(), true);
        assertTrue(learning.isValidKey(host, KEY));
        assertTrue(learning.getKeys().containsKey(host, ""));
        assertTrue(new HostKeyFingerprintVerifier(learning.getKeys(), false).isValidKey(host, KEY));
    }
}
