package com.elrorio.inet.ssh.authentication.messages;

import com.elrorio.inet.ssh.transport.Message;

/** SSH_MSG_USERAUTH_REQUEST: user, service, method and the method's own data. */
public class SshMsgUserauthRequest extends Message {
    /**
     * Number 50 in RFC 4252; a client sends one for each authentication attempt.
     */
    public static final int TYPE = 50;

    public SshMsgUserauthRequest(String user, String service, String method, byte[] data) {
        super(TYPE);
    }
}
