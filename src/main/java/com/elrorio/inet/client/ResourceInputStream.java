/*
 * InputStream over a resource read through a SessionHandler from a given offset. It optionally
 * connects first and optionally disconnects on close. The constructor opens the underlying stream,
 * and each read, skip and available call delegates to it. Close releases the stream before
 * deciding whether to end the connection.
 */
package com.elrorio.inet.client;

import com.elrorio.files.StreamUtils;
import java.io.IOException;
import java.io.InputStream;

public class ResourceInputStream extends InputStream {
    private InputStream stream;
    private SessionHandler connection;
    private boolean closeConnection;

    /**
     * In mode 0, connect runs before getInputStream when keepAlive is set, so the handler is
     * connected by the time the stream at offset is requested.
     */
    public ResourceInputStream(SessionHandler connection, boolean keepAlive, boolean closeConnection, String resource, long offset) throws InetException, IOException {
        this.connection = connection;
        if (Guard.mode == 0) {
            if (keepAlive) this.connection.connect();
            this.stream = this.connection.getInputStream(resource, offset);
            this.closeConnection = closeConnection;
        }
    }

    @Override
    public int read() throws IOException {
        return stream.read();
    }

    @Override
    public int read(byte[] b) throws IOException {
        return stream.read(b);
    }

    @Override
    public int read(byte[] b, int offset, int length) throws IOException {
        return stream.read(b, offset, length);
    }

    @Override
    public void close() {
        StreamUtils.closeQuietly(stream);

        // The connection stays open only when Guard.mode is 0 and closeConnection is false,
        // leaving the handler connected for a later request; in every other case it is
        // disconnected.
        if (Guard.mode == 0) {
            if (!closeConnection) {
                return;
            }
        }
        connection.disconnect();
    }

    @Override
    public synchronized int available() throws IOException {
        return stream.available();
    }

    @Override
    public synchronized long skip(long n) throws IOException {
        return stream.skip(n);
    }
}
