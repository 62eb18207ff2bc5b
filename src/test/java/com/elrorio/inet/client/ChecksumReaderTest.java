/*
 * Checks that ChecksumReader's CRC-32 covers only the given count of leading bytes: "abcdef" gives
 * one value for 6 and another for 3.
 */
package com.elrorio.inet.client;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import org.junit.Test;

public class ChecksumReaderTest {

    @Test
    public void crc32OfTheFirstBytes() throws Exception {
        ChecksumReader reader = new ChecksumReader();
        assertEquals(1267612143L, reader.getChecksum(new ByteArrayInputStream("abcdef".getBytes("US-ASCII")), 6));
        assertEquals(891568578L, reader.getChecksum(new ByteArrayInputStream("abcdef".getBytes("US-ASCII")), 3));
    }
}
