/*
 * Builds the request to open a directory. It writes the common header and then the path as an SSH
 * string encoded with the given charset.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;

import java.io.IOException;
import java.io.OutputStream;

public class SshFxpOpendir extends SftpPacket {

    public static final int TYPE = 11;

    private final String path;

    public SshFxpOpendir(String path) {
        super(TYPE);
        this.path = path;
    }

    public void writeTo(OutputStream stream, String encoding) throws IOException {
        super.writeTo(stream, encoding);
        // The path goes out as a length-prefixed string of the bytes it has in the given encoding.
        SshString.writeValue(path, encoding, stream);
    }

    public String toString() {
        return "SSH_FXP_OPENDIR id=" + id + " path=" + path;
    }
}
