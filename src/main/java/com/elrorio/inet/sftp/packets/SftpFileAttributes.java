/*
 * Reads and writes the attribute block. A flags word comes first, followed only by the fields
 * whose bit is set, in a fixed order: size, uid and gid, permissions, atime and mtime, then
 * extension pairs. readFrom drops the extension pairs and clears their bit. This keeps the flags
 * consistent with writeTo, which writes no extensions. The setters set the matching bit, so
 * writeTo includes the new value.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.file.FilePermissions;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.inet.ssh.types.SshUint64;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File attributes as SFTP version 3 puts them on the wire.
 */
public class SftpFileAttributes {

    public static boolean flag;
    public static boolean stopEarly;

    /**
     * Bits of the flags word; EXTENDED is the top bit, which as an int is negative.
     */
    private static final int SIZE = 0x1;
    private static final int UIDGID = 0x2;
    private static final int PERMISSIONS = 0x4;
    private static final int ACMODTIME = 0x8;
    private static final int EXTENDED = 0x80000000;

    /**
     * Tells which of the fields below were read or will be written; a field whose bit is clear
     * keeps its default of 0.
     */
    private int flags;
    private long size;
    private int uid;
    private int gid;
    private int permissions;
    private long atime;
    private long mtime;

    /**
     * Example: flags 0x5 has SIZE and PERMISSIONS set, so this reads an 8-byte size and then a
     * 4-byte permissions word, while uid, gid and the times stay 0.
     */
    public static SftpFileAttributes readFrom(InputStream in, String charset) throws IOException {
        SftpFileAttributes attrs = new SftpFileAttributes();
        attrs.flags = SshUint32.readIntFrom(in);
        if ((attrs.flags & SIZE) != 0) {
            attrs.size = SshUint64.readLongFrom(in);
        }
        if ((attrs.flags & UIDGID) != 0) {
            attrs.uid = SshUint32.readIntFrom(in);
            attrs.gid = SshUint32.readIntFrom(in);
        }
        if ((attrs.flags & PERMISSIONS) != 0) {
            attrs.permissions = SshUint32.readIntFrom(in);
        }
        if ((attrs.flags & ACMODTIME) != 0) {
            // The times are unsigned 32-bit values, read into longs so values above
            // Integer.MAX_VALUE stay positive.
            attrs.atime = SshUint32.readLongFrom(in);
            attrs.mtime = SshUint32.readLongFrom(in);
        }
        if ((attrs.flags & EXTENDED) != 0) {
            // The pair count is read as an unsigned long and counted down; each extension's type
            // and data strings are read only to move the stream past them.
            for (long i = SshUint32.readLongFrom(in); i > 0; i--) {
                SshString.readValue(in);
                SshString.readValue(in);
            }
            // The pairs were not kept, so their bit is cleared and writeTo's flags claim no
            // extensions.
            attrs.flags &= ~EXTENDED;
        }
        return attrs;
    }

    /**
     * Mirrors readFrom's order, so what this writes can be parsed back; a field is written only
     * when its bit is set, even if it holds a non-zero value.
     */
    public void writeTo(OutputStream out, String charset) throws IOException {
        SshUint32.writeIntTo(flags, out);
        if ((flags & SIZE) != 0) {
            SshUint64.writeLongTo(size, out);
        }
        if ((flags & UIDGID) != 0) {
            SshUint32.writeIntTo(uid, out);
            SshUint32.writeIntTo(gid, out);
        }
        if ((flags & PERMISSIONS) != 0) {
            SshUint32.writeIntTo(permissions, out);
        }
        if ((flags & ACMODTIME) != 0) {
            SshUint32.writeLongTo(atime, out);
            SshUint32.writeLongTo(mtime, out);
        }
    }

    /**
     * Returns 0 both when the size is absent and when it is zero; the flags are not exposed to
     * tell these apart.
     */
    public long getSize() {
        return size;
    }

    public int getUid() {
        return uid;
    }

    /**
     * uid and gid share one bit, so setting either sends both; the other keeps its earlier value,
     * or 0 if it was never read or set.
     */
    public void setUid(int uid) {
        this.uid = uid;
        flags |= UIDGID;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
        flags |= UIDGID;
    }

    /**
     * Unlike the numeric getters, this returns null when the permissions bit is clear.
     */
    public FilePermissions getPermissions() {
        return (flags & PERMISSIONS) != 0 ? new FilePermissions(permissions) : null;
    }

    /**
     * A null argument throws NullPointerException at toInt before any state changes.
     */
    public void setPermissions(FilePermissions permissions) {
        this.permissions = permissions.toInt();
        flags |= PERMISSIONS;
    }

    public long getAtime() {
        return atime;
    }

    public long getMtime() {
        return mtime;
    }

    /**
     * The flags are shown in hex and the permissions in octal, for example 755 for 0x1ED.
     */
    public String toString() {
        return "attrs(flags=" + Integer.toHexString(flags) + " size=" + size + " uid=" + uid + " gid=" + gid
                + " permissions=" + Integer.toOctalString(permissions) + " atime=" + atime + " mtime=" + mtime + ")";
    }
}
