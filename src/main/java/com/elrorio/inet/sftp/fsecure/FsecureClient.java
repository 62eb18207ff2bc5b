/*
 * SFTP client built on the version 2 protocol client that drops its version check, so a session
 * goes on whatever version the server reports. The constructor sets up the reader before
 * initProtocol starts the exchange with the server.
 */
package com.elrorio.inet.sftp.fsecure;

import com.elrorio.inet.codec.transport.DebugFlags;
import com.elrorio.inet.sftp.BadVersionException;
import com.elrorio.inet.sftp.SftpConfiguration;
import com.elrorio.inet.sftp.v2.SftpClient2;

import java.io.IOException;

public class FsecureClient extends SftpClient2 {

    public FsecureClient(DebugFlags debugFlags, SftpConfiguration sftpConfiguration) throws IOException {
        super(2, debugFlags, sftpConfiguration);

        setupReader();
        initProtocol();
    }

    @Override
    protected void assertCompatibleVersion(int version) throws BadVersionException {
        // accepts any version reported by the server
    }
}
