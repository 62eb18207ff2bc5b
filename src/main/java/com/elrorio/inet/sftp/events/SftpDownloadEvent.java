/*
 * Event for a finished download; acceptListener calls the listener's download method, so each
 * event type reaches its own handler.
 */
package com.elrorio.inet.sftp.events;

import com.elrorio.inet.sftp.Sftp;

public final class SftpDownloadEvent extends SftpTransferCompleteEvent {

    public SftpDownloadEvent(Sftp source, String filename, String path, long filesize, long time) {
        super(source, filename, path, filesize, time);
    }

    @Override
    public void acceptListener(SftpListener listener) {
        listener.download(this);
    }
}
