package com.elrorio.inet.ssh.connection.channels;

import com.elrorio.inet.ssh.connection.Connection;

/** A channel of an SSH connection. */
public class Channel {
    /**
     * The connection this channel belongs to, set once in the constructor.
     */
    protected final Connection connection;

    public Channel(Parameters parameters, Connection connection) {
        this.connection = connection;
    }

    /** What a channel is opened with. */
    public static class Parameters {
    }
}
