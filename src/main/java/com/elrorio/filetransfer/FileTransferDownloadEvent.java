/*
 * Describes a download for FileTransferListener.download: file name, path, size and time as given,
 * plus an error flag.
 */
package com.elrorio.filetransfer;

public class FileTransferDownloadEvent extends FileTransferEvent {

    private final String filename;
    private final String path;
    private final long size;
    private final long time;
    private final boolean error;

    public FileTransferDownloadEvent(Object source, String filename, String path, long size, long time) {
        // The five-argument form always sets the error flag to false.
        this(source, filename, path, size, time, false);
    }

    public FileTransferDownloadEvent(Object source, String filename, String path, long size, long time,
            boolean error) {
        super(source);
        this.filename = filename;
        this.path = path;
        this.size = size;
        this.time = time;
        this.error = error;
    }

    public String getFilename() {
        return filename;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public long getTime() {
        return time;
    }

    public boolean isError() {
        return error;
    }
}
