package app.chunked;

import java.io.IOException;

/**
 * A failed HTTP exchange.
 */
public class FetchException extends IOException {

    /**
     * An IOException, so callers of execute catch it with other I/O failures.
     */
    public FetchException(String message) {
        super(message);
    }
}
