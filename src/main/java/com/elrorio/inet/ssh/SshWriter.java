package com.elrorio.inet.ssh;

import com.elrorio.inet.ssh.types.SshByte;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes SSH wire types (RFC 4251) to a stream.
 */
public class SshWriter {

    private final OutputStream out;

    public SshWriter(OutputStream out) {
        this.out = out;
    }

    public void writeByte(int value) throws IOException {
        SshByte.writeIntTo(value, out);
    }

    public void writeUint32(long value) throws IOException {
        SshUint32.writeLongTo(value, out);
    }

    /**
     * Writes a uint32 byte count, then the bytes themselves.
     */
    public void writeString(byte[] value) throws IOException {
        SshString.writeValue(value, out);
    }

    /**
     * The length prefix counts UTF-8 bytes, not chars, so "é" is written with length 2.
     */
    public void writeString(String value) throws IOException {
        writeString(value.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Writes the bytes as they are, with no length prefix.
     */
    public void write(byte[] data) throws IOException {
        out.write(data);
    }
}
