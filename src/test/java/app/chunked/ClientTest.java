/*
 * Tests the HTTP client end to end against a RecordingServer that replays canned replies, and
 * tests ChunkedInputStream directly. The client tests point a Client at the server's port and run
 * Descriptor methods through execute. They read each body from the stream that BaseLoader.process
 * installs. They then check server.connections to see whether a socket was reused, and
 * server.request(n) to see the exact bytes that were sent.
 */
package app.chunked;

import static org.junit.Assert.*;

import app.fetch.Descriptor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.ServerSocket;
import org.junit.Test;

public class ClientTest {

    /**
     * Every client talks plain http to the loopback address on its own server's port, so no test
     * depends on another's socket.
     */
    private static Client client(RecordingServer server) {
        Client client = new Client();
        client.getHostConfig().setFromName("127.0.0.1", server.getPort(), "http");
        return client;
    }

    private static String body(BaseLoader method) throws Exception {
        // ISO-8859-1 maps each byte to one char, so the string compares the raw body bytes.
        return new String(method.getInputStream().readAllBytes(), "ISO-8859-1");
    }

    @Test
    public void chunkedReplyIsDecodedAndTheConnectionReused() throws Exception {
        // The chunk sizes are hex (4 and 5), and the zero chunk carries a trailer line. The
        // decoder must consume that trailer and the final blank line, or the second reply on the
        // same socket would be read from the wrong place.
        RecordingServer server = new RecordingServer(
                "HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\nWiki\r\n5\r\npedia\r\n0\r\nX-Trailer: 1\r\n\r\n",
                "HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok");
        Client client = client(server);
        Descriptor first = new Descriptor("/a");
        client.execute(first);
        assertEquals("Wikipedia", body(first));
        Descriptor second = new Descriptor("/b");
        client.execute(second);
        assertEquals("ok", body(second));
        // A single connection shows that the second execute reused the socket once the chunked
        // body had been fully read.
        assertEquals(1, server.connections);
    }

    @Test
    public void chunkSizes() throws Exception {
        StringBuffer big = new StringBuffer();
        for (int i = 0; i < 5000; i++) {
            big.append((char) ('a' + i % 26));
        }
        // Hex 1388 is 5000, the length of big, and hex A is 10, so the decoded result is big
        // followed by the ten digits.
        String data = "1388\r\n" + big + "\r\nA\r\n0123456789\r\n0\r\n\r\n";
        InputStream in = new ChunkedInputStream(new ByteArrayInputStream(data.getBytes("ISO-8859-1")), true, -1);
        assertEquals(big + "0123456789", new String(in.readAllBytes(), "ISO-8859-1"));
        // a chunk extension is skipped; a size that is not hex, or a body cut before a chunk header, is an error
        in = new ChunkedInputStream(new ByteArrayInputStream("3;x=1\r\nabc\r\n0\r\n\r\n".getBytes()), true, -1);
        assertEquals("abc", new String(in.readAllBytes()));
        // "zz" is not hex, and "3\r\nabc\r\n" ends where the next chunk header should be. Both
        // must raise IOException instead of returning a short body.
        for (String broken : new String[] {"zz\r\nabc\r\n", "3\r\nabc\r\n"}) {
            InputStream cut = new ChunkedInputStream(new ByteArrayInputStream(broken.getBytes()), true, -1);
            try {
                cut.readAllBytes();
                fail(broken);
            } catch (IOException expected) {
            }
        }
        // without chunking the length given ends the stream
        in = new ChunkedInputStream(new ByteArrayInputStream("abcdef".getBytes()), false, 0);
        // A size of 0 with chunking off is what process passes for 1xx, 204 and 304 replies, so
        // the first read reports end of stream.
        assertEquals(-1, in.read());
        // and leaves what follows it to the next message
        in = new ChunkedInputStream(new ByteArrayInputStream("abcdef".getBytes()), false, 3);
        assertEquals("abc", new String(in.readAllBytes()));
        // closed early, it reads the rest of the length, so the next message starts where it should
        ByteArrayInputStream source = new ByteArrayInputStream((big + "abc").getBytes("ISO-8859-1"));
        in = new ChunkedInputStream(source, false, 5000);
        in.read();
        in.close();
        assertEquals("abc", new String(source.readAllBytes()));
    }

    @Test
    public void connectionClosedByTheServerIsOpenedAgain() throws Exception {
        // The first reply carries Connection: close. The second execute must notice this and
        // connect again, so the server counts two connections.
        RecordingServer server = new RecordingServer(
                "!HTTP/1.1 200 OK\r\nConnection: close\r\nContent-Length: 1\r\n\r\n1",
                "HTTP/1.1 200 OK\r\nContent-Length: 1\r\n\r\n2");
        Client client = client(server);
        Descriptor first = new Descriptor("/");
        client.execute(first);
        assertEquals("1", body(first));
        Thread.sleep(100);
        Descriptor second = new Descriptor("/");
        client.execute(second);
        assertEquals("2", body(second));
        assertEquals(2, server.connections);
    }

