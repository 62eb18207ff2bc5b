/*
 * Describes a protocol by its scheme, default port and whether it uses TLS, and opens sockets for
 * it. createSocket picks the default plain or SSL socket factory and turns on host-name checking
 * for TLS sockets through verifyHost. It then binds the socket to a local address when one is
 * given and connects with a timeout. Equality ignores the case of the scheme, and hashCode
 * lower-cases the scheme to match.
 */
package app.chunked.protocol;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.SocketFactory;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * A protocol a connection speaks: its scheme, default port and sockets (plain or TLS).
 */
public class ProtocolType {

    private final String scheme;
    private final int defaultPort;
    private final boolean secure;

    public ProtocolType(String scheme, int defaultPort, boolean secure) {
        this.scheme = scheme;
        this.defaultPort = defaultPort;
        this.secure = secure;
    }

    public String getName() {
        return scheme;
    }

    public String getScheme() {
        return scheme;
    }

    public int getDefaultPort() {
        return defaultPort;
    }

    public boolean isSecure() {
        return secure;
    }

    /** A socket connected to host and port, bound to localAddress when given. */
    public Socket createSocket(String host, int port, InetAddress localAddress, int timeout)
            throws IOException {
        SocketFactory factory = secure ? SSLSocketFactory.getDefault() : SocketFactory.getDefault();
        // The socket is created unconnected so that the local bind and the connect timeout can be
        // applied before any connection is made.
        Socket socket = verifyHost(factory.createSocket());
        if (localAddress != null) {
            // Port 0 lets the system pick any free local port.
            socket.bind(new InetSocketAddress(localAddress, 0));
        }
        // A timeout of 0 waits without limit, as Socket.connect defines it.
        socket.connect(new InetSocketAddress(host, port), timeout);
        return socket;
    }

    /** Makes a TLS socket check that the server's certificate names the host it connects to. */
    public static Socket verifyHost(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLParameters params = ((SSLSocket) socket).getSSLParameters();
            // With the "HTTPS" algorithm set, the TLS handshake fails when the server's
            // certificate does not match the host the socket connects to.
            params.setEndpointIdentificationAlgorithm("HTTPS");
            ((SSLSocket) socket).setSSLParameters(params);
        }
        return socket;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof ProtocolType)) {
            return false;
        }
        ProtocolType other = (ProtocolType) obj;
        return scheme.equalsIgnoreCase(other.getScheme()) && defaultPort == other.getDefaultPort()
                && secure == other.isSecure();
    }

    public int hashCode() {
        // Lower-casing gives the same hash code to objects that equals treats as equal: "HTTP" on
        // port 80 and "http" on port 80 both hash to "http".hashCode() + 80.
        return scheme.toLowerCase().hashCode() + defaultPort;
    }

    public String toString() {
        return scheme + ':' + defaultPort;
    }
}
