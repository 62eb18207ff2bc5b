package com.elrorio.inet.client;

/**
 * The control channel a Command talks through: send one command line, read its reply.
 */
public interface Authenticator {
    void sendCommand(String command) throws InetException;

    /**
     * Reads the reply to the command just sent.
     */
    String receiveReply() throws InetException;
}
