/*
 * Parses a name reply: a request id, an entry count, and then for each entry a filename, a long
 * name and an attribute block. The entries end up in an array in wire order. toString reports only
 * the id and the count.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;

public class SshFxpName extends SftpPacket {

    public static final int TYPE = 104;

    public static SftpPacket readFrom(InputStream stream, String encoding) throws IOException {
        long id = SshUint32.readLongFrom(stream);
        SftpName[] names = new SftpName[SshUint32.readIntFrom(stream)];
        for (int i = 0; i < names.length; i++) {
            // Java evaluates arguments left to right, so the filename, long name and attributes
            // are read in wire order; for a count of 2 this reads two such triples.
            names[i] = new SftpName(SshString.readValue(stream), SshString.readValue(stream),
                    SftpFileAttributes.readFrom(stream, encoding));
        }
        SshFxpName result = new SshFxpName(names);
        result.setId(id);
        return result;
    }

    private final SftpName[] names;

    public SshFxpName(SftpName[] names) {
        super(TYPE);
        this.names = names;
    }

    public SftpName[] getNames() {
        return names;
    }

    public String toString() {
        return "SSH_FXP_NAME id=" + id + " count=" + names.length;
    }
}
