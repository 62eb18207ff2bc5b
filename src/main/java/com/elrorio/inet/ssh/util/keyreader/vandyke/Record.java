package com.elrorio.inet.ssh.util.keyreader.vandyke;

import java.util.Map;

/** A parsed VanDyke key: its cipher name (empty when plain) and the public and private key blobs. */
public class Record {
    /**
     * The cipher name as bytes; an empty array means the key is not encrypted.
     */
    private final byte[] type;
    private final byte[] publicKeyData;
    private final byte[] privateKeyData;

    /**
     * All three arrays are copied, and the getters copy again, so neither side can change the
     * stored bytes.
     */
    public Record(String algorithm, String comment, Map headers, byte[] type, byte[] publicKeyData, byte[] privateKeyData) {
        this.type = (byte[]) type.clone();
        this.publicKeyData = (byte[]) publicKeyData.clone();
        this.privateKeyData = (byte[]) privateKeyData.clone();
    }

    public boolean isEncrypted() {
        // Any non-empty cipher name counts as encrypted.
        return type.length > 0;
    }

    public byte[] getPublicKeyData() {
        return (byte[]) publicKeyData.clone();
    }

    public byte[] getPrivateKeyData() {
        return (byte[]) privateKeyData.clone();
    }
}
