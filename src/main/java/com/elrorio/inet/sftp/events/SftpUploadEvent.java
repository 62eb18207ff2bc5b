/*
 * Event for a finished upload; acceptListener calls the listener's upload method, just as the
 * download event calls download.
 */
package com.elrorio.inet.sftp.events;

import com.elrorio.inet.sftp.Sftp;

public final class SftpUploadEvent extends SftpTransferCompleteEvent {

    public SftpUploadEvent(Sftp source, String filename, String path, long filesize, long time) {
        super(source, filename, path, filesize, time);
    }

    @Override
    public void acceptListener(SftpListener listener) {
        listener.upload(this);
    }
}
