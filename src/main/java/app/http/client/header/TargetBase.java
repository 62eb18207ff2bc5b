package app.http.client.header;

/**
 * A name/value pair of a header element.
 */
public class TargetBase extends app.chunked.TargetBase {

    /**
     * Name and value are kept exactly as given.
     */
    public TargetBase(String name, String value) {
        super(name, value);
    }
}
