/*
 * Implements the version 2 SFTP client. It hands out SftpFile2 nodes and sends renames as
 * SshFxpRename packets. The public constructor fixes the version, sets up the reader and starts
 * the protocol. The protected one only passes the version up, so a subclass such as SftpClient3
 * runs those steps itself with its own overrides in place.
 */
package com.elrorio.inet.sftp.v2;

import com.elrorio.files.Checks;
import com.elrorio.inet.codec.transport.DebugFlags;
import com.elrorio.inet.file.FileNode;
import com.elrorio.inet.sftp.SftpClient;
import com.elrorio.inet.sftp.SftpConfiguration;
import com.elrorio.inet.sftp.SftpException;
import com.elrorio.inet.sftp.packets.SftpFileAttributes;
import com.elrorio.inet.sftp.v2.packets.SshFxpRename;

import java.io.IOException;

public class SftpClient2 extends SftpClient {

    public static final int VERSION = 2;

    private static final String assertMessage = "";

    /**
     * Shared by all clients. The three-argument getFile adds one to it only while Checks.enabled
     * is set, and SftpFile2.renameTo reads it.
     */
    public static int fileCount = 0;

    public SftpClient2(DebugFlags debugFlags, SftpConfiguration configuration) throws IOException {
        super(VERSION, debugFlags, configuration);
        setupReader();
        initProtocol();
    }

    /**
     * Leaves setupReader and initProtocol to the subclass constructor, so they run once and with
     * the subclass overrides.
     */
    protected SftpClient2(int version, DebugFlags debugFlags, SftpConfiguration configuration) throws IOException {
        super(version, debugFlags, configuration);
    }

    @Override
    public FileNode getFile(String path) {
        Checks.notNull(path);
        return new SftpFile2(path, this);
    }

    @Override
    public FileNode getFile(FileNode parent, String filename) {
        Checks.notNull(parent);
        Checks.notNull(filename);
        // Parent must be an SftpFile2 so that the cast below holds.
        Checks.check(parent instanceof SftpFile2, assertMessage);
        return new SftpFile2((SftpFile2) parent, filename, this);
    }

    @Override
    public FileNode getFile(FileNode parent, String filename, SftpFileAttributes attributes) {
        int count = fileCount;

        Checks.notNull(parent);
        Checks.notNull(filename);
        Checks.check(parent instanceof SftpFile2, assertMessage);

        SftpFile2 result = new SftpFile2((SftpFile2) parent, filename, attributes, this);
        if (Checks.enabled) {
            count++;
            fileCount = count;
        }
        return result;
    }

    public void rename(String oldPath, String newPath) throws SftpException {
        SshFxpRename fxpRename = new SshFxpRename(oldPath, newPath);
        sendStatusRequest(fxpRename);
    }

}
