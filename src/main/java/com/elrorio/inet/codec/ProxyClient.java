package com.elrorio.inet.codec;

import java.net.Socket;

/**
 * Opens a tunnel through a proxy: a(..) connects to the target through the proxy, d() returns the tunnel.
 */
interface ProxyClient {

    /**
     * Connects to host:port through the proxy, over a new connection to it opened within timeout milliseconds
     * (ProxyConnector passes null as the first argument).
     */
    void a(Socket proxyConnection, String host, int port, int timeout) throws Exception;

    /**
     * Both implementations here return null until a(..) has succeeded.
     */
    Socket d();
}
