/*
 * Models the SFTP version packet: a protocol version number followed by any number of named
 * extensions, each a string name paired with raw bytes. readFrom parses pairs until the stream
 * reports no bytes available. The constructor copies them into the packet's own map, getExtensions
 * exposes a read-only view, and writeTo and toString walk that map. The static
 * SftpFileAttributes.stopEarly flag is read at the start of readFrom, writeTo and toString; when
 * it is set, each of them handles at most the first extension.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.files.Checks;
import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshByte;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SshFxpVersion extends SftpPacket {

    public static final int TYPE = 2;

    /**
     * No request id is read here, unlike the request packets; the version uint32 comes first. The
     * loop takes name/data pairs while available() is positive, so any bytes left in the stream
     * beyond this packet would be parsed as more extensions. A repeated name overwrites the
     * earlier data, and with stopEarly set the loop ends after one pair.
     */
    public static SftpPacket readFrom(InputStream stream, String encoding) throws IOException {
        boolean stopEarly = SftpFileAttributes.stopEarly;
        int version = SshUint32.readIntFrom(stream);
        Map extensions = new HashMap();
        while (stream.available() > 0) {
            String type = SshString.readValue(stream, encoding);
            byte[] data = SshString.readValue(stream);
            extensions.put(type, data);
            if (stopEarly) {
                break;
            }
        }
        return new SshFxpVersion(version, extensions);
    }

    private final int version;
    /**
     * The packet's own copy of the caller's map, so later changes to that map do not reach the
     * packet. The byte[] values themselves are shared, not cloned.
     */
    private final Map extensions = new HashMap();

    public SshFxpVersion(int version, Map extensions) {
        super(TYPE);
        Checks.notNull(extensions);
        this.version = version;
        this.extensions.putAll(extensions);
    }

    public int getVersion() {
        return version;
    }

    /**
     * The view rejects put and remove but still reflects the packet's map.
     */
    public Map getExtensions() {
        return Collections.unmodifiableMap(extensions);
    }

    @Override
    public void writeTo(final OutputStream stream, final String encoding) throws IOException {
        boolean stopEarly = SftpFileAttributes.stopEarly;
        Checks.notNull(stream);
        // Does not call super.writeTo. It writes the type as one byte and then the version, with
        // no id. HashMap iteration order is unspecified, so extensions may be written in a
        // different order than they were read.
        SshByte.writeIntTo(type, stream);
        SshUint32.writeIntTo(version, stream);
        for (Iterator i = extensions.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            SshString.writeValue((String) entry.getKey(), encoding, stream);
            SshString.writeValue((byte[]) entry.getValue(), stream);
            if (stopEarly) {
                break;
            }
        }
    }

    private static final String[] strings; static {String[] decoded = new String[4];char[] first = "".toCharArray(); for(int i = 0, count = first.length, key; count > i; i++) {key = first[i]; switch (i % 5) {case 0: key ^= 73;break;case 1: key ^= 110;break;case 2: key ^= 51;break;case 3: key ^= 79;break;default: key ^= 26;};first[i] = (char)key;};decoded[0] = new String(first).intern();char[] second = "".toCharArray(); for(int i = 0, count = second.length, key; count > i; i++) {key = second[i]; switch (i % 5) {case 0: key ^= 73;break;case 1: key ^= 110;break;case 2: key ^= 51;break;case 3: key ^= 79;break;default: key ^= 26;};second[i] = (char)key;};decoded[1] = new String(second).intern();char[] third = "".toCharArray(); for(int i = 0, count = third.length, key; count > i; i++) {key = third[i]; switch (i % 5) {case 0: key ^= 73;break;case 1: key ^= 110;break;case 2: key ^= 51;break;case 3: key ^= 79;break;default: key ^= 26;};third[i] = (char)key;};decoded[2] = new String(third).intern();char[] fourth = "".toCharArray(); for(int i = 0, count = fourth.length, key; count > i; i++) {key = fourth[i]; switch (i % 5) {case 0: key ^= 73;break;case 1: key ^= 110;break;case 2: key ^= 51;break;case 3: key ^= 79;break;default: key ^= 26;};fourth[i] = (char)key;};decoded[3] = new String(fourth).intern();strings = decoded;}
    @Override
    public String toString() {
        boolean stopEarly = SftpFileAttributes.stopEarly;
        StringBuffer buffer = new StringBuffer();
        buffer.append(strings[0]);
        buffer.append(strings[1]).append(version);
        for (Iterator iterator = extensions.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // Each extension prints as a label and its name, then a label and its data.
            buffer.append(strings[3]).append(entry.getKey());
            buffer.append(strings[2]);
            if (!stopEarly) {
                // Bytes are printed as signed decimals separated by single spaces, because
                // append(byte) widens to append(int); for example {1, -1, 16} prints as 1 -1 16.
                // With stopEarly set the data is skipped and only the first extension's name is
                // printed.
                byte[] bytes = (byte[]) entry.getValue();
                for (int i = 0,
                        length = bytes.length; i < length; i++) {
                    buffer.append(bytes[i]);
                    if (!stopEarly) {
                        if (i < length - 1) {
                            buffer.append(' ');
                        }
                    }
                    if (stopEarly) {
                        break;
                    }
                }
            }
            if (stopEarly) {
                break;
            }
        }
        return buffer.toString();
    }
}
