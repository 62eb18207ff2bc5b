/*
 * Models the SFTP write request: a file handle, a 64-bit offset and the bytes to store there.
 * readFrom decodes the id, handle, offset and data in that order. writeTo emits handle, offset and
 * data after the SftpPacket part, and accept routes the packet to onSshFxpWrite. toString shows
 * the handle bytes and the offset but never the data.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.files.Checks;
import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.inet.ssh.types.SshUint64;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpWrite extends SftpPacket implements Dispatchable {

    public static final int TYPE = 6;

    /**
     * Argument expressions run left to right, which keeps the handle, offset and data consumed in
     * wire order. The offset is read as a uint64 into a long.
     */
    public static SftpPacket readFrom(InputStream stream, String encoding) throws IOException {
        long id = SshUint32.readLongFrom(stream);
        SftpPacket result = new SshFxpWrite(SshString.readValue(stream),
            SshUint64.readLongFrom(stream),
                SshString.readValue(stream));
        result.setId(id);
        return result;
    }

    private final byte[] handle;
    private final long offset;
    private final byte[] data;

    /**
     * Handle and data must be non-null but may be empty, and the offset is not range-checked. Both
     * arrays are stored by reference, so later changes the caller makes to them show up in getters
     * and in what writeTo sends.
     */
    public SshFxpWrite(byte[] handle, long offset, byte[] data) {
        super(TYPE);
        Checks.notNull(handle);
        Checks.notNull(data);
        this.handle = handle;
        this.offset = offset;
        this.data = data;
    }

    public byte[] getHandle() {
        return handle;
    }

    public long getOffset() {
        return offset;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public void writeTo(OutputStream stream, String encoding) throws IOException {
        super.writeTo(stream, encoding);
        // Handle and data are both length-prefixed SSH strings, with the 8-byte offset written
        // between them.
        SshString.writeValue(handle, stream);
        SshUint64.writeLongTo(offset, stream);
        SshString.writeValue(data, stream);
    }

    public SftpPacket accept(PacketDispatcher dispatcher) throws IOException {
        Checks.notNull(dispatcher);
        return dispatcher.onSshFxpWrite(this);
    }

    private static final String[] strings; static {String[] decoded = new String[3];char[] first = "".toCharArray(); for(int i = 0, count = first.length, key; count > i; i++) {key = first[i]; switch (i % 5) {case 0: key ^= 52;break;case 1: key ^= 56;break;case 2: key ^= 39;break;case 3: key ^= 58;break;default: key ^= 32;};first[i] = (char)key;};decoded[0] = new String(first).intern();char[] second = "".toCharArray(); for(int i = 0, count = second.length, key; count > i; i++) {key = second[i]; switch (i % 5) {case 0: key ^= 52;break;case 1: key ^= 56;break;case 2: key ^= 39;break;case 3: key ^= 58;break;default: key ^= 32;};second[i] = (char)key;};decoded[1] = new String(second).intern();char[] third = "".toCharArray(); for(int i = 0, count = third.length, key; count > i; i++) {key = third[i]; switch (i % 5) {case 0: key ^= 52;break;case 1: key ^= 56;break;case 2: key ^= 39;break;case 3: key ^= 58;break;default: key ^= 32;};third[i] = (char)key;};decoded[2] = new String(third).intern();strings = decoded;}
    @Override
    public String toString() {
        boolean stopEarly = SftpFileAttributes.stopEarly;
        StringBuffer buffer = new StringBuffer();
        buffer.append(strings[0]);
        buffer.append(strings[1]);
        // Handle bytes are printed as signed decimals separated by spaces; for example {0, 7,
        // -128} gives 0 7 -128. With stopEarly set, only the first handle byte is printed.
        for (int i = 0, length = handle.length; i < length; i++) {
            buffer.append(handle[i]);
            if (stopEarly) {
                // leaves without appending the offset
                return buffer.toString();
            }
            if (!stopEarly) {
                if (!stopEarly) {
                    if (i < length - 1) {
                        buffer.append(' ');
                    }
                }
            }
        }
        // Only the offset follows the handle; the data bytes are never appended.
        buffer.append(strings[2]).append(offset);
        return buffer.toString();
    }
}
