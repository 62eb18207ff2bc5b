/*
 * Models the SFTP request that deletes one file. readFrom decodes a request id and a file name
 * from a stream. writeTo emits the name after whatever SftpPacket.writeTo emits. accept hands the
 * packet to the dispatcher's remove handler.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.files.Checks;
import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpRemove extends SftpPacket implements Dispatchable {

    public static final int TYPE = 13;

    /**
     * Reads the uint32 request id first, then the name as an SSH string decoded with the given
     * encoding.
     */
    public static SftpPacket readFrom(InputStream stream, String encoding) throws IOException {
        long id = SshUint32.readLongFrom(stream);
        return new SshFxpRemove(id, SshString.readValue(stream, encoding));
    }

    private final String fileName;

    /**
     * Used only by readFrom. It chains to the public constructor so a decoded packet passes the
     * same null check, then sets the id that was read.
     */
    private SshFxpRemove(long id, String fileName) {
        this(fileName);
        setId(id);
    }

    public SshFxpRemove(String fileName) {
        super(TYPE);
        Checks.notNull((Object) fileName);
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public void writeTo(OutputStream stream, String encoding) throws IOException {
        super.writeTo(stream, encoding);
        SshString.writeValue(fileName, encoding, stream);
    }

    /**
     * A null dispatcher is rejected before the call, and whatever onSshFxpRemove returns is passed
     * back unchanged.
     */
    public SftpPacket accept(PacketDispatcher dispatcher) throws IOException {
        Checks.notNull(dispatcher);
        return dispatcher.onSshFxpRemove(this);
    }

    private static final String strings; static {char[] chars = "".toCharArray(); for(int i = 0, count = chars.length, key; count > i; i++) {key = chars[i]; switch (i % 5) {case 0: key ^= 30;break;case 1: key ^= 32;break;case 2: key ^= 80;break;case 3: key ^= 1;break;default: key ^= 109;};chars[i] = (char)key;};strings = new String(chars).intern();}
    /**
     * Prints the label held in strings followed by the name as stored, unquoted.
     */
    @Override
    public String toString() {
        return strings + fileName;
    }
}
