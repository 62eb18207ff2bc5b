/*
 * Wraps one input stream and reads each value at the stream's current position, so calls must
 * follow the field order of the data.
 */
package com.elrorio.inet.ssh;

import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads SSH wire types (RFC 4251) from a stream.
 */
public class SshReader {

    private final InputStream in;

    public SshReader(InputStream in) {
        this.in = in;
    }

    public byte[] readStringAsByteArray() throws IOException {
        return SshString.readValue(in);
    }

    public String readString() throws IOException {
        // Always decodes as UTF-8, whatever charset other parts of the session use.
        return new String(readStringAsByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Returned as a long, so the full unsigned 32-bit range stays non-negative.
     */
    public long readUint32() throws IOException {
        return SshUint32.readLongFrom(in);
    }
}
