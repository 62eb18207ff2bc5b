/*
 * Tests SocketConnector against local listeners. Each test opens a ServerSocket and has serve run
 * a Handler for it on a daemon thread, then checks the socket that openSocket returns, the local
 * port it bound, or the exception it threw. The shared echo listener is opened before each test
 * and closed after it, and closing it also ends its accept loop. The cases are a direct connect, a
 * local port range, a refused port, a silent proxy, and an HTTP proxy that either tunnels with
 * CONNECT or refuses.
 */
package com.elrorio.inet.codec;

import static org.junit.Assert.*;

import com.elrorio.inet.net.ServerSockets;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SocketConnectorTest {

    /**
     * Replaced before each test, so every test talks to its own listener and reads the port from
     * getLocalPort().
     */
    private ServerSocket echo;

    /** A server on 127.0.0.1 that answers each connection with the byte 42. */
    @Before
    public void startServer() throws IOException {
        echo = ServerSockets.create(0, 0);
        // The handler writes one byte and serve then closes the socket, so a client reads 42 and
        // then end of stream.
        serve(echo, new Handler() {
            public void handle(Socket s) throws IOException {
                s.getOutputStream().write(42);
            }
        });
    }

    @After
    public void stopServer() throws IOException {
        // Closing makes the accept blocked in serve throw, and since isClosed is now true the
        // serving thread leaves its loop.
        echo.close();
    }

    @Test
    public void directConnection() throws IOException {
        // A timeout of 0 and one of 2000 ms must both reach the listener and read its single byte.
        assertEquals(42, read(new SocketConnector("127.0.0.1", echo.getLocalPort(), 0)));
        assertEquals(42, read(new SocketConnector("127.0.0.1", echo.getLocalPort(), 2000)));
    }

    @Test
    public void localPortRange() throws IOException {
        // Bound for the whole test and released only in the finally block, so that port stays busy
        // while the ranges are tried.
        ServerSocket taken = new ServerSocket(0);
        int port = taken.getLocalPort();
        try {
            // the first port of the range is in use: the next one is taken
            SocketConnector c = new SocketConnector("127.0.0.1", echo.getLocalPort(), 2000, port, port + 1);
            Socket s = c.openSocket();
            assertEquals(port + 1, s.getLocalPort());
            s.close();
            // A range holding only the busy port leaves nothing to try, so openSocket must throw
            // BindException instead of binding some other port.
            c = new SocketConnector("127.0.0.1", echo.getLocalPort(), 0, port, port);
            try {
                c.openSocket();
                fail();
            } catch (java.net.BindException expected) {
            }
        } finally {
            taken.close();
        }
    }

    @Test
    public void refusedAndTimeout() throws IOException {
        // Binding an ephemeral port and closing it at once gives a port with no listener, so
        // connects to it are refused.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        try {
            // With timeout 0 the refusal comes back at once as ConnectException.
            new SocketConnector("127.0.0.1", port, 0).openSocket();
            fail();
        } catch (ConnectException expected) {
        }
        // with a timeout a refused connection is retried until the timeout ends
        long start = System.currentTimeMillis();
        try {
            new SocketConnector("127.0.0.1", port, 300).openSocket();
            fail();
        } catch (SocketTimeoutException expected) {
            // At least 250 ms elapsed shows the connector kept retrying for most of the 300 ms,
            // instead of stopping at the first refusal.
            assertTrue(System.currentTimeMillis() - start >= 250);
        }
        // a proxy that never answers
        ServerSocket silent = new ServerSocket(0);
        try {
            // silent accepts no connections and answers nothing, so the proxy exchange hangs until
            // the 300 ms timeout ends it.
            SocketConnector c = new SocketConnector("127.0.0.1", echo.getLocalPort(), 300,
                    "127.0.0.1", silent.getLocalPort(), null, null, "");
            c.openSocket();
            fail();
        } catch (SocketTimeoutException expected) {
        } finally {
            silent.close();
        }
    }

    @Test
    public void httpProxy() throws IOException {
        // A one-element array lets the handler, which runs on the server thread and can capture
        // only final locals, pass the request head back to the test.
        final String[] request = new String[1];
        ServerSocket proxy = new ServerSocket(0);
        serve(proxy, new Handler() {
            public void handle(Socket s) throws IOException {
                InputStream in = s.getInputStream();
                StringBuffer head = new StringBuffer();
                // Bytes are read one at a time until CRLF CRLF closes the request head.
                while (!head.toString().endsWith("\r\n\r\n"))
                    head.append((char) in.read());
                request[0] = head.toString();
                String target = head.substring(8, head.indexOf(" HTTP/"));
                // Only the port after the colon is used, and the proxy always dials 127.0.0.1.
                Socket t = new Socket("127.0.0.1", Integer.parseInt(target.substring(target.indexOf(':') + 1)));
                // After the status line and the blank line the client uses the socket as the
                // tunnel, so the next byte it reads is the one relayed here.
                s.getOutputStream().write("HTTP/1.0 200 Connection established\r\n\r\n".getBytes());
                s.getOutputStream().write(t.getInputStream().read());
                t.close();
            }
        });
        try {
            // the proxy type name is hidden: the empty default picks the HTTP client
            SocketConnector c = new SocketConnector("127.0.0.1", echo.getLocalPort(), 2000,
                    "127.0.0.1", proxy.getLocalPort(), null, null, "");
            Socket s = c.openSocket();
            assertEquals(42, s.getInputStream().read());
            s.close();
            // The recorded head proves the connector sent CONNECT with the target host, the target
            // port and HTTP/1.0.
            assertTrue(request[0].startsWith("CONNECT 127.0.0.1:" + echo.getLocalPort() + " HTTP/1.0\r\n"));
            // any other type name ends in ProxyConnector's error
            c.setProxyType("socks");
            try {
                c.openSocket();
                fail();
            } catch (IOException expected) {
                // Ruling out SocketTimeoutException shows the failure comes from the proxy type,
                // not from waiting on the proxy.
                assertFalse(expected instanceof SocketTimeoutException);
            }
        } finally {
            proxy.close();
        }
        // a proxy that refuses the tunnel ends the connect with its answer, not with a timeout
        ServerSocket refusing = new ServerSocket(0);
        serve(refusing, new Handler() {
            public void handle(Socket s) throws IOException {
                InputStream in = s.getInputStream();
                // The loop has an empty body and only consumes the request head up to its blank
                // line before the reply is sent.
                for (String head = ""; !head.endsWith("\r\n\r\n"); head += (char) in.read())
                    ;
                s.getOutputStream().write("HTTP/1.0 407 Proxy Authentication Required\r\n\r\n".getBytes());
            }
        });
        try {
            new SocketConnector("127.0.0.1", echo.getLocalPort(), 2000, "127.0.0.1", refusing.getLocalPort(), null, null, "").openSocket();
            fail();
        } catch (IOException expected) {
            // The message is also the assertion text, so a failure shows what the connector
            // reported.
            assertTrue(expected.getMessage(), expected.getMessage().contains(" 407 "));
        } finally {
            refusing.close();
        }
    }

    /**
     * Opens a connection, reads one byte and closes the socket even if the read throws; it returns
     * -1 if the peer closed without writing.
     */
    private static int read(SocketConnector c) throws IOException {
        Socket s = c.openSocket();
        try {
            return s.getInputStream().read();
        } finally {
            s.close();
        }
    }

    /**
     * Called on the server thread for each accepted socket; serve closes that socket once the call
     * returns.
     */
    interface Handler {
        void handle(Socket s) throws IOException;
    }

    /**
     * Accepts and handles connections one at a time on a new thread, so a slow handler delays
     * later clients. After the server closes, accept throws, the IOException is swallowed, and the
     * isClosed check ends the loop. IOExceptions from a handler are swallowed too, so a failing
     * handler ends only its own connection.
     */
    private static void serve(final ServerSocket server, final Handler handler) {
        Thread t = new Thread() {
            public void run() {
                while (!server.isClosed()) {
                    try {
                        Socket s = server.accept();
                        try {
                            handler.handle(s);
                        } finally {
                            s.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        };
        // As a daemon, a thread whose server is never closed cannot keep the JVM running after the
        // tests.
        t.setDaemon(true);
        t.start();
    }
}
