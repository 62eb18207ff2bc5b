/*
 * Holds a URL as scheme, user, password, host, port and escaped path, and provides it as
 * ConnectionSettings. Either constructor fills the fields; the second parses a string with
 * java.net.URI. Bad ports, missing hosts and unknown schemes are rejected with UrlException. A
 * port of -1 means the scheme's default, which getPort resolves and toText leaves out of the
 * printed form. A user name may carry a domain before a backslash, which getUser and getDomain
 * split.
 */
package app.chunked;

import app.chunked.net.core.protocol.ProtocolType;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;

/**
 * An http URL with user information; the path is kept escaped.
 */
public class ResourceUrl extends ConnectionSettings {

    private String scheme;
    private String user;
    private String password;
    private String host;
    private int port = -1;
    private String path;

    public ResourceUrl(String user, String password, String host, int port, String path)
            throws UrlException {
        this("http", user, password, host, port, path);
    }

    protected ResourceUrl(String scheme, String user, String password, String host, int port,
            String path) throws UrlException {
        this.scheme = scheme;
        this.user = user;
        this.password = password;
        this.host = host;
        this.port = port;
        this.path = (path == null || path.length() == 0) ? "/" : path;
        // Ports from -1 (unset) to 65535 pass; for example, 70000 throws.
        if (port < -1 || port > 65535) {
            throw new UrlException("invalid port: " + port);
        }
    }

    /** Parses scheme://[user[:password]@]host[:port][path]; a URL without a scheme takes defaultScheme. */
    protected ResourceUrl(String url, String defaultScheme) throws UrlException {
        if (url == null) {
            throw new UrlException("no URL");
        }
        URI uri;
        try {
            uri = new URI(url.indexOf("://") < 0 ? defaultScheme + "://" + url : url);
        } catch (URISyntaxException ex) {
            throw new UrlException(ex.getMessage());
        }
        if (uri.getHost() == null) {
            throw new UrlException("no host in " + url);
        }
        try {
            // forName serves only as a check here; its IllegalStateException for an unknown scheme
            // becomes a UrlException.
            ProtocolType.forName(uri.getScheme());
        } catch (IllegalStateException ex) {
            throw new UrlException(ex.getMessage());
        }
        // The scheme is lowercased so that getPort and toText look up the same protocol name.
        scheme = uri.getScheme().toLowerCase();
        String info = uri.getRawUserInfo();
        if (info != null) {
            int colon = info.indexOf(':');
            // User info splits at the first colon, so a password may contain colons. With no colon
            // the password is null, while "u:" gives an empty password.
            user = decodeInfo((colon < 0) ? info : info.substring(0, colon));
            password = (colon < 0) ? null : decodeInfo(info.substring(colon + 1));
        }
        host = uri.getHost();
        port = uri.getPort();
        // Only the raw path is kept; the query and fragment of the string are not stored.
        path = (uri.getRawPath() == null || uri.getRawPath().length() == 0) ? "/" : uri.getRawPath();
    }

    private static String decodeInfo(String raw) throws UrlException {
        try {
            // URLDecoder turns + into a space, so + is escaped first and stays literal; for
            // example, a+b%40c decodes to a+b@c.
            return URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new UrlException(ex.getMessage());
        }
    }

    protected void setUserInfo(String user, String password) {
        this.user = user;
        this.password = password;
    }

    /** The user name, without a "domain\" prefix. */
    public String getUser() {
        // indexOf gives -1 when there is no backslash, so adding 1 keeps the whole name; dom\bob
        // gives bob.
        return (user == null) ? null : user.substring(user.indexOf('\\') + 1);
    }

    public String getPassword() {
        return password;
    }

    /** The domain of a "domain\\user" user name, else null. */
    public String getDomain() {
        int slash = (user == null) ? -1 : user.indexOf('\\');
        return (slash < 0) ? null : user.substring(0, slash);
    }

    public String getHost() {
        return host;
    }

    /** The port, the protocol's default when the URL gives none. */
    public int getPort() {
        // -1 is resolved through the scheme's ProtocolType each time it is read, so the stored
        // port stays -1.
        return (port == -1) ? ProtocolType.forName(scheme).getDefaultPort() : port;
    }

    public String getProtocolName() {
        return scheme;
    }

    public String getPath() {
        return path;
    }

    public String getPathComponent() {
        return path;
    }

    public void setPath(String path) {
        this.path = (path == null || path.length() == 0) ? "/" : path;
    }

    /** scheme://host[:port]path */
    public String getUriString() throws UrlException {
        return toText(false);
    }

    /** scheme://[user@]host[:port]path, never the password. */
    public String getDisplayString() {
        return toText(true);
    }

    private String toText(boolean withUser) {
        StringBuffer text = new StringBuffer(scheme).append("://");
        if (withUser && user != null) {
            text.append(user).append('@');
        }
        if (host != null) {
            text.append(host);
        }
        // The port is printed only when it is set and differs from the scheme's default; for
        // example, https with 8443 shows :8443. A null host is left out.
        if (port != -1 && port != ProtocolType.forName(scheme).getDefaultPort()) {
            text.append(':').append(port);
        }
        return text.append(path).toString();
    }
}
