package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.file.AccessOptions;
import com.elrorio.inet.file.OpenOptions;
import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.OutputStream;

/**
 * SSH_FXP_OPEN. The open options follow the later protocol's dispositions (A create new, B create or
 * truncate, C open existing, D open or create, E truncate existing, F append) and the access options its
 * access mask (A read, C write); version 3 takes them as pflags.
 */
public class SshFxpOpen extends SftpPacket {

    public static final int TYPE = 3;

    private static final int READ = 0x1;
    private static final int WRITE = 0x2;
    private static final int APPEND = 0x4;
    private static final int CREAT = 0x8;
    private static final int TRUNC = 0x10;
    private static final int EXCL = 0x20;

    private final String path;
    private final int pflags;
    private final SftpFileAttributes attrs;

    /**
     * Options combine by OR. For example, read and write access with option D gives
     * READ|WRITE|CREAT = 0xb.
     */
    public SshFxpOpen(String path, OpenOptions openOptions, AccessOptions accessOptions, SftpFileAttributes attrs) {
        super(TYPE);
        this.path = path;
        this.attrs = attrs;
        int flags = 0;
        if (accessOptions.isFlagA()) {
            flags |= READ;
        }
        if (accessOptions.isFlagC()) {
            flags |= WRITE;
        }
        // Create-new: per SFTP version 3, CREAT with EXCL makes the open fail if the file already
        // exists.
        if (openOptions.isFlagA()) {
            flags |= CREAT | EXCL;
        }
        if (openOptions.isFlagB()) {
            flags |= CREAT | TRUNC;
        }
        if (openOptions.isFlagD()) {
            flags |= CREAT;
        }
        // Sets TRUNC without CREAT, so a missing file is not created.
        if (openOptions.isFlagE()) {
            flags |= TRUNC;
        }
        if (openOptions.isFlagF()) {
            flags |= APPEND;
        }
        this.pflags = flags;
    }

    /**
     * After the header come the path string, then pflags, then the attribute block. attrs must not
     * be null.
     */
    public void writeTo(OutputStream stream, String encoding) throws IOException {
        super.writeTo(stream, encoding);
        SshString.writeValue(path, encoding, stream);
        SshUint32.writeIntTo(pflags, stream);
        attrs.writeTo(stream, encoding);
    }

    public String toString() {
        return "SSH_FXP_OPEN id=" + id + " path=" + path + " pflags=" + Integer.toHexString(pflags);
    }
}
