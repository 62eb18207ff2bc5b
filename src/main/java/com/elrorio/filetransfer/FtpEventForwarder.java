/*
 * Receives client events through the TransferListener visit methods and rebroadcasts each as a
 * FileTransfer event to the listeners registered on the FtpTransfer it was built with. Each visit
 * reads the listener Vector through FtpTransfer.getListeners, builds a fresh event per listener
 * from the source event's getters, and calls the matching listener method in Vector order.
 * RenameEvent goes to deleteFile, RenameEvent2 to renameFile, PathEvent to disconnected,
 * TransferProgressEvent to download, TransferProgressEvent2 to progress, RangeEntry to upload and
 * NamedNode to responseReceived. LoginEvent and ListEvent are accepted and dropped.
 */
package com.elrorio.filetransfer;

import com.elrorio.inet.client.CommandEvent;
import com.elrorio.inet.client.ConnectEvent;
import com.elrorio.inet.client.LoginEvent;
import com.elrorio.inet.client.MkdirEvent;
import com.elrorio.inet.client.NamedNode;
import com.elrorio.inet.client.PathEvent;
import com.elrorio.inet.client.PwdEvent;
import com.elrorio.inet.client.RangeEntry;
import com.elrorio.inet.client.RenameEvent;
import com.elrorio.inet.client.RenameEvent2;
import com.elrorio.inet.client.RmdirEvent;
import com.elrorio.inet.client.TransferListener;
import com.elrorio.inet.client.TransferProgressEvent;
import com.elrorio.inet.client.TransferProgressEvent2;
import com.elrorio.inet.client.ListEvent;

import java.util.Vector;

public class FtpEventForwarder implements TransferListener {

    /**
     * Source of the listener list for every dispatch; final, so one forwarder always serves the
     * same transfer.
     */
    final FtpTransfer transfer;

    protected FtpEventForwarder(FtpTransfer transfer) {
        this.transfer = transfer;
    }

    public void visit(PwdEvent e) {
        // A nonzero FileTransferEvent.flowFlag stops the loop after the first listener; with zero
        // every listener is called.
        int filetransferevent = FileTransferEvent.flowFlag;
        // The cast is unchecked; a listener that throws ends the loop, so the listeners after it
        // never get the event.
        for (FileTransferListener ftl : (Vector<FileTransferListener>) FtpTransfer.getListeners(transfer)) {
            ftl.changeDir(new FileTransferChangeDirEvent(e.getSource(), e.getDirectory()));
            if (filetransferevent != 0) break;
        }
    }

    public void visit(RenameEvent e) {
        int filetransferevent = FileTransferEvent.flowFlag;
        for (FileTransferListener ftl : (Vector<FileTransferListener>) FtpTransfer.getListeners(transfer)) {
            // Carries both the old and the new name, yet is reported through deleteFile.
            ftl.deleteFile(new FileTransferDeleteFileEvent(e.getSource(), e.getOldName(), e.getNewName()));
            if (filetransferevent != 0) break;
        }
    }

    public void visit(RmdirEvent e) {
        int filetransferevent = FileTransferEvent.flowFlag;
        for (FileTransferListener ftl : (Vector<FileTransferListener>) FtpTransfer.getListeners(transfer)) {
            ftl.deleteDir(new FileTransferDeleteDirEvent(e.getSource(), e.getDirectory(), e.getPath()));
            if (filetransferevent != 0) break;
        }
    }

    public void visit(RenameEvent2 e) {
        int filetransferevent = FileTransferEvent.flowFlag;
        for (FileTransferListener ftl : (Vector<FileTransferListener>) FtpTransfer.getListeners(transfer)) {
            // Unlike RenameEvent, this rename also passes the path and goes to renameFile.
            ftl.renameFile(new FileTransferRenameFileEvent(e.getSource(), e.getOldName(), e.getNewName(),
                    e.getPath()));
            if (filetransferevent != 0) break;
        }
    }

