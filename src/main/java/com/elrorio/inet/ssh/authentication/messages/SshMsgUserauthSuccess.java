package com.elrorio.inet.ssh.authentication.messages;

import com.elrorio.inet.ssh.transport.Message;

/**
 * SSH_MSG_USERAUTH_SUCCESS, number 52; after it the requested service starts.
 */
public class SshMsgUserauthSuccess extends Message {
    public static final int TYPE = 52;

    public SshMsgUserauthSuccess() {
        super(TYPE);
    }
}
