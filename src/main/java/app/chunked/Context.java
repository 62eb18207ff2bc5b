/*
 * Wraps one client socket, to a host or to a proxy in front of it, with buffered streams. The
 * setters for host, alias, address, protocol and proxy throw IllegalStateException while a socket
 * is open. Socket options are kept in the SocketEndpoint and applied on attach, and again whenever
 * a setter runs on an open socket. connect opens the socket; for a secure target behind a proxy it
 * also builds a CONNECT tunnel and then layers TLS with listen. lastInput tracks the current
 * response body so drain can consume it before reuse, and close clears every stream field so
 * isConnected turns false.
 */
package app.chunked;

import app.chunked.protocol.ProtocolType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLSocketFactory;

/**
 * An HTTP connection over a socket to a host (or to its proxy).
 */
public class Context {

    private String host;
    private int port;
    private ProtocolType protocol;
    private String alias;
    private InetAddress address;
    private SocketEndpoint endpoint = new SocketEndpoint();
    private Socket socket;
    private BufferedInputStream in;
    private OutputStream out;
    private InputStream lastInput;
    private String command;

    public Context(String host, int port, ProtocolType protocol) {
        this.host = host;
        this.protocol = protocol;
        // A negative port with a known protocol becomes that protocol's default port. With a null
        // protocol the port is kept as given.
        this.port = (port < 0 && protocol != null) ? protocol.getDefaultPort() : port;
    }

