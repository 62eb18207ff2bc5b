package com.elrorio.inet.ssh.authentication;

import java.io.IOException;

/**
 * An IOException, so authentication failures pass through the same throws clauses as I/O errors.
 */
public class AuthenticationException extends IOException {
    public AuthenticationException() {
    }

    public AuthenticationException(String message) {
        super(message);
    }
}
