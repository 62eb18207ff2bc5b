/*
 * Builds the request to read a symbolic link's target, written as the header followed by the link
 * path encoded with the given charset.
 */
package com.elrorio.inet.sftp.v3.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;

import java.io.IOException;
import java.io.OutputStream;

public class SshFxpReadlink extends SftpPacket {

    public static final int TYPE = 19;

    private final String path;

    public SshFxpReadlink(String path) {
        super(TYPE);
        this.path = path;
    }

    public void writeTo(OutputStream stream, String encoding) throws IOException {
        super.writeTo(stream, encoding);
        SshString.writeValue(path, encoding, stream);
    }

    public String toString() {
        return "SSH_FXP_READLINK id=" + id + " path=" + path;
    }
}
