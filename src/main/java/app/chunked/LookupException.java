package app.chunked;

/**
 * A header value that cannot be parsed.
 */
public class LookupException extends FetchException {

    /**
     * Also a FetchException, so it is caught with other failed exchanges.
     */
    public LookupException(String message) {
        super(message);
    }
}
