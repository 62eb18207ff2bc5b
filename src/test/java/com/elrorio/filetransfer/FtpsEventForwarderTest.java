/*
 * Checks that an FtpsTransfer's eventAdapter turns client events into FileTransfer events and
 * passes them to registered listeners. The test feeds a connect, a rename, a mkdir and a progress
 * event to the adapter, each through the event's accept method. It then checks that the Recorder
 * got exactly four events in the same order, with hostname, file names, paths and source carried
 * over.
 */
package com.elrorio.filetransfer;

import static org.junit.Assert.*;

import com.elrorio.inet.client.ConnectEvent;
import com.elrorio.inet.client.MkdirEvent;
import com.elrorio.inet.client.RenameEvent2;
import com.elrorio.inet.client.TransferProgressEvent2;
import java.util.Vector;
import org.junit.Test;

public class FtpsEventForwarderTest {

    /** Records every event it is given. */
    static class Recorder implements FileTransferListener {
        /**
         * The raw Vector keeps events in arrival order, so the assertions below can find each
         * forwarded event by its position.
         */
        final Vector events = new Vector();
        public void connected(FileTransferConnectedEvent e) { events.add(e); }
        public void disconnected(FileTransferDisconnectedEvent e) { events.add(e); }
        public void upload(FileTransferUploadEvent e) { events.add(e); }
        public void download(FileTransferDownloadEvent e) { events.add(e); }
        public void progress(FileTransferProgressEvent e) { events.add(e); }
        public void commandSent(FileTransferCommandEvent e) { events.add(e); }
        public void responseReceived(FileTransferResponseEvent e) { events.add(e); }
        public void deleteDir(FileTransferDeleteDirEvent e) { events.add(e); }
        public void deleteFile(FileTransferDeleteFileEvent e) { events.add(e); }
        public void renameFile(FileTransferRenameFileEvent e) { events.add(e); }
        public void createDir(FileTransferCreateDirEvent e) { events.add(e); }
        public void changeDir(FileTransferChangeDirEvent e) { events.add(e); }
    }

    @Test
    public void clientEventsReachListenersAsFileTransferEvents() throws Exception {
        FtpsTransfer transfer = new FtpsTransfer();
        Recorder recorder = new Recorder();
        transfer.addTransferListener(recorder);
        // The events are fed in this order, so indices 0 to 3 of the recorder must hold the
        // connected, rename, create-dir and progress events.
        new ConnectEvent(this, "ftp.example").accept(transfer.eventAdapter);
        new RenameEvent2(this, "a.txt", "b.txt", "/docs").accept(transfer.eventAdapter);
        new MkdirEvent(this, "new", "/docs").accept(transfer.eventAdapter);
        new TransferProgressEvent2(this, "r", "l", 1, 10, 20).accept(transfer.eventAdapter);

        // A count of exactly four shows that each client event led to one listener call and none
        // led to an extra one.
        assertEquals(4, recorder.events.size());
        assertEquals("ftp.example", ((FileTransferConnectedEvent) recorder.events.get(0)).getHostname());
        FileTransferRenameFileEvent rename = (FileTransferRenameFileEvent) recorder.events.get(1);
        assertEquals("a.txt", rename.getOldFile());
        assertEquals("b.txt", rename.getNewFile());
        assertEquals("/docs", rename.getPath());
        FileTransferCreateDirEvent mkdir = (FileTransferCreateDirEvent) recorder.events.get(2);
        assertEquals("new", mkdir.getDirectory());
        assertEquals("/docs", mkdir.getPath());
        // The forwarded event's source is the object given to the client event, not the transfer
        // or the adapter.
        assertSame(this, ((FileTransferProgressEvent) recorder.events.get(3)).getSource());
    }
}
