/*
 * Accepts or rejects a server host key by fingerprinting its blob and looking the fingerprint up
 * in a private copy of SshHostKeys, recording unseen keys when allowed. The constructor clones the
 * given keys and getKeys returns another clone, so learned keys are seen only by calling getKeys
 * again.
 */
package com.elrorio.inet.ssh.util;

import com.elrorio.files.Checks;

import java.net.InetAddress;

public class HostKeyFingerprintVerifier implements HostKeyVerifier {
    private static final KeyFingerprintFormatter fingerprintFormatter = new OpenSSHFingerprintFormatter();
    private SshHostKeys keys;
    private boolean newKeysAllowed;

    public HostKeyFingerprintVerifier(SshHostKeys keys, boolean newKeysAllowed) {
        Checks.checkNotNull(keys);

        this.keys = (SshHostKeys) keys.clone();
        this.newKeysAllowed = newKeysAllowed;
    }

    public SshHostKeys getKeys() {
        return (SshHostKeys) keys.clone();
    }

    public boolean isNewKeysAllowed() {
        return newKeysAllowed;
    }

    /**
     * A known fingerprint passes at once. Otherwise the answer is false unless new keys are
     * allowed, and then it is addKey's result.
     */
    public boolean isValidKey(InetAddress host, byte[] keyBlob) {
        Checks.checkNotNull(host);
        Checks.checkNotNull(keyBlob);
        String fingerprint = fingerprintFormatter.getFingerprint(keyBlob);
        boolean valid = keys.containsKey(host, fingerprint);

        if (valid) {
            return true;
        }

        valid = newKeysAllowed;

        if (valid) {
            valid = keys.addKey(host, fingerprint);
        }

        return valid;
    }
}
