package com.elrorio.inet.ssh.util;

public interface KeyFingerprintFormatter {

    /**
     * Returns a text fingerprint of the given key blob.
     */
    String getFingerprint(byte[] keyBlob);
}
