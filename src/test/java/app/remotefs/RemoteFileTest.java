/*
 * Tests RemoteFile and FileHandle against a DavServer that serves a temporary root folder, and
 * checks each result in that folder directly. start builds a fresh server for every test, and stop
 * shuts it down afterwards. RemoteFile addresses the server URL plus a name, while FileHandle
 * addresses /dav/ on the same port.
 */
package app.remotefs;

import static org.junit.Assert.*;

import app.chunked.ResourceUrl;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RemoteFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private DavServer server;
    private File root;

    @Before
    public void start() throws Exception {
        root = tmp.newFolder("root");
        server = new DavServer(root, tmp.newFolder("work"));
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    private RemoteFile file(String name) throws Exception {
        return new RemoteFile(new URL(server.url() + name), null, null);
    }

    private FileHandle handle() throws Exception {
        return new FileHandle(new ResourceUrl(null, null, "127.0.0.1", new URL(server.url()).getPort(), "/dav/"));
    }

    // writes run; what reads properties (PROPFIND) or moves (MOVE) is refused for its hidden names
    @Test
    public void remoteFileWritesButReadsNoProperties() throws Exception {
        RemoteFile f = file("x.txt");
        assertTrue(f.createNewFile());
        assertTrue(new File(root, "x.txt").isFile());
        RemoteFile d = file("d/");
        assertTrue(d.mkdir());
        assertTrue(new File(root, "d").isDirectory());
        // A refused move shows up as false rather than an exception, unlike exists and listFiles
        // below.
        assertFalse(f.renameTo(file("y.txt")));
        try {
            f.exists();
            fail();
        } catch (RemoteFileException ex) {
        }
        try {
            d.listFiles();
            fail();
        } catch (RemoteFileException ex) {
        }
        assertTrue(f.delete());
        assertFalse(new File(root, "x.txt").exists());
    }

    @Test
    public void filesSortByPath() {
        assertTrue(new RemoteFile("/a").compareTo(new RemoteFile("/b")) < 0);
    }

    @Test
    public void rangesGoToTheirPlace() throws Exception {
        Files.write(new File(root, "r.txt").toPath(), "0123456789".getBytes());
        File part = tmp.newFile("part");
        Files.write(part.toPath(), "012".getBytes());
        FileHandle handle = handle();
        // The file is 10 bytes. Fetching from offset 3 up to 9 writes "3456789" at the same
        // offsets of part, after the "012" already there, which completes the copy.
        assertTrue(handle.getFileRange("r.txt", part, 3, 9, 10));
        assertEquals("0123456789", new String(Files.readAllBytes(part.toPath())));
        Files.write(part.toPath(), "..ab......".getBytes());
        // Only offsets 2 and 3 of part ("ab") are sent, and they replace "23" at the same offsets
        // of r.txt.
        assertTrue(handle.putFileRange("r.txt", part, 2, 3, 10));
        assertEquals("01ab456789", new String(Files.readAllBytes(new File(root, "r.txt").toPath())));
        // A missing remote file gives false, not an exception.
        assertFalse(handle.getFileRange("missing.txt", part, 0, 1, 2));
    }

    @Test
    public void abortStopsADownload() throws Exception {
        Files.write(new File(root, "big").toPath(), new byte[100000]);
        final FileHandle handle = handle();
        // The listener aborts on the first progress report. getFile then throws IOException and
        // leaves the target shorter than the full 100000 bytes.
        handle.addProgressListener(new ProgressListener() {
            public void reportProgress(Metadata event) {
                handle.abortTransfer();
            }
        });
        File target = tmp.newFile("big");
        try {
            handle.getFile("big", target);
            fail();
        } catch (IOException ex) {
            assertTrue(target.length() < 100000);
        }
    }
}
