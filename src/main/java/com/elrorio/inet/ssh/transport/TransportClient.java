package com.elrorio.inet.ssh.transport;

import java.io.IOException;

/** The client side of an SSH transport session, as the authentication requests use it. */
public interface TransportClient {
    /**
     * Maps a message number to the class to build when a message of that number arrives.
     */
    void registerMessage(int type, Class messageClass);

    void sendMessage(Message message) throws IOException;

    Message receiveMessage() throws IOException;

    byte[] getSessionId();
}
