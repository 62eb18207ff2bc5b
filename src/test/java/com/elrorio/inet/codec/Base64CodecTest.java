package com.elrorio.inet.codec;

import static org.junit.Assert.*;

import org.junit.Test;

public class Base64CodecTest {

    @Test
    public void decodesButCannotEncodeWithHiddenAlphabet() {
        Base64Codec codec = new Base64Codec();
        assertEquals("hello", new String(codec.decode("aGVs\r\nbG8=".toCharArray())));
        assertEquals(0, codec.encode(new byte[0]).length);
        // the encoding alphabet is hidden (empty): encoding stops at its first character
        try {
            codec.encode("hello".getBytes());
            fail();
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }
}
