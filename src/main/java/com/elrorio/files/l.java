package com.elrorio.files;

/** A flow flag read and flipped by remote.fs.RemoteFileSystemView; false and never set here. */
public final class l {
    /**
     * Not volatile, so without other synchronization a write in one thread need not be seen by
     * another.
     */
    public static boolean a;
}
