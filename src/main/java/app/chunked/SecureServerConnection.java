package app.chunked;

import app.client.chunked.http.ConfigException;

/**
 * The URL of a server; a URL without a scheme is taken as https.
 */
public class SecureServerConnection extends ServerConnection {

    public SecureServerConnection(String url) throws ConfigException {
        // Passes https as the scheme for a URL that names none.
        super(url, "https");
    }
}
