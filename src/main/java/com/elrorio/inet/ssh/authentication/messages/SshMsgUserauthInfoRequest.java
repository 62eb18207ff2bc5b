package com.elrorio.inet.ssh.authentication.messages;

import com.elrorio.inet.ssh.transport.Message;

/**
 * Numbers 60 to 79 are method-specific, so this shares 60 with other methods' messages.
 */
public class SshMsgUserauthInfoRequest extends Message {
    public static final int TYPE = 60;

    public SshMsgUserauthInfoRequest() {
        super(TYPE);
    }
}
