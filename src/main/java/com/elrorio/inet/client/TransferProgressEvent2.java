/*
 * Carries a transfer's progress, set once at construction and read through getters, and is passed
 * to a TransferListener through accept.
 */
package com.elrorio.inet.client;

/**
 * Progress of a running transfer: bytes so far out of the total, in a transfer mode.
 */
public class TransferProgressEvent2 extends Guard {
    private String remoteName;
    private String localName;
    private int mode;
    /**
     * Progress is bytesTransferred out of totalBytes, e.g. 512 of 2048 means a quarter done.
     */
    private long bytesTransferred;
    private long totalBytes;

    public TransferProgressEvent2(Object source, String remoteName, String localName, int mode,
            long bytesTransferred, long totalBytes) {
        super(source);
        this.remoteName = remoteName;
        this.localName = localName;
        this.mode = mode;
        this.bytesTransferred = bytesTransferred;
        this.totalBytes = totalBytes;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public String getLocalName() {
        return localName;
    }

    public int getMode() {
        return mode;
    }

    public long getBytesTransferred() {
        return bytesTransferred;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    /**
     * A null listener is ignored; otherwise the listener's visit gets this event.
     */
    public void accept(TransferListener visitor) {
        if (visitor == null) return;
        visitor.visit(this);
    }
}
