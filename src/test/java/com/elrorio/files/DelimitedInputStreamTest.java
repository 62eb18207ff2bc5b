/*
 * Reads lines from a stream in which only a full CRLF ends a line, and checks the delimiter flag
 * and the end of input.
 */
package com.elrorio.files;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import org.junit.Test;

public class DelimitedInputStreamTest {
    @Test
    public void readsLinesAtTheDelimiter() throws Exception {
        DelimitedInputStream in = new DelimitedInputStream(
                new ByteArrayInputStream("one\r\ntwo\r\r\n\u00e9".getBytes("UTF-8")));
        assertEquals("one", in.readLine());
        assertTrue(in.isDelimiterFound());
        // A lone CR followed by CRLF stays in the line, giving "two\r".
        assertEquals("two\r", in.readLine());
        assertEquals("\u00e9", in.readLine("UTF-8"));
        // The last line ends at end of input rather than at a CRLF, so the flag turns false, and
        // the read after it gives null.
        assertFalse(in.isDelimiterFound());
        assertNull(in.readLine());
    }
}
