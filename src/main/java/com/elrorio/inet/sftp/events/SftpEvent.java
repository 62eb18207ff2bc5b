/*
 * Base class for SFTP events: it holds the non-null source Sftp, and each subclass routes itself
 * to the matching SftpListener method.
 */
package com.elrorio.inet.sftp.events;

import com.elrorio.files.Checks;
import com.elrorio.inet.sftp.Sftp;

public abstract class SftpEvent {

    private final Sftp source;

    protected SftpEvent(Sftp source) {
        Checks.checkNotNull(source);
        this.source = source;
    }

    public Sftp getSource() {
        return source;
    }

    public abstract void acceptListener(SftpListener listener);
}
