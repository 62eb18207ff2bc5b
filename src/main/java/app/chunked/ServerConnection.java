package app.chunked;

import app.client.chunked.http.ConfigException;

/**
 * The URL of a server, with the credentials to log in with.
 * A URL without a scheme is taken as http.
 */
public class ServerConnection extends ResourceUrl {

    public ServerConnection(String url) throws ConfigException {
        this(url, "http");
    }

    /**
     * Lets a subclass choose the default scheme, as SecureServerConnection does with https.
     */
    protected ServerConnection(String url, String defaultScheme) throws ConfigException {
        super(url, defaultScheme);
    }

    /**
     * Takes the password first and the user second, the reverse of setUserInfo.
     */
    public void setCredentials(String password, String user) {
        setUserInfo(user, password);
    }
}
