/*
 * Frames packets for the SFTP stream by writing each one's length ahead of its body.
 */
package com.elrorio.inet.sftp;

import com.elrorio.inet.ssh.types.SshUint32;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes SFTP packets, each behind its uint32 length.
 */
public class PacketWriter {

    private final OutputStream out;

    public PacketWriter(OutputStream out) {
        this.out = out;
    }

    /**
     * Synchronized so that packets written from different threads never interleave on the stream.
     */
    public synchronized void writePacket(SftpPacket packet, String charset) throws IOException {
        // The body is built in memory first because its length must be written before it.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        packet.writeTo(body, charset);
        // A 9-byte body is sent as the length 9 followed by those 9 bytes.
        SshUint32.writeIntTo(body.size(), out);
        body.writeTo(out);
        out.flush();
    }

    public void close() {
        try {
            out.close();
        } catch (IOException e) {
        }
    }
}
