/*
 * Holds the socket settings of one connection and copies them onto a socket in applyTo. The
 * timeout, no-delay, keep-alive and linger values are set on every call, while the buffer sizes
 * are set only when they are positive. The proxy fields are carried here but not used by applyTo.
 */
package app.chunked;

import java.net.Socket;
import java.net.SocketException;

/**
 * Socket parameters of a {@link Context}, with its proxy; -1 leaves the socket's own value.
 */
public class SocketEndpoint {

    int timeout = 0;
    int connectTimeout = 0;
    int sendBufferSize = -1;
    int receiveBufferSize = -1;
    int linger = -1;
    boolean tcpNoDelay = true;
    boolean keepAlive = false;
    String proxyHost;
    int proxyPort = -1;

    void applyTo(Socket socket) throws SocketException {
        socket.setSoTimeout(timeout);
        socket.setTcpNoDelay(tcpNoDelay);
        socket.setKeepAlive(keepAlive);
        // A negative linger turns lingering off with a time of 0, while linger 5 gives
        // setSoLinger(true, 5) and linger 0 gives setSoLinger(true, 0).
        socket.setSoLinger(linger >= 0, Math.max(linger, 0));
        // A buffer size of 0 or less, including the default -1, leaves the socket's own size in
        // place.
        if (sendBufferSize > 0) {
            socket.setSendBufferSize(sendBufferSize);
        }
        if (receiveBufferSize > 0) {
            socket.setReceiveBufferSize(receiveBufferSize);
        }
    }
}
