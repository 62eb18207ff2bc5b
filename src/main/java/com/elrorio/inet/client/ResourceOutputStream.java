/*
 * OutputStream that writes a resource through a SessionHandler at a given offset, in append mode
 * or not, connecting first when asked. Writes and flushes go straight to the handler's stream.
 * Close closes that stream and then, depending on autoClose and Guard.mode, disconnects the
 * handler.
 */
package com.elrorio.inet.client;

import java.io.IOException;
import java.io.OutputStream;

public class ResourceOutputStream extends OutputStream {
    private OutputStream out;

    private boolean autoClose;
    private SessionHandler connection;

    public ResourceOutputStream(SessionHandler connection, boolean keepAlive, boolean autoClose, String resource, long offset, boolean append)
            throws InetException, IOException {
        this.connection = connection;
        this.autoClose = autoClose;
        // In mode 0 the handler is connected first when keepAlive is set, then asked for the
        // stream at the offset with the append flag.
        if (Guard.mode == 0) {

            if (keepAlive) this.connection.connect();
            this.out = connection.getOutputStream(resource, offset, append);
        }
    }

    @Override
    public void close() throws IOException {
        try {
            out.close();
        } finally {
            // Disconnects whenever Guard.mode is not 0; in mode 0 only when autoClose was
            // requested.
            if (Guard.mode != 0 || autoClose) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public void write(byte[] b) throws IOException {
        out.write(b);
    }

    @Override
    public void write(byte[] b, int offset, int length) throws IOException {
        out.write(b, offset, length);
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
    }
}
