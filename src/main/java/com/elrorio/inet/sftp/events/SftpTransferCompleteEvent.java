/*
 * Holds the shared data of a completed-transfer event: file name, path, size and time, all fixed
 * at construction. Only filename is checked for null; path and the numbers are stored as given.
 * Each subclass picks the listener method that receives the event.
 */
package com.elrorio.inet.sftp.events;

import com.elrorio.files.Checks;
import com.elrorio.inet.sftp.Sftp;

public abstract class SftpTransferCompleteEvent extends SftpEvent {

    private String filename;
    private String path;
    private long filesize;
    private long time;

    protected SftpTransferCompleteEvent(Sftp source, String filename, String path, long filesize, long time) {
        super(source);

        Checks.checkNotNull((Object) filename);

        this.filename = filename;
        this.path = path;
        this.filesize = filesize;
        this.time = time;
    }

    public String getFilename() {
        return filename;
    }

    public String getPath() {
        return path;
    }

    public long getFilesize() {
        return filesize;
    }

    public long getTime() {
        return time;
    }
}
