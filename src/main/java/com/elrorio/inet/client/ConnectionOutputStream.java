/*
 * Adapts a Transport's output stream into an OutputStream whose close also ends the FTP session.
 * Writes and flushes pass straight to the transport stream. Close tears down the stream, then the
 * transport, then the session, in that order.
 */
package com.elrorio.inet.client;

import com.elrorio.files.StreamUtils;
import java.io.IOException;
import java.io.OutputStream;

final class ConnectionOutputStream extends OutputStream {
    private final Transport response;
    private final OutputStream out;
    private final FtpClient session;

    /**
     * The transport's stream is fetched once here, so any InetException raised while getting it
     * comes out of the constructor.
     */
    public ConnectionOutputStream(FtpClient session, Transport response) throws InetException {
        this.session = session;

        this.response = response;
        this.out = this.response.getOutputStream();
    }

    @Override
    public void close() throws IOException {
        StreamUtils.closeQuietly(out);
        response.disconnect();
        try {
            // quit runs last, after the data stream is closed and the transport disconnected;
            // catching its InetException keeps close from failing on it.
            session.quit();
        } catch (InetException e) {
            // a failed completion reply is ignored on close
        }
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
    }

    @Override
    public void write(byte[] b) throws IOException {
        out.write(b);
    }

    @Override
    public void write(byte[] b, int offset, int length) throws IOException {
        out.write(b, offset, length);
    }
}
