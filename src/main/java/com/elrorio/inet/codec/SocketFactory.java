/*
 * Picks one of three ways to open a socket: plain, bound to a local address and port, or through a
 * proxy. Each path either connects directly in the calling thread or, with a timeout, hands the
 * work to connect(). connect() starts a DelayTimer and a ProxyConnector thread and waits for the
 * timer thread to end. It then returns the connector's socket, rethrows its error, or throws a
 * timeout. A local port range is walked port by port until one binds.
 */
package com.elrorio.inet.codec;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Opens the sockets of a SocketConnector: directly, optionally from a local address and a local port
 * range, or through a proxy. A timeout above 0 runs the connect in a ProxyConnector thread watched by a
 * DelayTimer; 0 connects in the calling thread.
 */
final class SocketFactory {

    private SocketFactory() {
    }

    static Socket createSocket(String host, int port, int timeout, InetAddress localAddress,
            int localPort, int localPortMax) throws IOException {
        // The name is resolved once, before any attempt, so an unknown host fails with
        // UnknownHostException and no socket is opened.
        InetAddress address = InetAddress.getByName(host);
        // A negative local port and no local address mean no local binding is wanted.
        if (localPort < 0 && localAddress == null) {
            if (timeout == 0)
                return new Socket(address, port);
            return connect(new ProxyConnector(address, port, timeout), timeout, host, port);
        }
        if (localAddress == null)
            localAddress = new InetSocketAddress(0).getAddress();
        // The range is clamped: localPort 5000 with localPortMax 4990 tries only 5000, and
        // localPort -1 with a local address tries port 0, an ephemeral port.
        int first = Math.max(localPort, 0);
        int last = Math.max(localPortMax, first);
        BindException error = null;
        // first never exceeds last, so the loop runs at least once and error is set before the
        // throw below. Only a BindException moves on to the next port; any other IOException ends
        // the search at once.
        for (int p = first; p <= last; p++) {
            try {
                if (timeout == 0)
                    return new Socket(address, port, localAddress, p);
                return connect(new ProxyConnector(address, port, localAddress, p, timeout), timeout, host, port);
            } catch (BindException e) {
                error = e;
            }
        }
        throw error;
    }

    static Socket createProxySocket(String host, int port, int timeout, String proxyHost, int proxyPort,
            String user, String password, String type) throws IOException {
        ProxyConnector connector = new ProxyConnector(host, port, timeout, proxyHost, proxyPort, user, password, type);
        // Any nonzero timeout, negative ones included, takes the threaded path.
        if (timeout != 0)
            return connect(connector, timeout, host, port);
        Socket s;
        try {
            // Without a timeout the proxy handshake runs in the calling thread, and its exceptions
            // are wrapped in an IOException that keeps the message and the cause.
            s = connector.connectThroughProxy();
        } catch (Exception e) {
            throw new IOException(e.getMessage(), e);
        }
        if (s == null)
            throw new ConnectException("Cannot connect to " + host + ":" + port + " through " + proxyHost + ":" + proxyPort);
        return s;
    }

    private static Socket connect(ProxyConnector connector, int timeout, String host, int port) throws IOException {
        // The timer is started before the connector so that the time limit covers the whole
        // connect.
        DelayTimer timer = new DelayTimer(false, timeout);
        ProxyConnector.attachTimer(connector, timer);
        timer.start();
        connector.start();
        try {
            timer.join();
        } catch (InterruptedException e) {
            // The interrupt flag is set again so that callers still see the interruption.
            Thread.currentThread().interrupt();
        }
        // The result is checked in a fixed order: a connected socket wins over an error, and if
        // there is neither, the time ran out.
        connector.setRunning(false);
        if (connector.isConnected())
            return connector.getSocket();
        if (connector.hasError())
            throw connector.getError();
        throw new SocketTimeoutException("Connect to " + host + ":" + port + " timed out after " + timeout + " ms");
    }
}
