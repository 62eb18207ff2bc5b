package com.elrorio.filetransfer;

public class FileTransferDownloadEvent extends FileTransferEvent {

    private final String filename;
    private final String path;

    public FileTransferDownloadEvent(Object source, String filename, String path, long size, long time) {
        this(source, filename, path, size, time, false);
    }

    public FileTransferDownloadEvent(Object source, String filename, String path, long size, long time,
            boolean error) {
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
