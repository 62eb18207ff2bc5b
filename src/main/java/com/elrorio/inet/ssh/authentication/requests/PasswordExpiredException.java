package com.elrorio.inet.ssh.authentication.requests;

import com.elrorio.files.Checks;
import com.elrorio.inet.ssh.authentication.AuthenticationException;

public class PasswordExpiredException extends AuthenticationException {

    private final String prompt;

    /**
     * Creates a new <code>PasswordExpiredException</code> based on the provided
     * prompt.
     *
     * @param prompt the prompt string to display to the user.
     */
    public PasswordExpiredException(String prompt) {
        Checks.checkNotNull(prompt);
        this.prompt = prompt;
    }

    /**
     * Gets the password expiry prompt.
     *
     * @return password expiry prompt.
     */
    public String getPromt() {
        return this.prompt;
    }
}
