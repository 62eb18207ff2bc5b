package app.remote.chunked.client;

import app.chunked.ResourceUrl;
import app.client.chunked.http.ConfigException;

/**
 * The URL of a remote folder or file; a URL without a scheme is taken as http.
 */
public class RemoteLocation extends ResourceUrl {

    public RemoteLocation(String url) throws ConfigException {
        // A URL without a scheme becomes http. Subclasses pass another default through the
        // protected constructor.
        this(url, "http");
    }

    protected RemoteLocation(String url, String defaultScheme) throws ConfigException {
        super(url, defaultScheme);
    }

    public void setCredentials(String user, String password) {
        // The user and password become the URL's user info.
        setUserInfo(user, password);
    }
}
