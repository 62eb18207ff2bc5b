package com.elrorio.inet.ssh.types;

import com.elrorio.inet.ssh.util.ReadUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshString {

    public static byte[] readValue(InputStream in) throws IOException {
        int length = SshUint32.readIntFrom(in);
        // Lengths of 2^31 or more come back negative from readIntFrom and are refused before any
        // read.
        if (length < 0) {
            throw new IOException("string length out of range: " + (length & 0xffffffffL));
        }
        return ReadUtil.read(length, in);
    }

    public static String readValue(InputStream in, String charset) throws IOException {
        // charset is a name; an unknown one throws UnsupportedEncodingException, an IOException.
        return new String(readValue(in), charset);
    }

    public static void writeValue(byte[] value, OutputStream out) throws IOException {
        // An empty array is written as four zero bytes and nothing else.
        SshUint32.writeIntTo(value.length, out);
        out.write(value);
    }

    public static void writeValue(String value, String charset, OutputStream out) throws IOException {
        writeValue(value.getBytes(charset), out);
    }
}
