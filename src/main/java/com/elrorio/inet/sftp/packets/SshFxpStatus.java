/*
 * Models the SFTP status reply, which carries a request id and a 32-bit status code. It implements
 * no Dispatchable, so unlike the request packets it has no accept method. It is built directly or
 * by readFrom.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpStatus extends SftpPacket {

    public static final int TYPE = 101;

    /**
     * The uint32 id is read first, then the code with readIntFrom. The private constructor chains
     * to the public one and sets the id.
     */
    public static SftpPacket readFrom(InputStream stream, String encoding) throws IOException {
        long id = SshUint32.readLongFrom(stream);
        return new SshFxpStatus(id, SshUint32.readIntFrom(stream));
    }

    /**
     * Held as an int, not the long used for the id, and protected so subclasses can read it
     * directly.
     */
    protected final int code;

    private SshFxpStatus(long id, int code) {
        this(code);
        setId(id);
    }

    public SshFxpStatus(int code) {
        super(TYPE);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public void writeTo(OutputStream stream, String encoding) throws IOException {
        super.writeTo(stream, encoding);
        // Written back with writeIntTo, the counterpart of the readIntFrom used in readFrom.
        SshUint32.writeIntTo(code, stream);
    }

    private static final String[] strings; static {String[] decoded = new String[2];char[] first = "".toCharArray(); for(int i = 0, count = first.length, key; count > i; i++) {key = first[i]; switch (i % 5) {case 0: key ^= 63;break;case 1: key ^= 113;break;case 2: key ^= 73;break;case 3: key ^= 11;break;default: key ^= 40;};first[i] = (char)key;};decoded[0] = new String(first).intern();char[] second = "".toCharArray(); for(int i = 0, count = second.length, key; count > i; i++) {key = second[i]; switch (i % 5) {case 0: key ^= 63;break;case 1: key ^= 113;break;case 2: key ^= 73;break;case 3: key ^= 11;break;default: key ^= 40;};second[i] = (char)key;};decoded[1] = new String(second).intern();strings = decoded;}
    @Override
    public String toString() {
        // Prints two labels followed by the code in decimal.
        StringBuffer buffer = new StringBuffer();
        buffer.append(strings[0]);
        buffer.append(strings[1]).append(code);
        return buffer.toString();
    }
}
