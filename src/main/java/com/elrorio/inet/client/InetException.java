/*
 * Checked exception for client failures that keeps an optional wrapped Exception in its own field,
 * exposed through getException rather than through Throwable's cause chain.
 */
package com.elrorio.inet.client;

import com.elrorio.files.ExceptionSource;

public class InetException extends Exception implements ExceptionSource {
    protected final Exception cause;

    public InetException(String message) {
        this(message, null);
    }

    public InetException(String message, Exception cause) {
        super(message);
        this.cause = cause;
    }

    /**
     * Takes its message from the cause, so cause must not be null here.
     */
    public InetException(Exception cause) {
        this(cause.getMessage(), cause);
    }

    public Exception getException() {
        return cause;
    }
}
