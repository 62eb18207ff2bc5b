/*
 * Copies a stream unchanged in chunks of Settings.bufferSize, flushing each chunk and firing a
 * progress event after it, until end of input or until the settings report cancellation.
 */
package com.elrorio.inet.transfer;

import com.elrorio.inet.client.TransferProgressEvent2;
import com.elrorio.inet.client.InetException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class BinaryStreamCopier extends StreamCopier
{

    public BinaryStreamCopier(Settings config)
    {
        super(config, 2);
        config3 = config;
    }

    @Override
    public long copy(InputStream in, OutputStream out, String fullPath, int transferMode, long sessionSize, long currentPosition)
        throws InetException
    {
        byte buffer[] = new byte[Settings.bufferSize(config3)];
        long bytesTransferred = 0L;
        try
        {
            // The cancellation check runs after each read, so a chunk read once cancellation is
            // set is dropped, not written.
            for(int readCount = in.read(buffer); readCount != -1 && !config3.isCancelled(); readCount = in.read(buffer))
            {
                out.write(buffer, 0, readCount);
                out.flush();
                bytesTransferred += readCount;
                // The position adds currentPosition, so a resumed transfer reports its absolute
                // offset against sessionSize.
                config3.fireEvent(new TransferProgressEvent2(config3, fullPath, fullPath, transferMode, bytesTransferred + currentPosition, sessionSize));
            }

        }
        catch(IOException e)
        {
            throw new InetException(e.getMessage(), e);
        }
        return bytesTransferred;
    }

    final Settings config3;
}
