package com.elrorio.inet.ssh.authentication.messages;

import com.elrorio.inet.ssh.transport.Message;

/**
 * 60 means this message only within password authentication; other methods reuse the number.
 */
public class SshMsgUserauthPasswdChangeReq extends Message {
    public static final int TYPE = 60;

    private final String prompt;

    public SshMsgUserauthPasswdChangeReq(String prompt) {
        super(TYPE);
        this.prompt = prompt;
    }

    public String getPromt() {
        return prompt;
    }
}
