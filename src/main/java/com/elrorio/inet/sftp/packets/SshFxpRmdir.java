/*
 * Models the SFTP request that removes a directory. readFrom decodes a request id and a path,
 * writeTo emits the path after the SftpPacket part, and accept routes the packet to the
 * dispatcher's rmdir handler.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.files.Checks;
import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpRmdir extends SftpPacket implements Dispatchable {

    public static final int TYPE = 15;

    /**
     * The id comes off the stream as a uint32 before the path, which is an SSH string in the given
     * encoding.
     */
    public static SftpPacket readFrom(InputStream stream, String encoding) throws IOException {
        long id = SshUint32.readLongFrom(stream);
        return new SshFxpRmdir(id, SshString.readValue(stream, encoding));
    }

    private final String path;

    /**
     * Reached only from readFrom. Going through the public constructor keeps the null check on the
     * path for decoded packets, and the id is applied afterwards.
     */
    private SshFxpRmdir(long id, String path) {
        this(path);
        setId(id);
    }

    public SshFxpRmdir(String path) {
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
     * Throws on a null dispatcher and otherwise returns the packet produced by onSshFxpRmdir.
     */
    public SftpPacket accept(PacketDispatcher dispatcher) throws IOException {
        Checks.notNull(dispatcher);
        return dispatcher.onSshFxpRmdir(this);
    }

    private static final String strings; static {char[] chars = "".toCharArray(); for(int i = 0, count = chars.length, key; count > i; i++) {key = chars[i]; switch (i % 5) {case 0: key ^= 3;break;case 1: key ^= 32;break;case 2: key ^= 127;break;case 3: key ^= 62;break;default: key ^= 17;};chars[i] = (char)key;};strings = new String(chars).intern();}
    @Override
    public String toString() {
        return strings + path;
    }
}
