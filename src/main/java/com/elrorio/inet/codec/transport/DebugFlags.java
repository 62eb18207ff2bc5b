package com.elrorio.inet.codec.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.Channel;

/**
 * The connection an SFTP client speaks over: the two streams of one channel (the "sftp" subsystem of
 * an SSH session). Closing it closes only that channel.
 */
public class DebugFlags {

    private final InputStream in;
    private final OutputStream out;
    private final Channel channel;

    /**
     * The streams are the channel's; this class only hands them out.
     */
    public DebugFlags(InputStream in, OutputStream out, Channel channel) {
        this.in = in;
        this.out = out;
        this.channel = channel;
    }

    public InputStream getInputStream() throws IOException {
        return in;
    }

    public OutputStream getOutputStream() throws IOException {
        return out;
    }

    /**
     * Closes only the channel, not the session; an error while closing is dropped.
     */
    public void close() {
        try {
            channel.close();
        } catch (IOException e) {
        }
    }

    /**
     * Follows the channel's state, so closing the channel anywhere shows here.
     */
    public boolean isClosed() {
        return !channel.isOpen();
    }
}
