/*
 * Progress report for FileTransferListener.progress. The second constructor takes mode before the
 * byte counts and reorders them for the first, which records only the source.
 */
package com.elrorio.filetransfer;

public class FileTransferProgressEvent extends FileTransferEvent {

    public FileTransferProgressEvent(Object source, String remoteName, String localName, long bytesTransferred,
            long totalBytes, int mode) {
        super(source);
    }

    public FileTransferProgressEvent(Object source, String remoteName, String localName, int mode,
            long bytesTransferred, long totalBytes) {
        this(source, remoteName, localName, bytesTransferred, totalBytes, mode);
    }
}
