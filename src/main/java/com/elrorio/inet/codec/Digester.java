package com.elrorio.inet.codec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A message digest: b() starts, a(..) adds data, d() finishes and returns the digest.
 */
class Digester {
    private final MessageDigest digest;

    Digester(String algorithm) throws NoSuchAlgorithmException {
        // Throws when the platform has no such algorithm.
        digest = MessageDigest.getInstance(algorithm);
    }

    void b() {
        // d() already resets, so b() only matters for data added without finishing.
        digest.reset();
    }

    void a(byte[] data, int offset, int length) {
        digest.update(data, offset, length);
    }

    byte[] d() {
        return digest.digest();
    }
}
