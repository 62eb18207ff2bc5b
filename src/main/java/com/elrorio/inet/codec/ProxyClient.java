package com.elrorio.inet.codec;

import java.net.Socket;

/**
 * Opens a tunnel through a proxy: a(..) connects to the target through the proxy, d() returns the tunnel.
 */
interface ProxyClient {

    /**
     * Connects to host:port through the proxy, over the given connection to the proxy or, if it is null,
     * over a new one opened within timeout milliseconds.
     */
    void a(Socket proxyConnection, String host, int port, int timeout) throws Exception;

    Socket d();
}
