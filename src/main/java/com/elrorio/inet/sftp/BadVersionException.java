/*
 * Reports a version mismatch, naming the version the client speaks and the one the server
 * answered.
 */
package com.elrorio.inet.sftp;

public class BadVersionException extends SftpException {

    public BadVersionException(int clientVersion, int serverVersion) {
        super("client speaks SFTP version " + clientVersion + ", server answered version " + serverVersion);
    }
}
