/*
 * Builds ResourceUrl values whose scheme is always https, from user, password, host, port and
 * path.
 */
package app.chunked;

/**
 * An https URL.
 */
public class AlternateSchemeUrl extends ResourceUrl {

    public AlternateSchemeUrl(String user, String password, String host, int port, String path)
            throws UrlException {
        super("https", user, password, host, port, path);
    }
}
