package app.chunked;

/**
 * A malformed URL or URL part.
 */
public class UrlException extends app.client.chunked.http.ConfigException {

    /**
     * This is a ConfigException, so handlers of that type also catch URL errors.
     */
    public UrlException(String message) {
        super(message);
    }
}
