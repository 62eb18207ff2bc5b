/*
 * Passed to FileTransferListener.upload with the file name and path, which the getters return as
 * given.
 */
package com.elrorio.filetransfer;

public class FileTransferUploadEvent extends FileTransferEvent {

    private final String filename;
    private final String path;

    public FileTransferUploadEvent(Object source, String filename, String path, long size, long time) {
        super(source);
        this.filename = filename;
        this.path = path;
    }

    public String getFilename() {
        return filename;
    }

    public String getPath() {
        return path;
    }
}
