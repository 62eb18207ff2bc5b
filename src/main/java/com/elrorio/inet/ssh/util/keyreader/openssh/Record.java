package com.elrorio.inet.ssh.util.keyreader.openssh;

public class Record {
    private final byte[] keyPairData;

    public Record(byte[] keyPairData) {
        // Copies in and out, so callers cannot change the stored bytes.
        this.keyPairData = (byte[]) keyPairData.clone();
    }

    public byte[] getKeyPairData() {
        return (byte[]) keyPairData.clone();
    }
}
