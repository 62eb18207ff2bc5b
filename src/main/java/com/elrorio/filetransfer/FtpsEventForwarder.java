/*
 * Does the same job as the FTP forwarder, but for an FtpsTransfer. Each visit method turns a
 * client event into a FileTransfer event and calls the matching method on each listener returned
 * by FtpsTransfer.getListeners, in Vector order, with a new event object per listener. The
 * pairings match, including RenameEvent to deleteFile, PathEvent to disconnected and RangeEntry to
 * upload, and LoginEvent and ListEvent are ignored. Every dispatch adds a guard before the call
 * that skips null entries in the listener Vector while the flag read at the top is zero.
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

public class FtpsEventForwarder implements TransferListener {

    /**
     * Every dispatch reads its listeners from this transfer; it is fixed at construction and never
     * reassigned.
     */
    final FtpsTransfer transfer;

    protected FtpsEventForwarder(FtpsTransfer transfer) {
        this.transfer = transfer;

    }

    public void visit(PwdEvent e) {
        // Read once per event, so each listener in this dispatch sees the same value; nonzero
        // stops the loop after the first element.
        int filetransferevent = FileTransferEvent.flowFlag;
        for (FileTransferListener ftl : (Vector<FileTransferListener>) FtpsTransfer.getListeners(transfer)) {
            // With the flag at zero this is a plain null check, so a null slot in the Vector is
            // passed over instead of throwing NullPointerException.
            if (filetransferevent != 0 || ftl != null)
                ftl.changeDir(new FileTransferChangeDirEvent(e.getSource(), e.getDirectory()));
            if (filetransferevent != 0) break;
        }
    }

    public void visit(RenameEvent e) {
        int filetransferevent = FileTransferEvent.flowFlag;
        for (FileTransferListener ftl : (Vector<FileTransferListener>) FtpsTransfer.getListeners(transfer)) {
            // Both old and new names travel in a delete-file event.
            if (filetransferevent != 0 || ftl != null)
                ftl.deleteFile(new FileTransferDeleteFileEvent(e.getSource(), e.getOldName(), e.getNewName()));
            if (filetransferevent != 0) break;
        }
    }

    public void visit(RmdirEvent e) {
        int filetransferevent = FileTransferEvent.flowFlag;
        for (FileTransferListener ftl : (Vector<FileTransferListener>) FtpsTransfer.getListeners(transfer)) {
            // Directory removal passes both the directory and its path.
            if (filetransferevent != 0 || ftl != null)
                ftl.deleteDir(new FileTransferDeleteDirEvent(e.getSource(), e.getDirectory(), e.getPath()));
            if (filetransferevent != 0) break;
        }
    }

    public void visit(RenameEvent2 e) {
        int filetransferevent = FileTransferEvent.flowFlag;
        for (FileTransferListener ftl : (Vector<FileTransferListener>) FtpsTransfer.getListeners(transfer)) {
            // Renames that carry a path go to renameFile; those without one go to deleteFile
            // above.
            if (filetransferevent != 0 || ftl != null)
                ftl.renameFile(new FileTransferRenameFileEvent(e.getSource(), e.getOldName(), e.getNewName(),
                        e.getPath()));
            if (filetransferevent != 0) break;
        }
    }

    public void visit(MkdirEvent e) {
        int filetransferevent = FileTransferEvent.flowFlag;
        for (FileTransferListener ftl : (Vector<FileTransferListener>) FtpsTransfer.getListeners(transfer)) {
            // Directory creation is built like removal: directory plus path.
            if (filetransferevent != 0 || ftl != null)
                ftl.createDir(new FileTransferCreateDirEvent(e.getSource(), e.getDirectory(), e.getPath()));
            if (filetransferevent != 0) break;
        }
    }

    public void visit(CommandEvent e) {
        int filetransferevent = FileTransferEvent.flowFlag;
        for (FileTransferListener ftl : (Vector<FileTransferListener>) FtpsTransfer.getListeners(transfer)) {
            // Each command event is passed on with its command value.
            if (filetransferevent != 0 || ftl != null)
                ftl.commandSent(new FileTransferCommandEvent(e.getSource(), e.getCommand()));
            if (filetransferevent != 0) break;
        }
    }

    public void visit(ConnectEvent e) {
        int filetransferevent = FileTransferEvent.flowFlag;
        for (FileTransferListener ftl : (Vector<FileTransferListener>) FtpsTransfer.getListeners(transfer)) {
            // Connect and disconnect events both carry only the source and the host.
            if (filetransferevent != 0 || ftl != null)
                ftl.connected(new FileTransferConnectedEvent(e.getSource(), e.getHost()));
            if (filetransferevent != 0) break;
        }
    }

    /**
     * Login events are swallowed here, as in the FTP forwarder.
     */
    public void visit(LoginEvent e) {
    }

    public void visit(PathEvent e) {
        int filetransferevent = FileTransferEvent.flowFlag;
        for (FileTransferListener ftl : (Vector<FileTransferListener>) FtpsTransfer.getListeners(transfer)) {
            // A PathEvent is what triggers the disconnected callback.
            if (filetransferevent != 0 || ftl != null)
                ftl.disconnected(new FileTransferDisconnectedEvent(e.getSource(), e.getHost()));
            if (filetransferevent != 0) break;
        }
    }


    public void visit(TransferProgressEvent e) {
        int filetransferevent = FileTransferEvent.flowFlag;
        for (FileTransferListener ftl : (Vector<FileTransferListener>) FtpsTransfer.getListeners(transfer)) {
            // Download events lack the mode that the progress event below carries.
            if (filetransferevent != 0 || ftl != null)
                ftl.download(new FileTransferDownloadEvent(e.getSource(), e.getRemoteName(), e.getLocalName(),
                        e.getBytesTransferred(), e.getTotalBytes()));
            if (filetransferevent != 0) break;
        }
    }

    /**
     * Listing results are not forwarded.
     */
    public void visit(ListEvent e) {
    }

    public void visit(TransferProgressEvent2 e) {
        int filetransferevent = FileTransferEvent.flowFlag;
        for (FileTransferListener ftl : (Vector<FileTransferListener>) FtpsTransfer.getListeners(transfer)) {
            // The mode is the only field added over a download event.
            if (filetransferevent != 0 || ftl != null)
                ftl.progress(new FileTransferProgressEvent(e.getSource(), e.getRemoteName(), e.getLocalName(),
                        e.getBytesTransferred(), e.getTotalBytes(), e.getMode()));
            if (filetransferevent != 0) break;
        }
    }

    public void visit(NamedNode nn) {
        int filetransferevent = FileTransferEvent.flowFlag;
        for (FileTransferListener ftl : (Vector<FileTransferListener>) FtpsTransfer.getListeners(transfer)) {
            // Labels of named nodes reach listeners as response events.
            if (filetransferevent != 0 || ftl != null)
                ftl.responseReceived(new FileTransferResponseEvent(nn.getSource(), nn.getLabel()));
            if (filetransferevent != 0) break;
        }
    }

    public void visit(RangeEntry re) {
        int filetransferevent = FileTransferEvent.flowFlag;
        for (FileTransferListener ftl : (Vector<FileTransferListener>) FtpsTransfer.getListeners(transfer)) {
            // Start and end come straight from the range entry, unchanged.
            if (filetransferevent != 0 || ftl != null)
                ftl.upload(new FileTransferUploadEvent(re.getSource(), re.getUrl(), re.getEtag(),
                        re.getStart(), re.getEnd()));
            if (filetransferevent != 0) break;
        }
    }


}
