/*
 * Holds one entry of a name reply: the filename as raw bytes and its attributes. The name is
 * decoded only when asked for, with a charset the caller picks.
 */
package com.elrorio.inet.sftp.packets;

import java.io.UnsupportedEncodingException;

/**
 * One entry of an SSH_FXP_NAME answer.
 */
public class SftpName {

    private final byte[] filename;
    private final SftpFileAttributes attrs;

    public SftpName(byte[] filename, byte[] longname, SftpFileAttributes attrs) {
        this.filename = filename;
        this.attrs = attrs;
    }

    /**
     * An unsupported charset name becomes an IllegalArgumentException that carries only the
     * message.
     */
    public String getFileName(String charset) {
        try {
            return new String(filename, charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    public SftpFileAttributes getAttrs() {
        return attrs;
    }
}