    public Context(ConnectionTarget target) {
        // Host, port and protocol go through the main constructor, so the default-port rule
        // applies here too; alias, proxy and local address then come from the target.
        this(target.getName(), target.getPort(), target.getProtocol());
        alias = target.getAlias();
        endpoint.proxyHost = target.getProxyHost();
        endpoint.proxyPort = target.getProxyPort();
        address = target.getAddress();
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    /** The name the host goes by in requests: the alias when set, else the host. */
    public String getName() {
        return (alias != null) ? alias : host;
    }

    public String getAlias() {
        return alias;
    }

    public ProtocolType getOptions() {
        return protocol;
    }

    public ProtocolType getProtocol() {
        return getOptions();
    }

    public String getProxyHost() {
        return getEndpoint().proxyHost;
    }

    public int getProxyPort() {
        return getEndpoint().proxyPort;
    }

    public InetAddress getAddress() {
        return address;
    }

    public void setAddress(InetAddress address) {
        checkNotOpen();
        this.address = address;
    }

    public void setHostName(String hostname) throws IOException, IllegalStateException, ProtocolException {
        // The guard keeps the host in step with any open socket.
        checkNotOpen();
        host = hostname;
    }

    public void setLabel(String label) throws IOException, IllegalStateException, ProtocolException {
        checkNotOpen();
        alias = label;
    }

    /** The proxy host; part of what the pool matches connections on. */
    public void setKey(String key) throws IllegalStateException {
        checkNotOpen();
        endpoint.proxyHost = key;
    }

    /** The proxy port. */
    public void setBacklog(int backlogSize) throws IllegalStateException {
        checkNotOpen();
        endpoint.proxyPort = backlogSize;
    }

    public void setOptions(ProtocolType options) {
        checkNotOpen();
        protocol = options;
    }

    public void setProtocol(String protocol) throws IllegalStateException {
        setOptions(app.chunked.net.core.protocol.ProtocolType.forName(protocol));
    }

    public SocketEndpoint getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(SocketEndpoint endpoint) {
        this.endpoint = endpoint;
    }

    /** Opens the socket, to the proxy when one is set, and applies the endpoint's parameters. */
    public void connect() throws IOException {
        if (isConnected()) {
            return;
        }
        // With a proxy, the TCP socket always goes to the proxy as plain http, and any TLS comes
        // later through the tunnel. Without a proxy, the protocol itself creates the socket to the
        // host. Both calls get address and the endpoint's connectTimeout.
        Socket opened = (endpoint.proxyHost != null)
                ? app.chunked.net.core.protocol.ProtocolType.forName("http").createSocket(endpoint.proxyHost, endpoint.proxyPort, address, endpoint.connectTimeout)
                : protocol.createSocket(host, port, address, endpoint.connectTimeout);
        attach(opened);
        // Plain http through a proxy needs no tunnel; BaseLoader then puts the full URL in the
        // request line instead.
        if (endpoint.proxyHost != null && protocol.isSecure()) {
            String target = host + ":" + port;
            send(Codec.encode("CONNECT " + target + " HTTP/1.1\r\nHost: " + target + "\r\n\r\n"));
            out.flush();
            String status = readLine();
            // Any HTTP version with status 200 is accepted, such as HTTP/1.0 200 Connection
            // established. A missing line or any other status closes the socket before throwing.
            if (status == null || !status.matches("HTTP/\\S+ 200( .*)?")) {
                close();
                throw new ProtocolException("the proxy refused a tunnel: " + status);
            }
            // The proxy's reply headers are read up to the blank line and dropped, so the TLS
            // handshake starts at the tunnel's first byte.
            while ((status = readLine()) != null && status.length() > 0) {
                // the proxy's headers
            }
            listen();
        }
    }

    /** Layers TLS over the open socket (a tunnel through a proxy). */
    public void listen() throws IOException, IllegalStateException, ProtocolException {
        checkOpen();
        // The TLS socket wraps the existing one with autoClose true, so closing it also closes the
        // TCP socket. The handshake uses the target's host and port, not the proxy's.
        attach(ProtocolType.verifyHost(((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, host, port, true)));
    }

    private void attach(Socket opened) throws IOException {
        socket = opened;
        // Options are applied on every attach, including to the TLS socket, so settings made
        // before connect take effect here.
        endpoint.applyTo(socket);
        in = new BufferedInputStream(socket.getInputStream());
        out = new BufferedOutputStream(socket.getOutputStream());
    }

    public boolean isConnected() {
        return socket != null && !socket.isClosed() && socket.isConnected();
    }

    public boolean isBound() {
        return socket != null && socket.isBound();
    }

    public boolean isClosed() {
        return socket != null && socket.isClosed();
    }

    public boolean isInputShutdown() {
        return socket != null && socket.isInputShutdown();
    }

    public boolean isOutputShutdown() {
        return socket != null && socket.isOutputShutdown();
    }

    public int getLocalPort() {
        return (socket == null) ? -1 : socket.getLocalPort();
    }

    public OutputStream getOutputStream() throws IOException, IllegalStateException {
        checkOpen();
        return out;
    }

    /** The request stream; opens the connection first when connectFirst is set. */
    public OutputStream openOutput(boolean connectFirst) throws IOException, IllegalStateException {
        if (connectFirst) {
            connect();
        }
        return getOutputStream();
    }

    /** The socket's (buffered) input. */
    public InputStream openInput() throws IOException, IllegalStateException {
        checkOpen();
        return in;
    }

    /** The body of the response the headers describe, which becomes the last response stream. */
    public InputStream openStream(Headers headers) throws IOException, IllegalStateException {
        // Storing the body as lastInput lets drain consume any unread part before the connection
        // is used again.
        InputStream body = new ChunkedInputStream(openInput(), headers);
        setInputStream(body);
        return body;
    }

    /** The body stream of the last response. */
    public InputStream getInputStream() {
        return lastInput;
    }

    public void setInputStream(InputStream inputStream) {
        lastInput = inputStream;
    }

    /** Reads and drops what is left of the last response body. */
    public void drain() throws IllegalStateException, IOException {
        InputStream body = lastInput;
        // lastInput is cleared before reading, so a drain that fails partway is not tried again on
        // the next call.
        lastInput = null;
        if (body != null) {
            byte[] skip = new byte[4096];
            while (body.read(skip) >= 0) {
                // dropped
            }
        }
    }

    /** True when a byte is waiting to be read. */
    public boolean isReady() throws IOException {
        // Returns false, not an exception, when no socket is open.
        return isConnected() && in.available() > 0;
    }

    /** True when a read would not block within timeout milliseconds (data or the end of the stream). */
    public boolean pollReadable(int timeout) throws IOException {
        if (!isConnected()) {
            return false;
        }
        // Bytes already buffered give an answer at once, without touching the socket timeout.
        if (in.available() > 0) {
            return true;
        }
        int before = socket.getSoTimeout();
        try {
            // A socket timeout of 0 means wait forever, so at least 1 ms is used.
            socket.setSoTimeout(Math.max(timeout, 1));
            // mark(1) then reset puts back the one byte that was read, so the next response read
            // still sees it. At the end of the stream read returns -1 and nothing is reset, but
            // the answer is still true because the read did not block.
            in.mark(1);
            if (in.read() >= 0) {
                in.reset();
            }
            return true;
        } catch (SocketTimeoutException ex) {
            // Only a timeout means nothing is waiting; any other IOException reaches the caller.
            return false;
        } finally {
            // The previous timeout is restored on every path, so later response reads keep their
            // own limit.
            socket.setSoTimeout(before);
        }
    }

    public boolean accepts(int timeout) throws IOException {
        return pollReadable(timeout);
    }

    /**
     * An IOException from available is rethrown as a SocketException to fit the signature.
     */
    public int getAvailable() throws SocketException {
        try {
            return isConnected() ? in.available() : 0;
        } catch (IOException ex) {
            throw new SocketException(ex.getMessage());
        }
    }

    /** Reads a line ended by LF (a CR before it is dropped); null at the end of the stream. */
    public String readLine() throws IOException, IllegalStateException {
        checkOpen();
        StringBuffer line = new StringBuffer();
        int c;
        // Each byte becomes one char with the same code, and every CR is dropped, not only one
        // just before LF. For example, HTTP/1.1 200 OK followed by CR LF gives "HTTP/1.1 200 OK",
        // and a bare CR LF gives "", which ends a header block.
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        // A last line without LF is still returned; null comes only when the stream ends before
        // any byte.
        return (c < 0 && line.length() == 0) ? null : line.toString();
    }

    public void send(byte[] data, int offset, int length) throws IOException, IllegalStateException, ProtocolException {
        getOutputStream().write(data, offset, length);
    }

    public void send(byte[] data) throws IOException, IllegalStateException, ProtocolException {
        send(data, 0, data.length);
    }

    public void write(byte[] data) throws IOException, IllegalStateException, ProtocolException {
        send(data, 0, data.length);
    }

    public void flush() {
        try {
            if (out != null) {
                out.flush();
            }
        } catch (IOException ex) {
            // A failed flush closes the connection instead of throwing, so callers see the failure
            // through isConnected.
            close();
        }
    }

    /** Ends the request stream. */
    public void finish() throws IOException {
        checkOpen();
        out.flush();
        // shutdownOutput half-closes the socket: the peer sees the end of the stream while the
        // response can still be read.
        socket.shutdownOutput();
    }

    /** Drops the connection at once, without a graceful close. */
    public void abort() throws IOException, IllegalStateException, ProtocolException {
        if (socket != null) {
            // SO_LINGER on with 0 seconds makes close reset the connection instead of shutting it
            // down normally.
            socket.setSoLinger(true, 0);
        }
        close();
    }

    public void close() {
        lastInput = null;
        // The fields are cleared before the socket is closed, so the object reads as disconnected
        // even when close fails; that failure is ignored.
        Socket closing = socket;
        socket = null;
        in = null;
        out = null;
        if (closing != null) {
            try {
                closing.close();
            } catch (IOException ex) {
                // already gone
            }
        }
    }

    public void disconnect() {
        close();
    }

    public String getCommand() {
        return command;
    }

    /** The request line last sent. */
    public void setCommand(String command) throws IllegalStateException {
        this.command = command;
    }

    public void setTimeout(int readTimeout) {
        // The value is kept in the endpoint, so it outlives close and is applied to every later
        // socket.
        endpoint.timeout = readTimeout;
        applyQuietly();
    }

    public void setTcpNoDelay(boolean tcpNoDelay) {
        endpoint.tcpNoDelay = tcpNoDelay;
        applyQuietly();
    }

    public void setKeepAlive(boolean enabled) throws IllegalStateException {
        endpoint.keepAlive = enabled;
        applyQuietly();
    }

    public void setSendBufferSize(int sendBufferSize) throws IllegalStateException {
        endpoint.sendBufferSize = sendBufferSize;
        applyQuietly();
    }

    public void setReceiveBufferSize(int recvBufferSize) throws SocketException, IllegalStateException {
        endpoint.receiveBufferSize = recvBufferSize;
        // Unlike the setters that use applyQuietly, this method and setLinger let a
        // SocketException reach the caller.
        if (socket != null) {
            endpoint.applyTo(socket);
        }
    }

    public int getLinger() throws SocketException {
        // An open socket reports its live SO_LINGER value, which is -1 when linger is off; without
        // a socket the stored setting is returned.
        return (socket != null) ? socket.getSoLinger() : endpoint.linger;
    }

    public void setLinger(int linger) throws SocketException {
        endpoint.linger = linger;
        if (socket != null) {
            endpoint.applyTo(socket);
        }
    }

    private void applyQuietly() {
        try {
            if (socket != null) {
                endpoint.applyTo(socket);
            }
        } catch (SocketException ex) {
            // applied again on the next connect
        }
    }

    private void checkOpen() {
        // Stream accessors and readLine throw IllegalStateException rather than use the null
        // streams left by close.
        if (!isConnected()) {
            throw new IllegalStateException("connection is not open");
        }
    }

    private void checkNotOpen() {
        if (isConnected()) {
            throw new IllegalStateException("connection is open");
        }
    }
}
