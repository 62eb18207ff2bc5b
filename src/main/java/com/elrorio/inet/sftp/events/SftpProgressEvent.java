/*
 * Reports how far one file's transfer has got: the bytes moved so far, the total, and whether the
 * transfer is an upload or a download. mode must be UPLOAD (0) or DOWNLOAD (1), so a value such as
 * 2 is rejected, and filename must be non-null. The byte counts are stored without checks.
 * Listeners receive the event through progress.
 */
package com.elrorio.inet.sftp.events;

import com.elrorio.files.Checks;
import com.elrorio.inet.sftp.Sftp;

public final class SftpProgressEvent extends SftpEvent {

    public final static int UPLOAD = 0;
    public final static int DOWNLOAD = 1;

    private final String filename;
    private final long bytes;
    private final long totalBytes;
    private final int mode;

    public SftpProgressEvent(Sftp source, String filename, int mode, long bytes, long totalBytes) {
        super(source);

        Checks.checkNotNull((Object) filename);
        Checks.checkInRange(mode, UPLOAD, DOWNLOAD, "" + mode);

        this.filename = filename;
        this.bytes = bytes;
        this.totalBytes = totalBytes;
        this.mode = mode;
    }

    public String getFilename() {
        return filename;
    }

    public long getBytes() {
        return bytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public void acceptListener(SftpListener listener) {
        listener.progress(this);
    }
}
