/*
 * Version 3 SFTP client built on the version 2 client. It adds SftpFile3 nodes, reading and
 * creating symbolic links, and status replies decoded as SshFxpStatus2 under packet type 101.
 * readLink and symlink send requests through the inherited sendRequest and sendStatusRequest. The
 * two overridden assert methods decide which replies count as errors.
 */
package com.elrorio.inet.sftp.v3;

import com.elrorio.files.Checks;
import com.elrorio.inet.codec.transport.DebugFlags;
import com.elrorio.inet.file.FileNode;
import com.elrorio.inet.sftp.RequestException;
import com.elrorio.inet.sftp.SftpConfiguration;
import com.elrorio.inet.sftp.SftpException;
import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.sftp.packets.SftpFileAttributes;
import com.elrorio.inet.sftp.packets.SftpName;
import com.elrorio.inet.sftp.packets.SshFxpName;
import com.elrorio.inet.sftp.v2.SftpClient2;
import com.elrorio.inet.sftp.v3.packets.SshFxpReadlink;
import com.elrorio.inet.sftp.v3.packets.SshFxpStatus2;
import com.elrorio.inet.sftp.v3.packets.SshFxpSymlink;

import java.io.IOException;

public class SftpClient3 extends SftpClient2 {

    public static final int VERSION = 3;

    /**
     * Shared by all clients and read by readLink, the assert overrides and
     * SftpFile3.createNewLink. While it is false, those methods check reply types before they
     * cast.
     */
    public static boolean checkFlag;

    public SftpClient3(DebugFlags debugFlags, SftpConfiguration configuration) throws IOException {
        super(VERSION, debugFlags, configuration);
        setupReader();
        initProtocol();
    }

    /**
     * Like its SftpClient2 counterpart, skips reader setup and protocol start so that subclasses
     * can run them.
     */
    protected SftpClient3(int version, DebugFlags debugFlags, SftpConfiguration configuration) throws IOException {
        super(version, debugFlags, configuration);
    }

    /**
     * Keeps every registration from the superclass and adds SshFxpStatus2 as the class for packet
     * type 101.
     */
    @Override
    protected void setupReader() {
        super.setupReader();
        registerPacket(101, SshFxpStatus2.class);
    }

    @Override
    public FileNode getFile(String path) {
        Checks.notNull(path);
        return new SftpFile3(path, this);
    }

    @Override
    public FileNode getFile(FileNode parent, String filename) {
        Checks.notNull(parent);
        Checks.notNull(filename);
        Checks.check(parent instanceof SftpFile3, messages[0]);
        return new SftpFile3((SftpFile3) parent, filename, this);
    }

    @Override
    public FileNode getFile(FileNode parent, String filename, SftpFileAttributes attributes) {
        boolean b = checkFlag;

        Checks.notNull(parent);
        Checks.notNull(filename);
        Checks.check(parent instanceof SftpFile3, messages[0]);

        SftpFile3 result = new SftpFile3((SftpFile3) parent, filename, attributes, this);
        if (Checks.enabled) {
            checkFlag = !b;
        }
        return result;
    }

    /**
     * Sends a readlink request and returns the first name in the reply, decoded with the client
     * charset. assertNoError turns status replies into exceptions first. With checkFlag false, a
     * reply that is not an SshFxpName, or one with no names, raises RequestException.
     */
    public String readLink(String path) throws SftpException {
        boolean b = checkFlag;
        SshFxpReadlink request = new SshFxpReadlink(path);
        SftpPacket response = sendRequest(request);
        assertNoError(request, response);

        SftpPacket packet = response;
        if (!b) {
            if (!(packet instanceof SshFxpName)) {
                throw new RequestException(messages[1], request, response);
            }
            packet = response;
        }

        SshFxpName name = (SshFxpName) packet;
        SftpName[] names = name.getNames();
        SftpName[] names2 = names;
        if (!b) {
            if(names.length == 0) {
                throw new RequestException(messages[2], request, response);
            }
            names2 = names;
        }

        SftpName sftpName = names2[0];
        String charset = getCharset();
        String s = sftpName.getFileName(charset);
        if (b) {
            Checks.enabled = !Checks.enabled;
        }
        return s;
    }

    /**
     * Sends both paths in an SshFxpSymlink through sendStatusRequest. SftpFile3.createNewLink
     * passes its own path as oldPath and the link name as newPath.
     */
    public void symlink(String oldPath, String newPath) throws SftpException {
        SshFxpSymlink symlink = new SshFxpSymlink(oldPath, newPath);
        sendStatusRequest(symlink);
    }

    /**
     * Overrides {@link com.elrorio.inet.sftp.SftpClient#assertNoError(com.elrorio.inet.sftp.SftpPacket, com.elrorio.inet.sftp.SftpPacket)}
     */
    @Override
    protected void assertNoError(SftpPacket request, SftpPacket response) throws RequestException {

        // With checkFlag false, any reply other than SshFxpStatus2 passes. Any SshFxpStatus2 is
        // thrown as a RequestException carrying its message, whatever its code.
        SftpPacket packet = response;
        if (!checkFlag) {
            if (!(packet instanceof SshFxpStatus2)) {
                return;
            }
            packet = response;
        }
        SshFxpStatus2 status2 = (SshFxpStatus2) packet;
        throw new RequestException(status2.getMessage(), request, response);
    }

    /**
     * Overrides {@link com.elrorio.inet.sftp.SftpClient#assertStatusOK(com.elrorio.inet.sftp.SftpPacket, com.elrorio.inet.sftp.SftpPacket)}
     */
    @Override
    protected void assertStatusOK(SftpPacket request, SftpPacket response) throws RequestException {
        // With checkFlag false, a reply that is not an SshFxpStatus2 raises RequestException. A
        // status of code 0 returns normally; any other code, such as 2, throws with the server
        // message.
        SftpPacket p = response;
        if (!checkFlag) {
            if (!(p instanceof SshFxpStatus2)) {
                throw new RequestException(messages[1], request, response);
            }
            p = response;
        }
        SshFxpStatus2 sshFxpStatus2 = (SshFxpStatus2) p;
        if (sshFxpStatus2.getCode() != 0) {
            throw new RequestException(sshFxpStatus2.getMessage(), request, response);
        }
    }


    private final static String[] messages = new String[]{
            "",
            "",
            "",
    };

}
