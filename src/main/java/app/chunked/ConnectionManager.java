/*
 * Pools connection records by host configuration. getConnection returns a new DelegatingSocket
 * around the first pooled WeakSocketRef whose host and proxy match; when none matches, it creates
 * one and adds it to the pool.
 */
package app.chunked;

import java.util.Vector;

/**
 * Keeps one connection per host configuration and hands it out again.
 */
public class ConnectionManager {

    private final Vector pool = new Vector();

    public synchronized Context getConnection(HostConfig config) {
        for (int i = 0; i < pool.size(); i++) {
            WeakSocketRef pooled = (WeakSocketRef) pool.elementAt(i);
            if (config.matches(pooled) && config.matchesProxy(pooled)) {
                return new DelegatingSocket(pooled);
            }
        }
        WeakSocketRef created = new WeakSocketRef(config);
        pool.addElement(created);
        return new DelegatingSocket(created);
    }
}
