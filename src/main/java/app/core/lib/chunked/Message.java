package app.core.lib.chunked;

import app.chunked.Credentials;

import java.util.Hashtable;

/**
 * The HTTP state: credentials by realm and host, proxy credentials and whether
 * authentication is sent with each request.
 */
public class Message {

    /**
     * Keys come from key(). Hashtable rejects null values, so storing null credentials throws
     * NullPointerException.
     */
    private Hashtable credentials = new Hashtable();
    private Hashtable addressCredentials = new Hashtable();
    private boolean authEnabled = false;

    public synchronized void setCredentials(String realm, String host, Credentials credentials) {
        this.credentials.put(key(realm, host), credentials);
    }

    public synchronized Credentials getCredentials(String realm, String host) {
        return find(credentials, realm, host);
    }

    /**
     * Proxy credentials live in their own table, and getCredentials never consults it.
     */
    public synchronized void setAddressCredentials(String realm, String host, Credentials credentials) {
        addressCredentials.put(key(realm, host), credentials);
    }

    public synchronized void setAuthEnabled(boolean authEnabled) {
        this.authEnabled = authEnabled;
    }

    public synchronized boolean isAuthEnabled() {
        return authEnabled;
    }

    // the best match: realm and host, then any realm on the host, then the defaults
    private static Credentials find(Hashtable table, String realm, String host) {
        Credentials found = (Credentials) table.get(key(realm, host));
        if (found == null) {
            found = (Credentials) table.get(key(null, host));
        }
        if (found == null) {
            found = (Credentials) table.get(key(null, null));
        }
        return found;
    }

    private static String key(String realm, String host) {
        // A null realm or host becomes empty, and the host is lower-cased: key(null, "Web") is
        // "@web".
        return (realm == null ? "" : realm) + '@' + (host == null ? "" : host.toLowerCase());
    }
}