    public void visit(MkdirEvent e) {
        int filetransferevent = FileTransferEvent.flowFlag;
        for (FileTransferListener ftl : (Vector<FileTransferListener>) FtpTransfer.getListeners(transfer)) {
            ftl.createDir(new FileTransferCreateDirEvent(e.getSource(), e.getDirectory(), e.getPath()));
            if (filetransferevent != 0) break;
        }
    }

    public void visit(CommandEvent e) {
        int filetransferevent = FileTransferEvent.flowFlag;
        for (FileTransferListener ftl : (Vector<FileTransferListener>) FtpTransfer.getListeners(transfer)) {
            ftl.commandSent(new FileTransferCommandEvent(e.getSource(), e.getCommand()));
            if (filetransferevent != 0) break;
        }
    }

    public void visit(ConnectEvent e) {
        int filetransferevent = FileTransferEvent.flowFlag;
        for (FileTransferListener ftl : (Vector<FileTransferListener>) FtpTransfer.getListeners(transfer)) {
            ftl.connected(new FileTransferConnectedEvent(e.getSource(), e.getHost()));
            if (filetransferevent != 0) break;
        }
    }

    /**
     * Login events reach no listener.
     */
    public void visit(LoginEvent e) {
    }

    public void visit(PathEvent e) {
        int filetransferevent = FileTransferEvent.flowFlag;
        for (FileTransferListener ftl : (Vector<FileTransferListener>) FtpTransfer.getListeners(transfer)) {
            // A PathEvent is reported as a disconnect, built from its host.
            ftl.disconnected(new FileTransferDisconnectedEvent(e.getSource(), e.getHost()));
            if (filetransferevent != 0) break;
        }
    }

    public void visit(TransferProgressEvent e) {
        int filetransferevent = FileTransferEvent.flowFlag;
        for (FileTransferListener ftl : (Vector<FileTransferListener>) FtpTransfer.getListeners(transfer)) {
            // Same byte fields as the progress variant below, minus the mode, and sent to download
            // rather than progress.
            ftl.download(new FileTransferDownloadEvent(e.getSource(), e.getRemoteName(), e.getLocalName(),
                    e.getBytesTransferred(), e.getTotalBytes()));
            if (filetransferevent != 0) break;
        }
    }

    /**
     * Listing events are dropped, so directory contents never reach listeners through this class.
     */
    public void visit(ListEvent e) {
    }

    public void visit(TransferProgressEvent2 e) {
        int filetransferevent = FileTransferEvent.flowFlag;
        for (FileTransferListener ftl : (Vector<FileTransferListener>) FtpTransfer.getListeners(transfer)) {
            // Only this progress variant carries a mode and goes to the progress callback.
            ftl.progress(new FileTransferProgressEvent(e.getSource(), e.getRemoteName(), e.getLocalName(),
                    e.getBytesTransferred(), e.getTotalBytes(), e.getMode()));
            if (filetransferevent != 0) break;
        }
    }

    public void visit(NamedNode nn) {
        int filetransferevent = FileTransferEvent.flowFlag;
        for (FileTransferListener ftl : (Vector<FileTransferListener>) FtpTransfer.getListeners(transfer)) {
            // The node's source and label fill the response event.
            ftl.responseReceived(new FileTransferResponseEvent(nn.getSource(), nn.getLabel()));
            if (filetransferevent != 0) break;
        }
    }

    public void visit(RangeEntry re) {
        int filetransferevent = FileTransferEvent.flowFlag;
        for (FileTransferListener ftl : (Vector<FileTransferListener>) FtpTransfer.getListeners(transfer)) {
            // Upload events take the range entry's url, etag, start and end unchanged.
            ftl.upload(new FileTransferUploadEvent(re.getSource(), re.getUrl(), re.getEtag(),
                    re.getStart(), re.getEnd()));
            if (filetransferevent != 0) break;
        }
    }


}
