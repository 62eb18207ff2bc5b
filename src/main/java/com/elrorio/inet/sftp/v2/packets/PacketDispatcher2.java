/*
 * Adds the rename handler to the version 1 dispatcher, so an implementation answers eleven request
 * types.
 */
package com.elrorio.inet.sftp.v2.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.sftp.packets.PacketDispatcher;

import java.io.IOException;

/**
 * Answers the requests of SFTP version 2.
 */
public interface PacketDispatcher2 extends PacketDispatcher {

    SftpPacket onSshFxpRename(SshFxpRename packet) throws IOException;
}
