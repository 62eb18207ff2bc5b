/*
 * Runs FtpsTransfer's connection, listing, directory, transfer, resume and refusal jobs against an
 * FtpsTestServer that is started once for the class. Each test opens its own connection through
 * open(), which sets the server's trust store, a 5000 ms timeout, a fresh temporary local
 * directory and a listener that records the name of each callback it receives. Results are checked
 * both through the transfer's own getters and directly in the server's home directory, and through
 * the recorded callback names.
 */
package com.elrorio.filetransfer;

import static org.junit.Assert.*;

import com.elrorio.inet.transfer.FtpsTestServer;
import com.elrorio.inet.transfer.HandshakeValidator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import javax.net.ssl.SSLSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The FTPS jobs through FtpsTransfer, as a FileTransfer caller uses it, against an in-process
 * Apache FtpServer with explicit TLS (implicit TLS in its own test).
 */
public class FtpsTransferTest {

    /**
     * All tests share one server and its home directory, so the tests use different file and
     * directory names.
     */
    static FtpsTestServer server;
    /**
     * JUnit creates a new test instance for each test method, so the list of callback names starts
     * empty in every test.
     */
    final List<String> events = new Vector<>();

    @BeforeClass
    public static void start() throws Exception {
        // The false argument asks for the explicit TLS server.
        server = new FtpsTestServer(false);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    FtpsTransfer open(FtpsTestServer s, String password) throws Exception {
        FtpsTransfer t = new FtpsTransfer("127.0.0.1", FtpsTestServer.USER, password, s.port);
        // The client is given the server's trust store for the TLS handshake.
        t.setKeyStore(s.trust);
        t.setTimeout(5000);
        t.setLocalDir(Files.createTempDirectory("local").toFile());
        // The dynamic proxy routes every FileTransferListener method to one handler that only
        // records the method's name, so the tests can check which callbacks fired without looking
        // at their arguments.
        t.addTransferListener((FileTransferListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {FileTransferListener.class}, (p, m, a) -> events.add(m.getName())));
        // Connect comes after all settings and the listener are in place, so the connected
        // callback is also recorded.
        t.connect();
        return t;
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    // listing: names, sizes and types come through the list parser; its hidden date formats stop it
    @Test
    public void connectListAndDisconnect() throws Exception {
        FtpsTransfer t = open(server, FtpsTestServer.PASSWORD);
        assertTrue(t.isConnected() && t.isSecure());
        t.uploadBytes("12345".getBytes(), "list.bin");
        assertTrue(t.getDirListingAsString().contains("list.bin"));
        // The name listing is an Enumeration, so it is turned into a list before the contains
        // check.
        assertTrue(Collections.list(t.getNameListing()).contains("list.bin"));
        try {
            t.getDirListing();
            fail();
        } catch (TransferException expected) {
            assertTrue(expected.getMessage().startsWith("Unparseable date"));
        }
        t.disconnect();
        assertFalse(t.isConnected());
        // The recorded names are the failure message, which shows which callbacks did fire.
        assertTrue(events.toString(), events.contains("connected") && events.contains("disconnected"));
    }

    @Test
    public void directories() throws Exception {
        FtpsTransfer t = open(server, FtpsTestServer.PASSWORD);
        t.makeDir("dirs");
        t.setDir("dirs");
        // Directory paths come back absolute from the server's root.
        assertEquals("/dirs", t.getDir());
        // The recursive form creates both a and a/b in one call.
        t.makeDirRecursive("a/b");
        t.uploadBytes("x".getBytes(), "a/b/f.txt");
        t.renameFile2("a/b/f.txt", "a/g.txt");
        t.deleteFile2("a/g.txt");
        t.uploadBytes("y".getBytes(), "a/b/h.txt");
        // With true, a is removed together with its subdirectory b and the file h.txt inside it;
        // the one-argument call below removes dirs once it is empty.
        t.deleteDirectory("a", true);
        t.setDirUp();
        assertEquals("/", t.getDir());
        t.deleteDirectory("dirs");
        // The server's own file system is checked to confirm that the directory is really gone.
        assertFalse(new File(server.home, "dirs").exists());
        for (String e : new String[] {"createDir", "changeDir", "renameFile", "deleteFile", "deleteDir"})
            assertTrue(e, events.contains(e));
        t.disconnect();
    }

    @Test
    public void uploadAndDownload() throws Exception {
        FtpsTransfer t = open(server, FtpsTestServer.PASSWORD);
        byte[] bin = new byte[70000];
        // A fixed seed makes the 70000 bytes the same on every run.
        new java.util.Random(1).nextBytes(bin);
        File local = new File(t.getLocalDir(), "bin.dat");
        Files.write(local.toPath(), bin);
        t.uploadFile(local);
        assertArrayEquals(bin, Files.readAllBytes(new File(server.home, "bin.dat").toPath()));
        // downloadFileAs writes to the given local path and returns that File, which is read back
        // here.
        assertArrayEquals(bin, Files.readAllBytes(t.downloadFileAs("bin.dat", new File(t.getLocalDir(), "copy.dat").getPath()).toPath()));
        t.setAscii();
        t.uploadBytes("a\nb\n".getBytes(), "text.txt");
        // In ASCII mode the LF-only text arrives on the server unchanged.
        assertEquals("a\nb\n", read(new File(server.home, "text.txt")));
        // ASCII: the server sends CRLF lines; the copier's line separators are hidden, so they stay
        assertEquals("a\r\nb\r\n", read(t.downloadFile("text.txt")));
        // The transfer switches back to binary so that the stream uploads below are stored byte
        // for byte.
        t.setBinary();
        // getUnsupportedValue uploads from a stream and returns the name the server gave the file,
        // which the test then reads from the server's home.
        String unique = t.getUnsupportedValue(new ByteArrayInputStream("stream".getBytes()), "s.txt");
        assertEquals("stream", read(new File(server.home, unique)));
        OutputStream out = t.getOutputStream("s2.txt", 0, false);
        out.write("out".getBytes());
        // Closing the stream ends the upload, so it must happen before the file is read back.
        out.close();
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        t.downloadToStream(got, "s2.txt");
        assertEquals("out", got.toString());
        // Starting at offset 1 skips the first byte of "out", so the first read gives 'u'.
        InputStream in = t.getInputStream("s2.txt", 1);
        assertEquals('u', in.read());
        in.close();
        assertTrue(events.contains("upload") && events.contains("download") && events.contains("progress"));
        t.disconnect();
    }

    @Test
    public void resumeSizeAndTimestamp() throws Exception {
        FtpsTransfer t = open(server, FtpsTestServer.PASSWORD);
        // The server holds the first 4 bytes and the local file holds all 10, so resuming the
        // upload at offset 4 sends "456789" and completes the server copy.
        Files.write(new File(server.home, "r.txt").toPath(), "0123".getBytes());
        File local = new File(t.getLocalDir(), "r.txt");
        Files.write(local.toPath(), "0123456789".getBytes());
        t.resumeUpload(local, 4);
        assertEquals("0123456789", read(new File(server.home, "r.txt")));
        // The local copy has 5 correct bytes followed by filler, so resuming the download at
        // offset 5 replaces the filler with the server's "56789".
        Files.write(local.toPath(), "01234xxxxx".getBytes());
        t.resumeDownload("r.txt", 5);
        assertEquals("0123456789", read(local));
        assertEquals(10, t.getFileSize("r.txt"));
        Date d = new Date(1500000000000L);
        t.setFileTimestamp("r.txt", d);
        // The timestamp set on the server must come back as the same Date.
        assertEquals(d, t.getFileTimestamp("r.txt"));
        t.disconnect();
    }

    @Test
    public void refusals() throws Exception {
        try {
            open(server, "wrong");
            fail();
        } catch (TransferException e) {
            // 530 is the FTP reply code for a failed login, and the transfer passes it through as
            // the start of the message.
            assertTrue(e.getMessage(), e.getMessage().startsWith("530"));
        }
        FtpsTransfer t = open(server, FtpsTestServer.PASSWORD);
        try {
            t.downloadFile("missing.txt");
            fail();
        } catch (TransferException e) {
            // 550 is the FTP reply code for an unavailable file.
            assertTrue(e.getMessage(), e.getMessage().startsWith("550"));
        }
        t.disconnect();
        // This transfer is built without open(), so it has no listener and is not connected until
        // the handshake test below.
        FtpsTransfer refused = new FtpsTransfer("127.0.0.1", FtpsTestServer.USER, FtpsTestServer.PASSWORD, server.port);
        refused.setKeyStore(server.trust);
        final SSLSession[] seen = new SSLSession[1];
        // The validator refuses every handshake, but checkSession still receives the session,
        // which shows it was consulted before the connect failed.
        refused.setEventListener(new HandshakeValidator() {
            public boolean isValid() { return false; }
            public void checkSession(SSLSession s) { seen[0] = s; }
        });
        try {
            refused.connect();
            fail();
        } catch (TransferException e) {
            assertNotNull(seen[0]);
            // The refusal happens before login, so the transfer is not logged in.
            assertFalse(refused.isLoggedIn());
        }
    }

    @Test
    public void implicitTls() throws Exception {
        // The true argument starts a second, implicit TLS server on its own port, which the
        // finally block always stops.
        FtpsTestServer implicit = new FtpsTestServer(true);
        try {
            FtpsTransfer t = new FtpsTransfer("127.0.0.1", FtpsTestServer.USER, FtpsTestServer.PASSWORD, implicit.port);
            t.setKeyStore(implicit.trust);
            // The implicit mode must be set before connect to match a server that starts TLS as
            // soon as the connection opens.
            t.setUseImplicitSsl(true);
            t.connect();
            t.uploadBytes("i".getBytes(), "i.txt");
            assertTrue(t.getDirListingAsString().contains("i.txt"));
            t.disconnect();
        } finally {
            implicit.stop();
        }
    }
}
