/*
 * Source and destination of byte streams; each open call returns a new stream for the caller to
 * close, and isReadable and isWritable report whether each direction is available.
 */
package com.elrorio.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface StreamEndpoint {

    public boolean isWritable();

    public boolean isReadable();

    public InputStream openInput() throws IOException;

    public OutputStream openOutput() throws IOException;
}
