/*
 * Creates a channel whose parameters come from the static open method, hands them with the
 * connection to the Channel superclass, then registers the new channel with that connection so it
 * can be found afterwards.
 */
package com.elrorio.inet.ssh.connection.channels;

import com.elrorio.inet.codec.SocketConnector;
import com.elrorio.inet.ssh.connection.Connection;

public class X11Client extends Channel {

    protected static Channel.Parameters open(long localChannelId, long recipientChannelId, long recipipentChannelWindow, SocketConnector socketConnector, Connection connection) {
        return null;
    }

    public X11Client(long localChannelId, long recipientChannelId, long recipipentChannelWindow, SocketConnector socketConnector, Connection connection) {
        super(open(localChannelId, recipientChannelId, recipipentChannelWindow, socketConnector, connection), connection);
        this.connection.addChannel(this);
    }
}
