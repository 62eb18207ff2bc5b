package com.elrorio.inet.client;

import com.elrorio.files.StreamUtils;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a download from the data transport; closing it ends the data connection and reads
 * the completion reply, like ConnectionOutputStream for uploads.
 */
final class DataInputStream2 extends InputStream {
    private final Transport response;
    private final InputStream in;
    private final FtpClient session;

    public DataInputStream2(FtpClient session, Transport response) throws InetException {
        this.session = session;
        this.response = response;
        // The stream is taken once, here, and may throw InetException.
        this.in = this.response.getInputStream();
    }

    @Override
    public void close() throws IOException {
        // The stream and the data connection are closed before session.quit is called.
        StreamUtils.closeQuietly(in);
        response.disconnect();
        try {
            session.quit();
        } catch (InetException e) {
            // a failed completion reply is ignored on close
        }
    }

    @Override
    public int read() throws IOException {
        return in.read();
    }

    @Override
    public int read(byte[] b, int offset, int length) throws IOException {
        return in.read(b, offset, length);
    }

    @Override
    public int available() throws IOException {
        return in.available();
    }
}
