package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;

import java.io.IOException;

/**
 * A request packet a server-side dispatcher can answer.
 */
public interface Dispatchable {

    /**
     * Returns the packet to send back for this request. I/O failures pass up as IOException.
     */
    SftpPacket accept(PacketDispatcher dispatcher) throws IOException;
}
