/*
 * Event that carries a directory listing as a raw Enumeration, which must be non-null and is
 * passed to listeners through dirListing. The Enumeration is stored and returned as given, and its
 * element type is not checked.
 */
package com.elrorio.inet.sftp.events;

import com.elrorio.files.Checks;
import com.elrorio.inet.sftp.Sftp;

import java.util.Enumeration;

public class SftpListingEvent extends SftpEvent {

    private final Enumeration files;

    public SftpListingEvent(Sftp source, Enumeration files) {
        super(source);

        Checks.checkNotNull(files);

        this.files = files;
    }

    public Enumeration getFiles() {
        return files;
    }

    @Override
    public void acceptListener(SftpListener listener) {
        listener.dirListing(this);
    }
}
