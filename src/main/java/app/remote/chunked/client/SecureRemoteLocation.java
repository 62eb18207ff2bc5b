package app.remote.chunked.client;

import app.client.chunked.http.ConfigException;

/**
 * A {@link RemoteLocation}; a URL without a scheme is taken as https.
 */
public class SecureRemoteLocation extends RemoteLocation {

    public SecureRemoteLocation(String url) throws ConfigException {
        // A URL without a scheme becomes https instead of http.
        super(url, "https");
    }
}
