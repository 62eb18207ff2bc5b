/*
 * Base of control-channel commands. prepare rejects a command that is not ready, and processReply
 * turns error replies into exceptions.
 */
package com.elrorio.inet.client;

/**
 * A control-channel command whose reply is read through an Authenticator.
 */
public abstract class Command {

    public abstract boolean isReady();

    public abstract void readReply(Authenticator authenticator) throws InetException;

    protected void prepare() throws InetException {
        if (!isReady()) {
            throw new InetException("Command is not ready to be sent");
        }
    }

    protected void processReply(String reply) throws InetException {
        int code;
        try {
            code = Integer.parseInt(reply.substring(0, 3));
        } catch (Exception e) {
            throw new InetException("Malformed reply: " + reply, e);
        }
        // Codes of 400 and above fail, e.g. 550 throws with the whole reply while 226 passes.
        if (code >= 400) {
            throw new InetException(reply);
        }
    }
}
