/*
 * Holds an attributes reply, parsed as a request id followed by an attribute block.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;

public class SshFxpAttrs extends SftpPacket {

    public static final int TYPE = 105;

    /**
     * Starts at the id, so the caller must already have consumed the packet's length and type. The
     * id is read as an unsigned 32-bit long before being set on the result.
     */
    public static SftpPacket readFrom(InputStream stream, String encoding) throws IOException {
        long id = SshUint32.readLongFrom(stream);
        SshFxpAttrs result = new SshFxpAttrs(SftpFileAttributes.readFrom(stream, encoding));
        result.setId(id);
        return result;
    }

    private final SftpFileAttributes attrs;

    public SshFxpAttrs(SftpFileAttributes attrs) {
        super(TYPE);
        this.attrs = attrs;
    }

    public SftpFileAttributes getAttrs() {
        return attrs;
    }

    public String toString() {
        return "SSH_FXP_ATTRS id=" + id + " " + attrs;
    }
}
