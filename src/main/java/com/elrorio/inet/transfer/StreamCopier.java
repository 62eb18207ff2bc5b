/*
 * Base of the copiers; each subclass fixes a mode number (ContentTypeCopier 0, SubstitutingCopier
 * 1, BinaryStreamCopier 2) and implements copy, returning the bytes it wrote.
 */
package com.elrorio.inet.transfer;

import com.elrorio.inet.client.InetException;

import java.io.InputStream;
import java.io.OutputStream;

abstract class StreamCopier
{

    protected StreamCopier(Settings config, int mode)
    {
        this.config = config;
        this.mode = mode;
    }

    public int getMode()
    {
        return mode;
    }

    public abstract long copy(InputStream instream, OutputStream outstream, String fullPath, int transferMode, long sessionSize, long currentPosition)
        throws InetException;

    private final int mode;
    final Settings config;
}
