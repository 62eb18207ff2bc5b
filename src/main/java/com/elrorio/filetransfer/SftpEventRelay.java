/*
 * Implements SftpListener by copying each SFTP download, upload or progress event into a new
 * FileTransfer event of the matching kind. Each copy goes to the listeners that
 * SftpTransfer.getListeners returns for the stored transfer. Every callback reads
 * FileTransferEvent.flowFlag once before its loop. Directory-listing events are dropped.
 */
package com.elrorio.filetransfer;

import com.elrorio.inet.sftp.events.SftpDownloadEvent;
import com.elrorio.inet.sftp.events.SftpListener;
import com.elrorio.inet.sftp.events.SftpListingEvent;
import com.elrorio.inet.sftp.events.SftpProgressEvent;
import com.elrorio.inet.sftp.events.SftpUploadEvent;

import java.util.Vector;

/**
 * Translates SFTP events into FileTransferListener callbacks for every listener registered on the
 * given SftpTransfer.
 */
public class SftpEventRelay implements SftpListener {

    /**
     * Each callback looks up this transfer's listener list when it runs, so listeners added after
     * this relay was built still receive events.
     */
    final SftpTransfer transfer;

    protected SftpEventRelay(SftpTransfer transfer) {
        this.transfer = transfer;
    }

    public void download(SftpDownloadEvent e) {
        // When flowFlag is zero, each non-null listener receives its own newly built event, in
        // list order. A nonzero flag ends the loop after the first listener.
        int filetransferevent = FileTransferEvent.flowFlag;
        for (FileTransferListener ftl : (Vector<FileTransferListener>) SftpTransfer.getListeners(transfer)) {
            if (filetransferevent != 0 || ftl != null)
                ftl.download(new FileTransferDownloadEvent(e.getSource(), e.getFilename(), e.getPath(),
                        e.getFilesize(), e.getTime()));
            if (filetransferevent != 0) break;
        }
    }

    public void upload(SftpUploadEvent e) {
        // Same delivery rule as download, applied to upload events.
        int filetransferevent = FileTransferEvent.flowFlag;
        for (FileTransferListener ftl : (Vector<FileTransferListener>) SftpTransfer.getListeners(transfer)) {
            if (filetransferevent != 0 || ftl != null)
                ftl.upload(new FileTransferUploadEvent(e.getSource(), e.getFilename(), e.getPath(),
                        e.getFilesize(), e.getTime()));
            if (filetransferevent != 0) break;
        }
    }

    public void progress(SftpProgressEvent e) {
        // Same delivery rule as download, applied to progress events carrying mode and byte
        // counts.
        int filetransferevent = FileTransferEvent.flowFlag;
        for (FileTransferListener ftl : (Vector<FileTransferListener>) SftpTransfer.getListeners(transfer)) {
            if (filetransferevent != 0 || ftl != null)
                ftl.progress(new FileTransferProgressEvent(e.getSource(), e.getFilename(), e.getFilename(),
                        e.getMode(), e.getBytes(), e.getTotalBytes()));
            if (filetransferevent != 0) break;
        }
    }

    /**
     * Listing events produce no listener callback.
     */
    public void dirListing(SftpListingEvent e) {
    }
}
