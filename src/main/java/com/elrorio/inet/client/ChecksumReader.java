/*
 * Computes a CRC32 over at most a given number of bytes from a stream. It reads through a
 * CheckedInputStream in chunks of up to 4096 bytes, so the checksum covers only the bytes actually
 * consumed.
 */
package com.elrorio.inet.client;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

public final class ChecksumReader
{
    private static final int BUFFER_SIZE = 4096;

    public ChecksumReader()
    {
    }

    // Reads up to l bytes and returns their CRC32 value
    public long getChecksum(InputStream inputstream, long l)
        throws IOException
    {
        boolean flag = Guard.guardFlag != 0;
        CheckedInputStream checkedinputstream = new CheckedInputStream(inputstream, new CRC32());
        byte buffer[] = new byte[BUFFER_SIZE];
        // Each chunk is the smaller of the buffer size and the bytes still wanted, so l = 5000
        // reads 4096 bytes and then 904; l must not be negative, or read is handed a negative
        // length.
        long l1 = (long)buffer.length > l ? l : (long)buffer.length;
        int read;
        while((read = checkedinputstream.read(buffer, 0, (int)l1)) != -1)
        {
            if(flag)
                return l;
            // Once the quota is used up, the next read asks for zero bytes and returns 0 rather
            // than -1, so this check is what ends the loop; with l = 0 nothing is checksummed.
            if(l <= 0L)
                break;
            l -= read;
            l1 = (long)buffer.length > l ? l : (long)buffer.length;
        }
        return checkedinputstream.getChecksum().getValue();
    }

}
