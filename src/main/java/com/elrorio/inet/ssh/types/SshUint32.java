package com.elrorio.inet.ssh.types;

import com.elrorio.inet.ssh.util.ReadUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshUint32 {

    public static long readLongFrom(InputStream in) throws IOException {
        // Masking maps the signed int to 0..2^32-1: bytes ff ff ff ff read as 4294967295, not -1.
        return readIntFrom(in) & 0xffffffffL;
    }

    public static int readIntFrom(InputStream in) throws IOException {
        byte[] b = ReadUtil.read(4, in);
        // Big-endian; each byte is masked so its sign bit does not spread into higher bits.
        return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
    }

    public static void writeLongTo(long value, OutputStream out) throws IOException {
        // Only the low 32 bits are kept: 2^32 + 5 is written as 5.
        writeIntTo((int) value, out);
    }

    public static void writeIntTo(int value, OutputStream out) throws IOException {
        out.write(new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value});
    }
}
