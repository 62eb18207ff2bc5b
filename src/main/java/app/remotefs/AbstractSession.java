/*
 * Builds and caches one Client per instance, configured from a ResourceUrl plus any optional
 * address, credentials and flags set earlier through the setters. openSession reuses the cached
 * client unless told to reopen or none exists. When it builds a new one, it first closes the old
 * connection, then sets the URL, the address, and the credentials, which come from header or else
 * from the URL's user info. close and dispose release the connection and clear the cache, so the
 * next open builds from scratch.
 */
package app.remotefs;

import app.chunked.Client;
import app.chunked.Credentials;
import app.chunked.HostConfig;
import app.chunked.Message2;
import app.chunked.ResourceUrl;
import app.chunked.UserCredentials;

import java.io.IOException;

public abstract class AbstractSession {
    /**
     * Cached client: null until the first openSession, and null again after close.
     */
    protected Client session;

    protected Credentials header = null;

    protected String name = null;

    /**
     * Paired with name: setAddress runs only when name is non-null and index is above zero, so the
     * default -1, or 0, leaves the address unset.
     */
    protected int index = -1;

    protected Credentials trailer = null;

    protected int flags = 0;

    public AbstractSession() {
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public Client open(ResourceUrl uri) throws IOException {
        return this.openSession(uri, false);
    }

    public Client openSession(ResourceUrl uri, boolean reopen) throws IOException {
        // With reopen false and a cached client present, nothing below runs and setter changes
        // made since are not applied.
        if (reopen || session == null) {
            // a session reopened closes the connection of the one it replaces
            close();
            session = new Client();
            session.setState(new SessionState());
            HostConfig conn = session.getHostConfig();
            conn.setUrl(uri);
            if (name != null && index > 0) {
                conn.setAddress(name, index);
            }
            // header wins over URL user info: a URL carrying user "u" is ignored for login
            // whenever header is set.
            Credentials credentials = header;
            if (credentials == null) {
                String server = uri.getUser();
                // A null or empty URL user leaves credentials null, so auth is never enabled on
                // the new client.
                if (server != null && server.length() > 0) {
                    String share = uri.getDomain();
                    if (share != null) {
                        credentials = new UserCredentials(server, uri.getPassword(), uri.getDomain());
                    } else {
                        credentials = new UserCredentials(server, uri.getPassword());
                    }
                }
            }
            if (credentials != null) {
                Message2 msg = session.getState();
                msg.setCredentials(null, uri.getHost(), credentials);
                msg.setAuthEnabled(true);
            }
            // trailer is registered against name as it stands, even if name is null.
            if (null != trailer) {
                session.getState().setAddressCredentials(null, name, trailer);
            }
        }
        return session;
    }

    public void setHeader(Credentials header) {
        this.header = header;
    }

    public void setName(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public void setTrailer(Credentials trailer) {
        this.trailer = trailer;
    }

    public void close() throws IOException {
        if (session == null) {
            return;
        }
        // The connection is looked up through the current host config, and the field is cleared so
        // a later open builds a fresh client.
        session.getConnectionManager().getConnection(session.getHostConfig()).close();
        session = null;
    }

    /**
     * The argument is ignored; only the cached client is closed.
     */
    public synchronized void dispose(Client session) throws IOException {
        this.close();
    }
}
