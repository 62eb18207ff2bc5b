package com.elrorio.inet.ssh.types;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;

public class SshTypesTest {

    @Test
    public void unsignedIntegersKeepTheirHighBits() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SshUint32.writeLongTo(0xfffffffeL, out);
        SshUint64.writeLongTo(0x8000000000000001L, out);
        ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
        assertEquals(0xfffffffeL, SshUint32.readLongFrom(in));
        assertEquals(0x8000000000000001L, SshUint64.readLongFrom(in));
    }

    @Test
    public void mpintsFollowRfc4251() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SshMpint.writeBigIntegerTo(BigInteger.ZERO, out);
        SshMpint.writeBigIntegerTo(BigInteger.valueOf(0x80), out);
        SshMpint.writeBigIntegerTo(BigInteger.valueOf(-0x1234), out);
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0, 0, 0, 2, 0, (byte) 0x80, 0, 0, 0, 2, (byte) 0xed, (byte) 0xcc},
                out.toByteArray());
        ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
        assertEquals(BigInteger.ZERO, SshMpint.readBigIntegerFrom(in));
        assertEquals(BigInteger.valueOf(0x80), SshMpint.readBigIntegerFrom(in));
        assertEquals(BigInteger.valueOf(-0x1234), SshMpint.readBigIntegerFrom(in));
    }
}
