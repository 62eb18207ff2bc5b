/*
 * Builds a read request for up to length bytes at offset in an open handle. writeTo sends the
 * header, the handle string, a 64-bit offset and a 32-bit length, in that order.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.inet.ssh.types.SshUint64;

import java.io.IOException;
import java.io.OutputStream;

public class SshFxpRead extends SftpPacket {

    public static final int TYPE = 5;

    private final byte[] handle;
    private final long offset;
    private final int length;

    /**
     * The values are stored as given; nothing here checks that the offset or length is
     * non-negative.
     */
    public SshFxpRead(byte[] handle, long offset, int length) {
        super(TYPE);
        this.handle = handle;
        this.offset = offset;
        this.length = length;
    }

    public void writeTo(OutputStream stream, String encoding) throws IOException {
        super.writeTo(stream, encoding);
        SshString.writeValue(handle, stream);
        SshUint64.writeLongTo(offset, stream);
        // The int's bit pattern is written, so the receiver reads it as an unsigned 32-bit count.
        SshUint32.writeIntTo(length, stream);
    }

    public String toString() {
        return "SSH_FXP_READ id=" + id + " offset=" + offset + " length=" + length;
    }
}
