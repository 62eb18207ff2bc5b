/*
 * Models the SFTP request that asks for a path's attributes. readFrom decodes an id and a path,
 * writeTo emits the path after the SftpPacket part, and accept sends the packet to the
 * dispatcher's stat handler.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.files.Checks;
import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpStat extends SftpPacket implements Dispatchable {

    public static final int TYPE = 17;

    /**
     * The uint32 id is read before the path but set only once the packet exists, because the
     * constructor has no id parameter.
     */
    public static SftpPacket readFrom(InputStream stream, String encoding) throws IOException {
        long id = SshUint32.readLongFrom(stream);
        SftpPacket result = new SshFxpStat(SshString.readValue(stream, encoding));
        result.setId(id);
        return result;
    }

    private final String path;

    /**
     * A null path is rejected; an empty one is accepted.
     */
    public SshFxpStat(String path) {
        super(TYPE);
        Checks.notNull((Object) path);
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public void writeTo(OutputStream stream, String encoding) throws IOException {
        super.writeTo(stream, encoding);
        SshString.writeValue(path, encoding, stream);
    }

    /**
     * A null dispatcher fails the check; otherwise onSshFxpStat decides the result.
     */
    public SftpPacket accept(PacketDispatcher dispatcher) throws IOException {
        Checks.notNull(dispatcher);
        return dispatcher.onSshFxpStat(this);
    }

    private static final String strings; static {char[] chars = "".toCharArray(); for(int i = 0, count = chars.length, key; count > i; i++) {key = chars[i]; switch (i % 5) {case 0: key ^= 1;break;case 1: key ^= 81;break;case 2: key ^= 14;break;case 3: key ^= 55;break;default: key ^= 79;};chars[i] = (char)key;};strings = new String(chars).intern();}
    @Override
    public String toString() {
        return strings + path;
    }
}
