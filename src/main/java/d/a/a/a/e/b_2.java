package d.a.a.a.e;

import app.chunked.net.core.protocol.ProtocolType;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Hashtable;

/**
 * A protocol of the HTTP client whose sockets a {@link d_2} makes. {@link #a(String, b_2)} puts it
 * in the client's protocol registry in place of the one there, and null puts that one back.
 */
public class b_2 extends ProtocolType {

    /**
     * Keyed by name, this holds what was registered before the first replacement, so that null can
     * put it back.
     */
    private static final Hashtable replaced = new Hashtable();

    private final d_2 factory;

    public b_2(String scheme, d_2 factory, int defaultPort) {
        super(scheme, defaultPort, true);
        this.factory = factory;
    }

    /** The protocol of this kind registered under the name, else null. */
    public static b_2 b(String name) {
        try {
            ProtocolType protocol = forName(name);
            return protocol instanceof b_2 ? (b_2) protocol : null;
        } catch (IllegalStateException ex) {
            return null;
        }
    }

    public static synchronized void a(String name, b_2 protocol) {
        if (protocol == null) {
            register(name, (ProtocolType) replaced.remove(name));
            return;
        }
        // Only the first replacement records the original; saving again would overwrite the
        // original with the replacing b_2.
        if (!replaced.containsKey(name)) {
            try {
                replaced.put(name, forName(name));
            } catch (IllegalStateException ex) {
                // nothing to put back
            }
        }
        register(name, protocol);
    }

    public Socket createSocket(String host, int port, InetAddress localAddress, int timeout) throws IOException {
        // The timeout is not passed on, and a bound socket always asks for local port 0.
        return localAddress != null ? factory.a(host, port, localAddress, 0) : factory.a(host, port);
    }
}
