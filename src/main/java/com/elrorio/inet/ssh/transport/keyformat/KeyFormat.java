package com.elrorio.inet.ssh.transport.keyformat;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;

/** Converts keys and signatures of one SSH public key algorithm between the wire and Java. */
public abstract class KeyFormat {
    private final String algorithm;

    protected KeyFormat(String algorithm) {
        this.algorithm = algorithm;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    /**
     * getKeyFrom and format convert between the SSH key blob and a Java PublicKey, in opposite
     * directions.
     */
    public abstract PublicKey getKeyFrom(byte[] key) throws KeyFormatException;

    public abstract byte[] format(PublicKey key) throws KeyFormatException;

    public abstract byte[] getSignatureFrom(byte[] signature) throws KeyFormatException;

    public abstract byte[] sign(byte[] data, PrivateKey key) throws KeyFormatException;

    /**
     * A bad signature is reported by throwing, as there is no return value.
     */
    public abstract void verifySignature(byte[] signature, byte[] data, PublicKey key) throws KeyFormatException;

    public abstract KeyPair generateKeyPair() throws KeyFormatException;
}
