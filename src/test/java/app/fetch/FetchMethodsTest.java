package app.fetch;

import static org.junit.Assert.*;

import app.chunked.Client;
import app.chunked.FetchException;
import app.chunked.RecordingServer;

import java.io.InputStream;
import org.junit.Test;

public class FetchMethodsTest {

    /**
     * A zero Content-Length keeps the connection usable for the next request.
     */
    private static final String OK = "HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n";

    private static Client client(RecordingServer server) {
        Client client = new Client();
        client.getHostConfig().setFromName("127.0.0.1", server.getPort(), "http");
        return client;
    }

    @Test
    public void fetcherSendsItsHiddenNameAndReadsNoBody() throws Exception {
        RecordingServer server = new RecordingServer(OK, OK);
        Client client = client(server);
        Fetcher fetcher = new Fetcher("/doc.txt");
        assertEquals(200, client.execute(fetcher));
        // the method name is hidden: the request line starts with what getLabel() holds
        assertTrue(server.request(0), server.request(0).startsWith(" /doc.txt HTTP/1.1\r\nHost: 127.0.0.1:" + server.getPort() + "\r\n"));
        assertEquals(-1, fetcher.getInputStream().read());
        assertEquals(200, client.execute(new Fetcher("/other")));
        // No body was read, yet the second request still goes out on the same connection.
        assertEquals(1, server.connections);
    }

    @Test
    public void fetcherWithIndexReadsABodyThatArrives() throws Exception {
        RecordingServer server = new RecordingServer("HTTP/1.1 200 OK\r\nContent-Length: 3\r\n\r\nabc");
        Fetcher fetcher = new Fetcher("/");
        // With the index set, the body is read.
        fetcher.setIndex(500);
        assertEquals(200, client(server).execute(fetcher));
        assertEquals("abc", new String(fetcher.getInputStream().readAllBytes()));
        assertFalse(fetcher.hasFailed());
    }

    @Test
    public void fetcherFollowsRedirectsDescriptorDoesNot() throws Exception {
        String moved = "HTTP/1.1 302 Found\r\nLocation: /new\r\nContent-Length: 2\r\n\r\nno";
        // The 302 carries a 2-byte body. The redirect reuses the connection, so that body must be
        // consumed first.
        RecordingServer server = new RecordingServer(moved, OK, moved);
        Client client = client(server);
        assertEquals(200, client.execute(new Fetcher("/old")));
        assertTrue(server.request(1).startsWith(" /new HTTP/1.1"));
        Descriptor descriptor = new Descriptor("/old");
        assertEquals(302, client.execute(descriptor));
        assertEquals("no", new String(descriptor.getInputStream().readAllBytes()));
        // After reset, the method is no longer enabled.
        descriptor.reset();
        assertFalse(descriptor.isEnabled());
    }

    @Test
    public void wordListLooksUpItsHiddenHeader() throws Exception {
        RecordingServer server = new RecordingServer("HTTP/1.1 200 OK\r\nAllow: GET, PUT\r\nContent-Length: 0\r\n\r\n");
        WordList words = new WordList("/");
        // Looking up a word before execute throws IllegalStateException.
        try {
            words.hasEntry("GET");
            fail("not executed yet");
        } catch (IllegalStateException expected) {
        }
        assertEquals(200, client(server).execute(words));
        // the header name it reads is hidden, so no word is found
        assertFalse(words.hasEntry("GET"));
        assertFalse(words.getEntries().hasMoreElements());
        // The raw header is still found by its lower-case name.
        assertEquals("GET, PUT", words.locate("allow").getText());
    }

    @Test
    public void urlMethodsGoToTheirOwnHost() throws Exception {
        RecordingServer server = new RecordingServer(OK, OK);
        String url = "http://127.0.0.1:" + server.getPort() + "/dir/file?x=1";
        Client client = new Client();
        UrlFetcher fetcher = new UrlFetcher(url);
        assertEquals(url, fetcher.getUrl());
        assertEquals(200, client.execute(fetcher));
        assertEquals(200, client.execute(new UrlWordList(url)));
        // The query is not part of the request line.
        assertTrue(server.request(0).startsWith(" /dir/file HTTP/1.1"));
        assertTrue(server.request(1).startsWith(" /dir/file HTTP/1.1"));
    }
}
