package d.a.a.a.e;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * Makes the sockets of a protocol: over an existing socket, bound to a local address, or plain.
 */
public interface d_2 {

    Socket a(Socket socket, String host, int port, boolean autoClose) throws IOException;

    /**
     * b_2 always calls this with localPort 0.
     */
    Socket a(String host, int port, InetAddress localAddress, int localPort) throws IOException;

    Socket a(String host, int port) throws IOException;
}
