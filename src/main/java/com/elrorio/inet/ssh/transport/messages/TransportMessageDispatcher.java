package com.elrorio.inet.ssh.transport.messages;

/**
 * One callback per transport message type; each result is passed back through accept.
 */
public interface TransportMessageDispatcher {
    boolean onSshMsgIgnore(SshMsgIgnore message);

    boolean onSshMsgUnknown(SshMsgUnknown message);
}
