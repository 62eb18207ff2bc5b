/*
 * Starts an Apache SSHD server for the class, on a free loopback port, with the SFTP subsystem, a
 * virtual file system rooted in a temporary folder, and password login for a single user. Tests
 * drive SftpTransfer connects and use the logins counter to tell whether password authentication
 * ran, and how many times. They cover host key checks, tunnelling through an HTTP CONNECT proxy,
 * debug output, a zero timeout, a wrong password, a rejected host key, a job run after a failed
 * connect, and forwarding of SFTP events to FileTransfer listeners.
 */
package com.elrorio.filetransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elrorio.inet.sftp.Sftp;
import com.elrorio.inet.sftp.SftpAuthenticationException;
import com.elrorio.inet.sftp.events.SftpUploadEvent;
import com.elrorio.inet.ssh.util.SshHostKeys;
import com.elrorio.inet.ssh.util.SshParameters;
import com.elrorio.inet.ssh.util.VerifyHostKeyEvent;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SFTP jobs through SftpTransfer against an in-process SFTP server. Each job runs until the
 * client reads the server's VERSION answer, where the hidden read-method name (and then the hidden
 * charset) stops it.
 */
public class SftpTransferTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    static SshServer server;
    /**
     * The counter rises only when both the user name and the password match; incrementAndGet() > 0
     * holds while the count stays positive, so counting does not change the authenticator's
     * answer.
     */
    static final AtomicInteger logins = new AtomicInteger();

    @BeforeClass
    public static void start() throws Exception {
        server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        server.setPort(0);
        // The host key is generated when the server starts, so tests do not compare it with a
        // fixed value.
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        server.setPasswordAuthenticator((user, password, session) ->
                "user".equals(user) && "secret".equals(password) && logins.incrementAndGet() > 0);
        server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        // Every session sees the temporary "remote" folder as its file system root.
        server.setFileSystemFactory(new VirtualFileSystemFactory(tmp.newFolder("remote").toPath()));
        server.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop(true);
    }

    /**
     * printStackTrace includes the chain of causes, so assertions can search for class and method
     * names anywhere in the failure.
     */
    private static String trace(Throwable t) {
        StringWriter w = new StringWriter();
        t.printStackTrace(new PrintWriter(w));
        return w.toString();
    }

    @Test
    public void connectChecksHostKeyLogsInAndStopsAtVersionReply() throws Exception {
        SshParameters params = new SshParameters("127.0.0.1", server.getPort(), "user", "secret");
        SshHostKeys keys = new SshHostKeys();
        List<VerifyHostKeyEvent> asked = new ArrayList<>();
        // Every host key verification request is appended to the list, so the test can count them
        // and inspect them.
        keys.setVerifyHostKeyListener(asked::add);
        params.setHostKeys(keys, true);
        SftpTransfer transfer = new SftpTransfer(params);
        int before = logins.get();
        try {
            transfer.connect();
            fail();
        } catch (TransferException e) {
            String trace = trace(e.getException());
            assertTrue(trace, trace.contains("NoSuchMethodException"));
            assertTrue(trace, trace.contains("SftpPacket.readFrom"));
            assertTrue(trace, trace.contains("SftpClient.initProtocol"));
        }
        // Exactly one request arrives, for the loopback address, and its fingerprint is reported
        // as an empty string.
        assertEquals(1, asked.size());
        assertEquals("127.0.0.1", asked.get(0).getHost().getHostAddress());
        assertEquals("", asked.get(0).getFingerprint());
        // A rise of exactly one shows that the host key was accepted and the password login ran
        // once before the failure.
        assertEquals(before + 1, logins.get());
        assertFalse(transfer.isConnected());
        // Disconnect is still called after the failed connect and must not throw.
        transfer.disconnect();
    }

    /** Connects, expecting the login to pass and the known stop at the VERSION reply. */
    private static void connectToKnownStop(SftpTransfer transfer) {
        // Tests share the counter, so it is read just before the connect, and a rise of one means
        // this connect's login succeeded.
        int before = logins.get();
        try {
            transfer.connect();
            fail();
        } catch (TransferException e) {
            assertTrue(trace(e.getException()), trace(e.getException()).contains("SftpPacket.readFrom"));
        }
        assertEquals(before + 1, logins.get());
    }

    @Test
    public void connectRunsThroughHttpProxy() throws Exception {
        // StringBuffer is used because the proxy thread writes the request head while the test
        // thread reads it afterwards.
        StringBuffer head = new StringBuffer();
        ServerSocket proxy = new ServerSocket(0);
        new Thread(() -> {
            try {
                Socket client = proxy.accept();
                InputStream in = client.getInputStream();
                // The request head is read one byte at a time until the blank line that ends it.
                while (head.indexOf("\r\n\r\n") < 0)
                    head.append((char) in.read());
                // The head starts with "CONNECT " (8 characters), so the text up to " HTTP/" is
                // host:port; only the port is used, and the proxy always dials 127.0.0.1.
                String target = head.substring(8, head.indexOf(" HTTP/"));
                Socket server = new Socket("127.0.0.1", Integer.parseInt(target.substring(target.indexOf(':') + 1)));
                // After the 200 reply, one thread copies server bytes to the client while this
                // thread copies client bytes to the server, forming the tunnel.
                client.getOutputStream().write("HTTP/1.0 200 Connection established\r\n\r\n".getBytes());
                new Thread(() -> copy(server, client)).start();
                copy(client, server);
            } catch (IOException e) {
            }
        }).start();
        SftpTransfer transfer = new SftpTransfer("127.0.0.1", "user", "secret", server.getPort());
        transfer.setProxyHost("127.0.0.1", proxy.getLocalPort());
        try {
            connectToKnownStop(transfer);
        } finally {
            // The proxy settings are cleared and the listening socket is closed even if the
            // connect assertions fail.
            transfer.clearProxySettings();
            proxy.close();
        }
        // The request head has to name the SSH server's port, which proves the connection went
        // through the proxy.
        assertTrue(head.toString(), head.toString().startsWith("CONNECT 127.0.0.1:" + server.getPort() + " "));
    }

    /**
     * Copies one byte at a time until end of stream; an IOException from either socket ends the
     * copy silently.
     */
    private static void copy(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int b; (b = in.read()) != -1;)
                out.write(b);
        } catch (IOException e) {
        }
    }

    @Test
    public void debugLinesReachTheDebugStream() {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        SftpTransfer transfer = new SftpTransfer("127.0.0.1", "user", "secret", server.getPort());
        // Autoflush makes each debug line reach the buffer as soon as it is printed.
        transfer.setDebugStream(new PrintStream(log, true));
        transfer.setDebug(true);
        connectToKnownStop(transfer);
        // Only the presence of output is checked, not its wording.
        assertTrue(log.size() > 0);
    }

    @Test
    public void zeroTimeoutMeansNoLimit() {
        SftpTransfer transfer = new SftpTransfer("127.0.0.1", "user", "secret", server.getPort());
        // With the timeout set to 0, the connect must still get through login to the same failure
        // point.
        transfer.setTimeout(0);
        connectToKnownStop(transfer);
    }

    @Test
    public void wrongPasswordRaisesAuthenticationException() {
        SftpTransfer transfer = new SftpTransfer("127.0.0.1", "user", "wrong", server.getPort());
        try {
            transfer.connect();
            fail();
        } catch (TransferException e) {
            // The cause, not the TransferException itself, is what identifies the failed login.
            assertTrue(e.getException() instanceof SftpAuthenticationException);
        }
    }

    @Test
    public void rejectedHostKeyEndsConnectBeforeLogin() {
        SshParameters params = new SshParameters("127.0.0.1", server.getPort(), "user", "secret");
        SshHostKeys keys = new SshHostKeys();
        // The listener refuses every host key by setting verify to false.
        keys.setVerifyHostKeyListener(event -> event.setVerify(false));
        params.setHostKeys(keys, true);
        int before = logins.get();
        try {
            new SftpTransfer(params).connect();
            fail();
        } catch (TransferException e) {
            assertFalse(e.getException() instanceof SftpAuthenticationException);
        }
        // The counter is unchanged, so the refusal ended the connect before any password was
        // checked.
        assertEquals(before, logins.get());
    }

    @Test
    public void jobsStopAtTheFailedConnect() throws Exception {
        SftpTransfer t = new SftpTransfer("127.0.0.1", "user", "secret", server.getPort());
        try {
            t.connect();
            fail();
        } catch (TransferException expected) {
        }
        try {
            // After the failed connect, a job also fails with TransferException instead of
            // running.
            t.uploadFile(tmp.newFile("local.txt"));
            fail();
        } catch (TransferException expected) {
        }
    }

    @Test
    public void sftpEventsReachTheFileTransferListener() {
        SftpTransfer transfer = new SftpTransfer("127.0.0.1", "user", "secret", server.getPort());
        List<Object> events = new ArrayList<>();
        // This proxy records the first argument of every callback, which is the event object
        // itself.
        transfer.addTransferListener((FileTransferListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {FileTransferListener.class}, (proxy, method, args) -> events.add(args[0])));
        // The event goes straight to the transfer's SFTP listener, as if the SFTP client had
        // raised it.
        transfer.listener.upload(new SftpUploadEvent((Sftp) transfer.getSftp(), "a.txt", "/a.txt", 3, 1));
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof FileTransferUploadEvent);
        assertEquals("/a.txt", ((FileTransferUploadEvent) events.get(0)).getPath());
        // The forwarded event keeps the path and uses the transfer's Sftp object as its source.
        assertSame(transfer.getSftp(), ((FileTransferUploadEvent) events.get(0)).getSource());
    }
}
