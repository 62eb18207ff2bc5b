/*
 * Receives SFTP transfer events, with one callback each for download, upload, progress and
 * directory listing.
 */
package com.elrorio.inet.sftp.events;

public interface SftpListener {

    void download(SftpDownloadEvent event);

    void upload(SftpUploadEvent event);

    void progress(SftpProgressEvent event);

    void dirListing(SftpListingEvent event);
}
