package com.elrorio.inet.sftp;

import com.elrorio.inet.sftp.packets.SshFxpStatus;

/**
 * Turns a failed request on a path into the exception its status code names.
 */
public class SftpExceptionFactory {

    private static final int SSH_FX_NO_SUCH_FILE = 2;
    private static final int SSH_FX_PERMISSION_DENIED = 3;

    /**
     * A status response with code 2 becomes a not-found exception for path, and code 3 a
     * permission-denied one. Any other code, or a reply that is not a status, returns e itself.
     */
    public static SftpException getException(RequestException e, String path) {
        if (e.getResponse() instanceof SshFxpStatus) {
            switch (((SshFxpStatus) e.getResponse()).getCode()) {
            case SSH_FX_NO_SUCH_FILE:
                return new SftpFileNotFoundException(path);
            case SSH_FX_PERMISSION_DENIED:
                return new SftpPermissionDeniedException(path);
            }
        }
        return e;
    }
}
