package com.elrorio.inet.ssh.authentication.messages;

import com.elrorio.inet.ssh.transport.Message;

/**
 * 60 means this message only while a publickey request is waiting for an answer.
 */
public class SshMsgUserauthPkOk extends Message {
    public static final int TYPE = 60;

    public SshMsgUserauthPkOk() {
        super(TYPE);
    }
}
