/*
 * Holds at most one socket and one listening socket. Outgoing connections go through a
 * SocketConnector, directly or by proxy, with retries. An incoming data connection comes from
 * listening on a port range with the three-int connect and then calling accept. The timeout and
 * buffer size stored beforehand are applied to each socket as it is set.
 */
package com.elrorio.inet.client;

import com.elrorio.files.StreamUtils;
import com.elrorio.inet.codec.SocketConnector;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The TCP Transport of FtpClient: the control connection, and the data connection either
 * opened to the server or accepted from it.
 */
public class SocketTransport implements Transport {
    private Socket socket;
    private ServerSocket serverSocket;
    private int soTimeout;
    private int bufferSize;

    public SocketTransport() {
    }

    public void connect(String host, int port, int timeout, int retries) throws InetException {
        open(new SocketConnector(host, port, timeout), retries);
    }

    public void connect(String host, int port, int timeout, int retries, String proxyHost, int proxyPort,
            String proxyUser, String proxyPassword, String proxyType) throws InetException {
        open(new SocketConnector(host, port, timeout, proxyHost, proxyPort, proxyUser, proxyPassword, proxyType),
                retries);
    }

    private void open(SocketConnector connector, int retries) throws InetException {
        // Any earlier socket and listener are closed first, so a reconnect does not keep the old
        // connection open.
        disconnect();
        // retries counts extra attempts: with 2 the connector is tried up to three times before
        // the last IOException is wrapped. Zero or a negative value allows one try.
        for (int attempt = 0; ; attempt++) {
            try {
                setSocket(connector.openSocket());
                return;
            } catch (IOException e) {
                if (attempt >= retries) {
                    throw new InetException(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Listens for the server's data connection on a port between minPort and maxPort (0: any).
     */
    public void connect(int minPort, int maxPort, int timeout) throws InetException {
        // Ports are tried upward from minPort until one binds. If maxPort is below minPort only
        // minPort is tried, and port 0 lets the system choose.
        disconnect();
        IOException last = null;
        for (int port = minPort; port <= Math.max(minPort, maxPort); port++) {
            try {
                serverSocket = new ServerSocket(port);
                serverSocket.setSoTimeout(timeout);
                return;
            } catch (IOException e) {
                last = e;
            }
        }
        // This is reached only after every port failed, so the last failure is never null here.
        throw new InetException(last.getMessage(), last);
    }

    public void accept(int timeout, int retries) throws InetException {
        try {
            // The listener is closed whether or not accept succeeds, so each listen serves one
            // accept; a timeout or failure becomes an InetException.
            serverSocket.setSoTimeout(timeout);
            setSocket(serverSocket.accept());
        } catch (IOException e) {
            throw new InetException(e.getMessage(), e);
        } finally {
            StreamUtils.closeQuietly(serverSocket);
        }
    }

    private void setSocket(Socket s) throws IOException {
        socket = s;
        // Sockets that are opened and accepted both get the stored timeout. Buffer sizes change
        // only when a positive size was stored.
        socket.setSoTimeout(soTimeout);
        if (bufferSize > 0) {
            socket.setReceiveBufferSize(bufferSize);
            socket.setSendBufferSize(bufferSize);
        }
    }

    public Socket getSocket() {
        return socket;
    }

    public ServerSocket getServerSocket() {
        return serverSocket;
    }

    /**
     * Both are closed quietly and cleared, so isConnected becomes false afterwards.
     */
    public void disconnect() {
        StreamUtils.closeQuietly(socket);
        StreamUtils.closeQuietly(serverSocket);
        socket = null;
        serverSocket = null;
    }

    public boolean isConnected() {
        // A listening socket alone does not count; only an existing, connected, unclosed socket
        // does.
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    public InputStream getInputStream() throws InetException {
        try {
            return socket.getInputStream();
        } catch (IOException e) {
            throw new InetException(e.getMessage(), e);
        }
    }

    public OutputStream getOutputStream() throws InetException {
        try {
            return socket.getOutputStream();
        } catch (IOException e) {
            throw new InetException(e.getMessage(), e);
        }
    }

    public String getReply() {
        return null;
    }

    public void setPassiveMode(boolean passiveMode) {
    }

    /**
     * The value is stored as the send and receive buffer size for sockets set afterwards; zero or
     * less keeps the platform default.
     */
    public void setTransferType(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    /**
     * The timeout is applied only to sockets set later; an open socket keeps its value.
     */
    public void setTimeout(int timeout) {
        this.soTimeout = timeout;
    }
}
