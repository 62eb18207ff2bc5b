/*
 * Checks the inet client's FtpClient and its helpers: a connect against an embedded Apache
 * FtpServer on a free local port, CommandThread handing a failed command to its ErrorHandler,
 * skipBytes on a stream whose skip moves at most two bytes, and SessionHandler refusing
 * construction without a licence.
 */
package com.elrorio.inet.client;

import static org.junit.Assert.*;

import com.elrorio.files.LicenseChecker;
import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.junit.Test;

public class FtpClientTest {

    @Test
    public void connectFiresConnectEventAndReadsTheGreeting() throws Exception {
        // A free port is found by binding port 0 and closing the socket, then handed to the
        // server's listener.
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(port);
        serverFactory.addListener("default", listener.createListener());
        FtpServer server = serverFactory.createServer();
        server.start();
        try {
            FtpClient client = new FtpClient();
            // The host goes in through setUser and the port through setMode; the ConnectEvent
            // check below shows setUser's value is taken as the host.
            client.setUser("127.0.0.1");
            client.setMode(port);
            final String[] host = new String[1];
            client.addListener(new EventAdapter() {
                public void visit(ConnectEvent e) {
                    host[0] = e.getHost();
                }
            });
            // connect is expected to throw IllegalArgumentException after the greeting, yet the
            // connect event must have fired and getLastReply must hold the 220 greeting.
            try {
                client.connect();
                fail("the session cannot go past the greeting");
            } catch (IllegalArgumentException e) {
                // the reply event's source is the SessionHandler, which the licence never lets exist
            }
            assertEquals("127.0.0.1", host[0]);
            assertTrue(client.getLastReply(), client.getLastReply().startsWith("220"));
            client.disconnect();
        } finally {
            server.stop();
        }
    }

    @Test
    public void commandThreadReportsAFailedCommandToItsErrorHandler() throws Exception {
        final Object[] seen = new Object[4];
        FtpClient owner = new FtpClient();
        FtpClient channel = new FtpClient();
        // The handler copies its four arguments so the test thread can check them after join.
        CommandThread thread = new CommandThread(new ErrorHandler() {
            public void handleError(FtpClient o, FtpClient c, String command, Exception error) {
                seen[0] = o;
                seen[1] = c;
                seen[2] = command;
                seen[3] = error;
            }
        }, owner, channel, "file.txt");
        thread.start();
        thread.join();
        // Both clients must come back as the same objects, with the command text and an
        // InetException, since neither client was ever connected.
        assertSame(owner, seen[0]);
        assertSame(channel, seen[1]);
        assertEquals("file.txt", seen[2]);
        assertTrue(seen[3] instanceof InetException);
    }

    @Test
    public void resumeSkipsTheWholeOffsetOnAStreamThatSkipsLittle() throws Exception {
        // Each skip moves at most two bytes, so skipBytes(in, 5) must keep going, e.g. skips of 2,
        // 2 and 1, leaving '5' as the next byte.
        InputStream in = new FilterInputStream(new ByteArrayInputStream("0123456789".getBytes())) {
            public long skip(long n) throws IOException {
                return super.skip(Math.min(n, 2));
            }
        };
        new FtpClient().skipBytes(in, 5);
        assertEquals('5', in.read());
    }

    @Test
    public void sessionHandlerRefusesWithoutALicence() {
        try {
            new SessionHandler("127.0.0.1", "user", "secret");
            fail("no licence is installed");
        } catch (RuntimeException e) {
            // The refusal message must equal LicenseChecker's message.
            assertEquals(new LicenseChecker().getMessage(), e.getMessage());
        }
    }
}
