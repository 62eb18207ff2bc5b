package com.elrorio.inet.ssh.connection;

import com.elrorio.inet.ssh.connection.channels.Channel;

/** The SSH connection layer that holds the open channels. */
public interface Connection {
    /**
     * Called with each channel this connection is to hold; the channel keeps a reference back.
     */
    void addChannel(Channel channel);
}
