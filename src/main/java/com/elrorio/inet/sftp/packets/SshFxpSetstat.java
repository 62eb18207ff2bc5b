/*
 * Models the SFTP request that sets attributes on a path. readFrom decodes an id, a path and an
 * SftpFileAttributes block. writeTo emits the path and then the attributes after the SftpPacket
 * part, and accept routes the packet to the dispatcher. Both fields are required and fixed once
 * built.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.files.Checks;
import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpSetstat extends SftpPacket implements Dispatchable {

    public static final int TYPE = 9;

    /**
     * Java evaluates constructor arguments left to right, so the path string is consumed from the
     * stream before the attributes block; swapping the two argument expressions would misread the
     * packet. The id is read first and set on the result afterwards, since the public constructor
     * takes no id.
     */
    public static SftpPacket readFrom(InputStream stream, String encoding) throws IOException {
        long id = SshUint32.readLongFrom(stream);
        SftpPacket result = new SshFxpSetstat(SshString.readValue(stream, encoding), SftpFileAttributes.readFrom(stream, encoding));
        result.setId(id);
        return result;
    }

    private final String path;
    private final SftpFileAttributes attrs;

    /**
     * Rejects a null path or null attributes. The attributes object is kept by reference, not
     * copied.
     */
    public SshFxpSetstat(String path, SftpFileAttributes attrs) {
        super(TYPE);
        Checks.notNull((Object) path);
        Checks.notNull(attrs);
        this.path = path;
        this.attrs = attrs;
    }

    public String getPath() {
        return path;
    }

    public SftpFileAttributes getAttrs() {
        return attrs;
    }

    @Override
    public void writeTo(OutputStream stream, String encoding) throws IOException {
        super.writeTo(stream, encoding);
        SshString.writeValue(path, encoding, stream);
        // Attributes go after the path, the same order readFrom consumes them in.
        attrs.writeTo(stream, encoding);
    }

    public SftpPacket accept(PacketDispatcher dispatcher) throws IOException {
        Checks.notNull(dispatcher);
        return dispatcher.onSshFxpSetstat(this);
    }

    private static final String[] strings; static {String[] decoded = new String[3];char[] first = "".toCharArray(); for(int i = 0, count = first.length, key; count > i; i++) {key = first[i]; switch (i % 5) {case 0: key ^= 7;break;case 1: key ^= 36;break;case 2: key ^= 61;break;case 3: key ^= 48;break;default: key ^= 36;};first[i] = (char)key;};decoded[0] = new String(first).intern();char[] second = "".toCharArray(); for(int i = 0, count = second.length, key; count > i; i++) {key = second[i]; switch (i % 5) {case 0: key ^= 7;break;case 1: key ^= 36;break;case 2: key ^= 61;break;case 3: key ^= 48;break;default: key ^= 36;};second[i] = (char)key;};decoded[1] = new String(second).intern();char[] third = "".toCharArray(); for(int i = 0, count = third.length, key; count > i; i++) {key = third[i]; switch (i % 5) {case 0: key ^= 7;break;case 1: key ^= 36;break;case 2: key ^= 61;break;case 3: key ^= 48;break;default: key ^= 36;};third[i] = (char)key;};decoded[2] = new String(third).intern();strings = decoded;}
    @Override
    public String toString() {
        // Appends a label, the path, another label, then attrs through its own toString.
        StringBuffer buffer = new StringBuffer();
        buffer.append(strings[2]);
        buffer.append(strings[1]).append(path);
        buffer.append(strings[0]).append(attrs);
        return buffer.toString();
    }
}