    /**
     * The timeout turns a deadlock into a failure: one thread compares a to b while another
     * compares b to a. The two HostConfigs are equal because they name the same host, port and
     * scheme.
     */
    @Test(timeout = 10000)
    public void targetsComparedBothWaysAtOnceDoNotWaitOnEachOther() throws Exception {
        final HostConfig a = new HostConfig();
        final HostConfig b = new HostConfig();
        a.setFromName("127.0.0.1", 80, "http");
        b.setFromName("127.0.0.1", 80, "http");
        Thread other = new Thread() {
            public void run() {
                for (int i = 0; i < 200000; i++) {
                    b.equals(a);
                }
            }
        };
        other.start();
        for (int i = 0; i < 200000; i++) {
            assertTrue(a.equals(b));
        }
        other.join();
    }

    @Test
    public void aRedirectIsNotFollowedWithABodyAlreadySent() throws Exception {
        // Redirects are enabled, but isEnabled returns false whenever a request body is set, so
        // the 307 comes back as the result instead of being followed.
        RecordingServer server = new RecordingServer(
                "HTTP/1.1 307 Temporary Redirect\r\nLocation: /b\r\nContent-Length: 0\r\n\r\n");
        Descriptor method = new Descriptor("/a");
        method.setEnabled(true);
        method.setBody("data".getBytes());
        assertEquals(307, client(server).execute(method));
    }

    @Test
    public void malformedStatusLineAndRefusedConnection() throws Exception {
        // "abc" fails parseInt in readStatus, which throws ProtocolException. execute sets the
        // failed flag before rethrowing, and hasFailed checks that flag.
        RecordingServer server = new RecordingServer("HTTP/1.1 abc\r\n\r\n");
        Descriptor method = new Descriptor("/");
        try {
            client(server).execute(method);
            fail();
        } catch (ProtocolException expected) {
            assertTrue(method.hasFailed());
        }
        // Binding to port 0 and then closing the socket leaves a port with no listener, so the
        // connect attempt is refused.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        Client client = new Client();
        client.getHostConfig().setFromName("127.0.0.1", port, "http");
        try {
            client.execute(new Descriptor("/"));
            fail();
        } catch (ConnectException expected) {
        }
    }

    @Test
    public void proxyGetsTheFullUrlOrATunnel() throws Exception {
        // With a proxy and plain http, writeRequest puts scheme, host and port before the path.
        // The Host header has no :80 because writeTo leaves out the protocol's default port.
        RecordingServer proxy = new RecordingServer(
                "!HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n", "HTTP/1.1 403 Forbidden\r\n\r\n");
        Client client = new Client();
        client.getHostConfig().setFromName("example.invalid", -1, "http");
        client.getHostConfig().setAddress("127.0.0.1", proxy.getPort());
        assertEquals(200, client.execute(new Descriptor("/x")));
        assertTrue(proxy.request(0).startsWith(" http://example.invalid:80/x HTTP/1.1\r\nHost: example.invalid\r\n"));
        // For https through the proxy, a CONNECT to port 443 goes out first. The 403 reply to it
        // surfaces as ProtocolException, and nothing more is sent.
        client.getHostConfig().setFromName("example.invalid", -1, "https");
        try {
            client.execute(new Descriptor("/x"));
            fail();
        } catch (ProtocolException expected) {
        }
        assertEquals("CONNECT example.invalid:443 HTTP/1.1\r\nHost: example.invalid:443\r\n\r\n", proxy.request(1));
    }

    @Test
    public void serverConnectionCarriesHostAndCredentials() throws Exception {
        RecordingServer server = new RecordingServer("HTTP/1.1 207 Multi-Status\r\nContent-Length: 0\r\n\r\n");
        ServerConnection url = new SecureServerConnection("http://127.0.0.1:" + server.getPort() + "/dav/a%20b/");
        // setCredentials takes the password first, then the user. The part of the user name before
        // the backslash is returned by getDomain, and the whole name shows in the display string.
        url.setCredentials("secret", "DOM\\user");
        assertEquals("http://DOM\\user@127.0.0.1:" + server.getPort() + "/dav/a%20b/", url.getDisplayString());
        assertEquals("DOM", url.getDomain());
        Client client = new Client();
        client.getHostConfig().setUrl(url);
        client.getState().setCredentials(null, url.getHost(), new UserCredentials(url.getUser(), url.getPassword()));
        client.getState().setAuthEnabled(true);
        Descriptor method = new Descriptor(url.getPath());
        // With a body set, writeTo adds Content-Length 4 for "<x/>", and writeRequest writes those
        // bytes after the blank line that ends the head.
        method.setBody("<x/>".getBytes());
        assertEquals(207, client.execute(method));
        assertTrue(server.request(0).endsWith("Content-Length: 4\r\n\r\n<x/>"));
        // The %20 escape goes out unchanged, because the request line uses the path as stored.
        assertTrue(server.request(0), server.request(0).contains(" /dav/a%20b/ HTTP/1.1\r\n"));
        // The header is "Basic " plus the Base64 of user name, a colon and the password, taken
        // from the UserCredentials stored for this host. writeTo adds it only because auth is
        // enabled.
        assertTrue(server.request(0).contains("Authorization: Basic dXNlcjpzZWNyZXQ=\r\n"));
        client.getConnectionManager().getConnection(client.getHostConfig()).close();
        try {
            // An ftp scheme is rejected with UrlException when the object is constructed.
            new ServerConnection("ftp://host/");
            fail();
        } catch (UrlException expected) {
        }
        // Given host h, port 8443 and path /p, AlternateSchemeUrl renders an https URL.
        assertEquals("https://h:8443/p", new AlternateSchemeUrl(null, null, "h", 8443, "/p").getUriString());
    }
}
