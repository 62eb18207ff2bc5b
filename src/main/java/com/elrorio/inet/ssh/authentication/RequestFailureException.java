package com.elrorio.inet.ssh.authentication;

import com.elrorio.inet.ssh.authentication.messages.SshMsgUserauthFailure;

/** The server refused an authentication request. */
public class RequestFailureException extends AuthenticationException {
    public RequestFailureException(SshMsgUserauthFailure failure) {
        super("Authentication refused");
    }
}
