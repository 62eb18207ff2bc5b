/*
 * Rename request packet of SFTP type 18 carrying an old and a new path. SftpClient2.rename builds
 * it and readFrom decodes it.
 */
package com.elrorio.inet.sftp.v2.packets;

import com.elrorio.files.Checks;
import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.sftp.packets.Dispatchable;
import com.elrorio.inet.sftp.packets.PacketDispatcher;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpRename extends SftpPacket implements Dispatchable {

    public static final int TYPE = 18;

    public static boolean debugFlag;

    private final String oldPath;

    private final String newPath;

    /**
     * Reads a uint32 request id, then the old path and the new path as SSH strings in charset, and
     * sets the id on the new packet.
     */
    public static SftpPacket readFrom(InputStream input, String charset) throws IOException {
        boolean b = debugFlag;

        long id = SshUint32.readLongFrom(input);
        String oldPath = SshString.readValue(input, charset);
        String newPath = SshString.readValue(input, charset);

        SftpPacket result = new SshFxpRename(oldPath, newPath);
        result.setId(id);
        if (Checks.enabled) {
            debugFlag = !b;
        }

        return result;
    }

    public SshFxpRename(String oldPath, String newPath) {
        super(TYPE);
        Checks.notNull(oldPath);
        Checks.notNull(newPath);
        this.oldPath = oldPath;
        this.newPath = newPath;
    }

    public String getOldPath() {
        return oldPath;
    }

    public String getNewPath() {
        return newPath;
    }

    /**
     * After the superclass output, writes the old path and then the new one, in the order readFrom
     * reads them back.
     */
    @Override
    public void writeTo(OutputStream output, String charset) throws IOException {
        super.writeTo(output, charset);
        SshString.writeValue(oldPath, charset, output);
        SshString.writeValue(newPath, charset, output);
    }

    /**
     * Double dispatch to onSshFxpRename. dispatcher must be a PacketDispatcher2, or the cast
     * throws ClassCastException.
     */
    public SftpPacket accept(PacketDispatcher dispatcher) throws IOException {
        Checks.notNull(dispatcher);
        return ((PacketDispatcher2) dispatcher).onSshFxpRename(this);
    }

    private final static String[] messages = new String[]{
            "",
            "",
            "",
    };

    /**
     * Joins the entries of messages with both paths: messages[1], then messages[0] with the old
     * path, then messages[2] with the new path.
     */
    @Override
    public String toString() {
        boolean b = debugFlag;

        StringBuffer buffer = new StringBuffer();
        buffer.append(messages[1]);
        buffer.append(messages[0]).append(oldPath);
        buffer.append(messages[2]).append(newPath);

        String s = buffer.toString();
        if (b) {
            Checks.enabled = !Checks.enabled;
        }

        return s;
    }

}
