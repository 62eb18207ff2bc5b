package com.elrorio.inet.ssh.connection.messages;

/**
 * Visitor side for connection-level messages, calling the matching dispatcher method.
 */
public interface ConnectionDispatchable {
    void accept(ConnectionMessageDispatcher dispatcher);
}
