package com.elrorio.inet.ssh.authentication.messages;

import com.elrorio.inet.ssh.transport.Message;

/**
 * SSH_MSG_USERAUTH_FAILURE, message number 51, sent when a request is refused.
 */
public class SshMsgUserauthFailure extends Message {
    public static final int TYPE = 51;

    public SshMsgUserauthFailure() {
        super(TYPE);
    }
}
