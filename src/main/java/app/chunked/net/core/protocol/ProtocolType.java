/*
 * Keeps one static table of protocols keyed by lower-cased scheme name. It starts with http on
 * port 80 and https on port 443, the secure one. register adds or removes entries, and forName
 * looks them up.
 */
package app.chunked.net.core.protocol;

import java.util.Hashtable;

/**
 * The registry of protocols by scheme name.
 */
public class ProtocolType extends app.chunked.protocol.ProtocolType {

    /**
     * Hashtable is synchronized, so concurrent register and forName calls share it without extra
     * locking.
     */
    private static final Hashtable registry = new Hashtable();

    static {
        registry.put("http", new ProtocolType("http", 80, false));
        registry.put("https", new ProtocolType("https", 443, true));
    }

    public ProtocolType(String scheme, int defaultPort, boolean secure) {
        super(scheme, defaultPort, secure);
    }

    /** Registers the protocol under the name; null removes the name. */
    public static void register(String name, ProtocolType protocol) {
        if (protocol == null) registry.remove(name.toLowerCase()); else registry.put(name.toLowerCase(), protocol);
    }

    public static ProtocolType forName(String name) {
        // A null name, or a name that was never registered such as "ftp", ends in
        // IllegalStateException rather than a null result.
        ProtocolType protocol = (name == null) ? null : (ProtocolType) registry.get(name.toLowerCase());
        if (protocol == null) {
            throw new IllegalStateException("unsupported protocol: '" + name + "'");
        }
        return protocol;
    }
}
