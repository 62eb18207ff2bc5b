/*
 * Checks that CookieCodec round-trips a ResourceInfo's name and length through format and parse,
 * and that parse rejects a line without a space with IllegalArgumentException.
 */
package com.elrorio.inet.client;

import static org.junit.Assert.*;

import org.junit.Test;

public class CookieCodecTest {

    @Test
    public void formatAndParseRoundTrip() {
        ResourceInfo info = new ResourceInfo("report.pdf");
        info.setLength(Long.valueOf(42));
        CookieCodec codec = new CookieCodec();
        ResourceInfo back = codec.parse(codec.format(info));
        assertEquals("report.pdf", back.getName());
        assertEquals(Long.valueOf(42), back.getLength());
    }

    @Test(expected = IllegalArgumentException.class)
    public void lineWithoutNameIsRejected() {
        new CookieCodec().parse("nospace");
    }
}
