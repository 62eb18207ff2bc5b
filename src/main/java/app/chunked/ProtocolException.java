package app.chunked;

/**
 * A reply that breaks the HTTP protocol, such as a malformed status line.
 */
public class ProtocolException extends FetchException {

    /**
     * Thrown for malformed status or header lines and refused tunnels.
     */
    public ProtocolException(String message) {
        super(message);
    }
}
