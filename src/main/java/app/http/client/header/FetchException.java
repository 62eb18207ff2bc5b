package app.http.client.header;

/**
 * A header element that cannot be parsed.
 */
public class FetchException extends app.chunked.LookupException {

    /**
     * This extends LookupException, so it is caught along with lookup errors.
     */
    public FetchException(String message) {
        super(message);
    }
}
