package com.elrorio.filetransfer;

public class FileTransferProgressEvent extends FileTransferEvent {

    private final String remoteName;
    private final String localName;
    private final long bytesTransferred;
    private final long totalBytes;
    private final int mode;

    public FileTransferProgressEvent(Object source, String remoteName, String localName, long bytesTransferred,
            long totalBytes, int mode) {
        super(source);
        this.remoteName = remoteName;
        this.localName = localName;
        this.bytesTransferred = bytesTransferred;
        this.totalBytes = totalBytes;
        this.mode = mode;
    }

    public FileTransferProgressEvent(Object source, String remoteName, String localName, int mode,
            long bytesTransferred, long totalBytes) {
        this(source, remoteName, localName, bytesTransferred, totalBytes, mode);
    }
}
