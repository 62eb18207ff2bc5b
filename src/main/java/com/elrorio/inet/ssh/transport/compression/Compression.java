package com.elrorio.inet.ssh.transport.compression;

/** A compression algorithm of the SSH transport; init(1) compresses, any other mode decompresses. */
public abstract class Compression {
    private final String algorithm;

    protected Compression(String algorithm) {
        this.algorithm = algorithm;
    }

    /**
     * Does nothing here; subclasses prepare for mode 1 to compress, any other mode to decompress.
     */
    public void init(int mode) {
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public abstract byte[] update(byte[] data);

    public abstract byte[] update(byte[] data, int offset, int length);
}
