/*
 * Tests RemoteFileSystemView and RemoteFile against a DAV server that publishes a temporary root
 * folder, and against a RecordingServer that answers with scripted HTTP replies. A new DAV server
 * starts before each test and stops after it. The tests check the view's home directory and folder
 * creation, that resolving a parent leaves the shared root RemoteLocation unchanged, and how many
 * connections a RemoteFile's requests open.
 */
package remote.fs;

import static org.junit.Assert.*;

import app.remote.chunked.client.RemoteLocation;
import app.chunked.RecordingServer;
import app.remotefs.DavServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RemoteFileSystemViewTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Serves the files under root, so a folder made there appears under server.url(), as a/b does
     * below.
     */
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

    // listing stops at the refused PROPFIND; the new folder takes the hidden name's lookup, null
    @Test
    public void viewCreatesAFolderButListsNothing() throws Exception {
        String url = server.url();
        // The base drops the last five characters of the url and the path "/dav/" adds them back,
        // so the home directory's path equals url.
        RemoteFileSystemView view = new RemoteFileSystemView(url.substring(0, url.length() - 5), "/dav/", "u", "p");
        File home = view.getHomeDirectory();
        assertEquals(url, home.getPath());
        assertNull(view.getFiles(home, false));
        assertFalse(view.isTraversable(home));
        assertNotNull(view.createNewFolder(home));
        assertTrue(new File(root, "null").isDirectory());
        // on a server's root, the root's path gives the root file
        String top = url.substring(0, url.length() - 4);
        // This base keeps one character more than the one above and the path is empty, so "/"
        // resolves to the base itself.
        RemoteFileSystemView onTop = new RemoteFileSystemView(top, "", "u", "p");
        assertEquals(top, onTop.createFileObject("/").getPath());
    }

    @Test
    public void aFilesParentLeavesTheSharedRootLocationAlone() throws Exception {
        new File(root, "a/b").mkdirs();
        String url = server.url();
        RemoteLocation rootLocation = new RemoteLocation(url);
        // getParentFile drops the last segment, so url + "a/b" gives url + "a/", with a trailing
        // slash.
        File parent = new RemoteFile(new RemoteLocation(url + "a/b"), rootLocation).getParentFile();
        assertEquals(url + "a/", parent.getPath());
        // rootLocation was handed to the new file as its root, and its string must be unchanged
        // after the parent is resolved.
        assertEquals(url, rootLocation.getUriString());
    }

    // a file's query leaves no connection open: the server here takes one connection at a time
    @Test(timeout = 10000)
    public void aFilesQueryClosesItsConnection() throws Exception {
        String ok = "HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n";
        // Three replies are scripted, one for each connection the server accepts in turn.
        RecordingServer one = new RecordingServer(ok, "HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n", ok);
        RemoteLocation location = new RemoteLocation("http://127.0.0.1:" + one.getPort() + "/a");
        assertFalse(new RemoteFile(location, location).exists());
        // The object is not kept; only the connection its construction opens is counted.
        new RemoteFile(location, location);
        // Two constructions and one exists query must open exactly three connections, and the 10 s
        // timeout fails the test if one stays open and blocks the next.
        assertEquals(3, one.connections);
    }
}
