/*
 * Covers StreamUtils' copying between streams and between readers, delimiter-bounded reads and
 * their argument checks, exact-length reads, and file round trips for Properties and encoded
 * strings. readUntil is called repeatedly on one stream, so each call resumes just after the
 * delimiter that ended the previous one.
 */
package com.elrorio.files;

import static org.junit.Assert.*;

import java.io.*;
import java.util.Properties;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StreamUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void copiesStreamsAndReaders() throws IOException {
        byte[] data = new byte[100];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // copy returns the number of bytes or characters it transferred.
        assertEquals(100, StreamUtils.copy(new ByteArrayInputStream(data), out));
        assertArrayEquals(data, out.toByteArray());
        StringWriter w = new StringWriter();
        assertEquals(5, StreamUtils.copy(new StringReader("hello"), w));
        assertEquals("hello", w.toString());
    }

    @Test
    public void readUntilStopsAtDelimiter() throws IOException {
        InputStream in = new ByteArrayInputStream("ab\r\ncd\r\r\nef".getBytes("US-ASCII"));
        byte[] crlf = {'\r', '\n'};
        ByteAccumulator acc = new ByteAccumulator();
        // With the flag false the CRLF is consumed but not stored, and the return value counts
        // only the two stored bytes.
        assertEquals(2, StreamUtils.readUntil(in, acc, crlf, false));
        assertEquals("ab", new String(acc.toByteArray(), "US-ASCII"));
        acc = new ByteAccumulator();
        // With the flag true the delimiter is stored and counted; the lone CR before CRLF is
        // ordinary data, so "cd\r\r\n" gives 5.
        assertEquals(5, StreamUtils.readUntil(in, acc, crlf, true));
        assertEquals("cd\r\r\n", new String(acc.toByteArray(), "US-ASCII"));
        acc = new ByteAccumulator();
        // "ef" ends at end of stream without a delimiter and still returns 2, and only the call
        // after that returns -1.
        assertEquals(2, StreamUtils.readUntil(in, acc, crlf, false));
        assertEquals(-1, StreamUtils.readUntil(in, acc, crlf, false));
        StringReader r = new StringReader("ab\r\r\ncd");
        StringBuffer s = new StringBuffer();
        // The reader variant takes the delimiter as a String and matches only the full CRLF, so
        // "ab\r" gives 3.
        assertEquals(3, StreamUtils.readUntil(r, s, "\r\n", false));
        assertEquals("ab\r", s.toString());
    }

    @Test
    public void readUntilRejectsEmptyDelimiterAndZeroLimit() throws IOException {
        InputStream in = new ByteArrayInputStream(new byte[1]);
        try {
            // An empty delimiter is rejected before any reading takes place.
            StreamUtils.readUntil(in, new ByteAccumulator(), new byte[0], false);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            // A limit of 0 in the five-argument form is rejected as well.
            StreamUtils.readUntil(in, new ByteAccumulator(), new byte[] {1}, false, 0);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void readFullyFailsAtEndOfStreamAndChecksRange() throws IOException {
        try {
            // Three bytes cannot fill a four-byte buffer, so readFully throws EOFException instead
            // of returning a short count.
            StreamUtils.readFully(new byte[4], new ByteArrayInputStream(new byte[3]));
            fail();
        } catch (EOFException expected) {
        }
        try {
            // Offset 2 plus length 3 reaches past the four-byte buffer, which gives
            // IndexOutOfBoundsException even though the stream has enough data.
            StreamUtils.readFully(new byte[4], 2, 3, new ByteArrayInputStream(new byte[3]));
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void propertiesAndStringsRoundTrip() throws IOException {
        File f = tmp.newFile("p.properties");
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        // A null comment is accepted, and the stored file loads back into equal Properties.
        StreamUtils.storeProperties(p, null, f);
        assertEquals(p, StreamUtils.loadProperties(f.getPath()));
        StreamUtils.writeString("\u00e9t\u00e9", f, "UTF-8");
        assertEquals("\u00e9t\u00e9", StreamUtils.readString(f, "UTF-8"));
        // UTF-8 writes each é as two bytes and t as one, so the three characters take 5 bytes.
        assertEquals(5, StreamUtils.readAllBytes(f).length);
    }
}
