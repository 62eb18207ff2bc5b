/*
 * Checks that a ResponseHttpConnection built over a Descriptor, which a Client has already
 * executed against a RecordingServer, answers status, header and body queries from that stored
 * reply, and that calling connect() on it throws a RuntimeException.
 */
package app.net.http;

import static org.junit.Assert.*;

import app.chunked.Client;
import app.chunked.RecordingServer;
import app.fetch.Descriptor;

import java.net.URL;
import org.junit.Test;

public class ResponseHttpConnectionTest {

    @Test
    public void viewOfAnExecutedRequest() throws Exception {
        // The canned reply has a status line and three header lines, and its Content-Length of 4
        // matches the four-byte body "gone".
        RecordingServer server = new RecordingServer(
                "HTTP/1.1 404 Not Found\r\nContent-Type: text/plain\r\nContent-Length: 4\r\n\r\ngone");
        Client client = new Client();
        client.getHostConfig().setFromName("127.0.0.1", server.getPort(), "http");
        Descriptor method = new Descriptor("/x");
        client.execute(method);
        ResponseHttpConnection connection = new ResponseHttpConnection(method, new URL("http://127.0.0.1/x"));
        assertEquals(404, connection.getResponseCode());
        assertEquals("Not Found", connection.getResponseMessage());
        // The lower-case key still finds Content-Type, so lookup by name ignores case, and a
        // header that was never sent gives null.
        assertEquals("text/plain", connection.getHeaderField("content-type"));
        assertNull(connection.getHeaderField("Location"));
        // Index 0 gives the whole status line, so header keys are counted from 1: key 1 is
        // Content-Type, key 2 is Content-Length, and key 3 is past the last header and gives null.
        assertEquals("HTTP/1.1 404 Not Found", connection.getHeaderField(0));
        assertEquals("Content-Length", connection.getHeaderFieldKey(2));
        assertNull(connection.getHeaderFieldKey(3));
        // The wrapped method reports an empty string rather than a verb such as GET.
        assertEquals("", connection.getRequestMethod());
        assertEquals("gone", new String(connection.getInputStream().readAllBytes()));
        try {
            connection.connect();
            fail();
        } catch (RuntimeException expected) {
        }
    }
}
