/*
 * Reads one packet per call: a uint32 length, then that many bytes, whose first byte is the type.
 * The rest of the body is handed to SftpPacket.readFrom with the class registered for that type.
 * Registration goes through a synchronized map, so types can be added or removed from another
 * thread while packets are read.
 */
package com.elrorio.inet.sftp;

import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.inet.ssh.util.ReadUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads length-framed SFTP packets and hands each body to the packet class registered for its type.
 */
public class PacketReader {

    private final InputStream in;
    private final Map packets = Collections.synchronizedMap(new HashMap());

    public PacketReader(InputStream in) {
        this.in = in;
    }

    public void registerPacket(int type, Class c) {
        packets.put(Integer.valueOf(type), c);
    }

    public void unregisterPacket(int type) {
        packets.remove(Integer.valueOf(type));
    }

    public boolean knowsPacket(int type) {
        return packets.containsKey(Integer.valueOf(type));
    }

    public SftpPacket readPacket(String charset) throws IOException {
        int length = SshUint32.readIntFrom(in);
        // A length of 0 and any length of 2^31 or more, which comes back negative, are refused;
        // the message shows the unsigned value by masking.
        if (length < 1) {
            throw new IOException("bad packet length " + (length & 0xffffffffL));
        }
        byte[] body = ReadUtil.read(length, in);
        int type = body[0] & 0xff;
        // A type with no registered class is refused after its body has been read, so the stream
        // stays in step with the packet framing.
        Class c = (Class) packets.get(Integer.valueOf(type));
        if (c == null) {
            throw new IOException("unknown packet type " + type);
        }
        // The body is passed on without its type byte: offset 1, length - 1 bytes.
        return SftpPacket.readFrom(new ByteArrayInputStream(body, 1, length - 1), c, charset);
    }

    public void close() {
        try {
            in.close();
        } catch (IOException e) {
        }
    }
}
