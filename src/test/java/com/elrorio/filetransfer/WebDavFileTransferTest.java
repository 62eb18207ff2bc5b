/*
 * Exercises WebDavFileTransfer against a local DavServer whose served folder is a temporary
 * directory, so each remote effect is checked by reading that folder directly. Before each test a
 * fresh server, served root and local folder are built, a Recorder is registered and the transfer
 * connects; after each test the server stops. Recorder appends one short name per listener
 * callback to the shared events vector, which the first test checks for order and content. Refused
 * requests are recognised by the HTTP status code inside the TransferException message, through
 * assertRefused for status 400.
 */
package com.elrorio.filetransfer;

import static org.junit.Assert.*;

import app.chunked.RecordingServer;
import app.remotefs.DavServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WebDavFileTransferTest {
    /**
     * The rule deletes the root, local and work folders after every test, so no test sees
     * another's files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private DavServer server;
    private File root;
    private File local;
    private WebDavFileTransfer transfer;
    /**
     * Shared by the test and the inner Recorder; it holds the names built in Recorder.add, in the
     * order the callbacks ran.
     */
    private final Vector events = new Vector();

    @Before
    public void start() throws Exception {
        // Whatever the server serves lives here: uploads land in it and files written to it show
        // up remotely.
        root = tmp.newFolder("root");
        local = tmp.newFolder("local");
        server = new DavServer(root, tmp.newFolder("work"));
        transfer = new WebDavFileTransfer(server.url());
        // The listener is added before connect so the Connected event is the first one recorded,
        // which the first test asserts with events.firstElement().
        transfer.setLocalDir(local);
        transfer.addTransferListener(new Recorder());
        transfer.connect();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /**
     * Reads a remote file's bytes straight from the served folder, in the platform charset,
     * without going through the transfer under test.
     */
    private String remote(String name) throws Exception {
        return new String(Files.readAllBytes(new File(root, name).toPath()));
    }

    @Test
    public void transfersFilesBytesStreamsAndRanges() throws Exception {
        assertTrue(transfer.isConnected());
        // Right after connect, before any setDir, the full path is expected to be "/dav/".
        assertEquals("/dav/", transfer.getFullPath());
        File a = new File(local, "a.txt");
        Files.write(a.toPath(), "hello webdav".getBytes());
        transfer.uploadFile(a);
        assertEquals("hello webdav", remote("a.txt"));
        Files.write(a.toPath(), "HELLO WEBDAV, longer".getBytes());
        // Offset 5 sends only the local bytes from index 5 on: " WEBDAV, longer" from "HELLO
        // WEBDAV, longer" replaces everything after the remote "hello", giving "hello WEBDAV,
        // longer".
        transfer.resumeUpload(a, 5);
        assertEquals("hello WEBDAV, longer", remote("a.txt"));
        transfer.uploadBytes("bytes".getBytes(), "b.txt");
        OutputStream out = transfer.getOutputStream("c.txt", 0, false);
        out.write("streamed".getBytes());
        out.close();
        // The streamed file is only checked once it exists; the loop polls up to 50 times at 100
        // ms, about five seconds.
        for (int i = 0; i < 50 && !new File(root, "c.txt").exists(); i++) {
            Thread.sleep(100);
        }
        assertEquals("streamed", remote("c.txt"));

        assertEquals("bytes", new String(Files.readAllBytes(transfer.downloadFile("b.txt").toPath())));
        // Reading from offset 6 of "hello WEBDAV, longer" drops "hello " and leaves "WEBDAV,
        // longer".
        InputStream in = transfer.getInputStream("a.txt", 6);
        assertEquals("WEBDAV, longer", new String(in.readAllBytes()));
        in.close();
        transfer.deleteFile2("c.txt");
        assertFalse(new File(root, "c.txt").exists());
        transfer.disconnect();
        assertFalse(transfer.isConnected());
        // Only the first and last positions are fixed; the other events are checked for presence,
        // not for count or order.
        assertEquals("Connected", events.firstElement());
        assertEquals("Disconnected", events.lastElement());
        // The names come from Recorder.add stripping "FileTransfer" and "Event", so
        // FileTransferProgressEvent is stored as "Progress".
        assertTrue(events.contains("Progress") && events.contains("Upload") && events.contains("Download") && events.contains("DeleteFile"));
    }

    // PROPFIND and MOVE go out with their hidden method and header names: the server refuses them
    @Test
    public void jobsOnPropertiesStopAtTheHiddenRequestNames() throws Exception {
        new File(root, "sub").mkdir();
        Files.write(new File(root, "b.txt").toPath(), "b".getBytes());
        assertRefused(() -> transfer.getDirListing());
        assertRefused(() -> transfer.setDir("sub"));
        assertRefused(() -> transfer.renameFile2("b.txt", "b2.txt"));
        // an upload under a temporary name reports the refused rename that would have given it its name
        Files.write(new File(local, "t.txt").toPath(), "t".getBytes());
        assertRefused(() -> transfer.uploadFile(".part", new File(local, "t.txt")));
        assertTrue(new File(root, "t.txt.part").exists());
        assertRefused(() -> transfer.getFileSize("b.txt"));
        assertRefused(() -> transfer.resumeDownload("b.txt", 0));
        // The refused calls on b.txt must leave it in place.
        assertTrue(new File(root, "b.txt").exists());
        // makeDir only has to throw TransferException, whatever its status, and must not create
        // the folder.
        try {
            transfer.makeDir("new");
            fail();
        } catch (TransferException ex) {
            assertFalse(new File(root, "new").exists());
        }
    }

    @Test
    public void wrongPasswordEndsConnect() throws Exception {
        DavServer locked = new DavServer(tmp.newFolder("locked"), tmp.newFolder("work2"), "user", "s@cret");
        try {
            // The constructor takes the password before the user name: here "wrong" for user
            // "user", which the server must answer with 401.
            WebDavFileTransfer t = new WebDavFileTransfer(locked.url(), "wrong", "user");
            try {
                t.connect();
                fail();
            } catch (TransferException ex) {
                assertTrue(ex.getMessage(), ex.getMessage().contains(" 401"));
            }
            // A failed connect must leave the transfer unconnected.
            assertFalse(t.isConnected());
            t = new WebDavFileTransfer(locked.url(), "s@cret", "user");
            t.connect();
            assertTrue(t.isConnected());
            // Credentials can also ride in the URL: the replace inserts "user:s%40cret@" after
            // "//", where %40 is the percent-encoded "@" so it is not taken as the end of the
            // user-info; the connect is expected to succeed.
            t = new WebDavFileTransfer(locked.url().replace("//", "//user:s%40cret@"));
            t.connect();
            assertTrue(t.isConnected());
        } finally {
            locked.stop();
        }
    }

    // a server that ignores Range answers 200 with the whole file: the stream still starts at the offset
    @Test
    public void resumedStreamSkipsWhatAServerIgnoringRangeSends() throws Exception {
        // The server gets two canned replies; the test expects the empty 200 to answer connect and
        // the 12-byte 200 to answer the read, which ignores the Range header.
        RecordingServer plain = new RecordingServer("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n",
                "HTTP/1.1 200 OK\r\nContent-Length: 12\r\n\r\nhello webdav");
        WebDavFileTransfer t = new WebDavFileTransfer("http://127.0.0.1:" + plain.getPort() + "/dav/");
        t.connect();
        InputStream in = t.getInputStream("a.txt", 6);
        // Offset 6 of "hello webdav" is "webdav", so the transfer must drop the first six bytes of
        // the full body itself.
        assertEquals("webdav", new String(in.readAllBytes()));
        // request(1) is the second recorded request, which must still ask for the range from byte
        // 6 on.
        assertTrue(plain.request(1).contains("Range: bytes=6-\r\n"));
    }

    /**
     * Lets assertRefused take lambdas whose bodies throw checked exceptions, which Runnable does
     * not allow.
     */
    interface Job {
        void run() throws Exception;
    }

    /**
     * Passes only if the job throws TransferException with " 400" in its message; a normal return
     * reaches fail(), whose AssertionError is not caught here. String.valueOf turns a null message
     * into "null", so the assertion fails instead of throwing NullPointerException.
     */
    private static void assertRefused(Job job) throws Exception {
        try {
            job.run();
            fail();
        } catch (TransferException ex) {
            assertTrue(ex.getMessage(), String.valueOf(ex.getMessage()).contains(" 400"));
        }
    }

    /** Records the event names. */
    private class Recorder implements FileTransferListener {
        /**
         * For example FileTransferUploadEvent becomes "Upload".
         */
        private void add(Object e) { events.add(e.getClass().getSimpleName().replace("FileTransfer", "").replace("Event", "")); }
        public void connected(FileTransferConnectedEvent e) { add(e); }
        public void disconnected(FileTransferDisconnectedEvent e) { add(e); }
        public void upload(FileTransferUploadEvent e) { add(e); }
        public void download(FileTransferDownloadEvent e) { add(e); }
        public void progress(FileTransferProgressEvent e) { add(e); }
        public void commandSent(FileTransferCommandEvent e) { add(e); }
        public void responseReceived(FileTransferResponseEvent e) { add(e); }
        public void deleteDir(FileTransferDeleteDirEvent e) { add(e); }
        public void deleteFile(FileTransferDeleteFileEvent e) { add(e); }
        public void renameFile(FileTransferRenameFileEvent e) { add(e); }
        public void createDir(FileTransferCreateDirEvent e) { add(e); }
        public void changeDir(FileTransferChangeDirEvent e) { add(e); }
    }
}
