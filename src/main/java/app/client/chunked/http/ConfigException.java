package app.client.chunked.http;

import app.chunked.FetchException;

/**
 * A URL or connection setting that cannot be used.
 */
public class ConfigException extends FetchException {

    /**
     * This extends FetchException, so it is caught wherever fetch errors are.
     */
    public ConfigException(String message) {
        super(message);
    }
}
