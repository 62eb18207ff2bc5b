package com.elrorio.inet.ssh.authentication.messages;

import com.elrorio.inet.ssh.transport.Message;

/**
 * SSH_MSG_USERAUTH_BANNER, message number 53: text the server shows during authentication.
 */
public class SshMsgUserauthBanner extends Message {
    public static final int TYPE = 53;

    private final String message;

    public SshMsgUserauthBanner(String message) {
        super(TYPE);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
