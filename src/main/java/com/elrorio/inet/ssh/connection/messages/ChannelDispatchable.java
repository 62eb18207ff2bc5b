package com.elrorio.inet.ssh.connection.messages;

/**
 * Visitor side: each channel message calls the dispatcher method for its own type.
 */
public interface ChannelDispatchable {
    void accept(ChannelMessageDispatcher dispatcher);
}
