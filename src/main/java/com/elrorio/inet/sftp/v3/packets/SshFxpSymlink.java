/*
 * Builds the request that creates a symbolic link. It writes the header, then the link path, then
 * the target path, each encoded with the given charset.
 */
package com.elrorio.inet.sftp.v3.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;

import java.io.IOException;
import java.io.OutputStream;

public class SshFxpSymlink extends SftpPacket {

    public static final int TYPE = 20;

    private final String linkPath;
    private final String targetPath;

    public SshFxpSymlink(String linkPath, String targetPath) {
        super(TYPE);
        this.linkPath = linkPath;
        this.targetPath = targetPath;
    }

    public void writeTo(OutputStream stream, String encoding) throws IOException {
        super.writeTo(stream, encoding);
        // The two paths go out in this fixed order; swapping the arguments swaps them on the wire.
        SshString.writeValue(linkPath, encoding, stream);
        SshString.writeValue(targetPath, encoding, stream);
    }

    public String toString() {
        return "SSH_FXP_SYMLINK id=" + id + " " + linkPath + " " + targetPath;
    }
}
