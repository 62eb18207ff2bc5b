/*
 * Parses a status reply that carries a text message next to the code, and keeps the message for
 * getMessage and toString. readFrom reads the request id, the code and the message in that order.
 */
package com.elrorio.inet.sftp.v3.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.sftp.packets.SshFxpStatus;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;

/**
 * SSH_FXP_STATUS of version 3: the code followed by a message and a language tag.
 */
public class SshFxpStatus2 extends SshFxpStatus {

    /**
     * The id is read as an unsigned 32-bit long, while the code is read as an int.
     */
    public static SftpPacket readFrom(InputStream stream, String encoding) throws IOException {
        long id = SshUint32.readLongFrom(stream);
        int code = SshUint32.readIntFrom(stream);
        // The message is decoded with the encoding the caller passes in.
        SshFxpStatus2 result = new SshFxpStatus2(code, SshString.readValue(stream, encoding));
        result.setId(id);
        return result;
    }

    private final String message;

    public SshFxpStatus2(int code, String message) {
        super(code);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String toString() {
        return "SSH_FXP_STATUS id=" + id + " code=" + code + " " + message;
    }
}
