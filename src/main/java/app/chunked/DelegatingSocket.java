/*
 * Wraps another Context and forwards each operation to it for as long as a delegate is attached.
 * Every method first checks isAttached(). When the wrapper is detached, queries answer null, -1 or
 * false, and tuning setters and flush/drain return quietly. Operations that must reach the
 * connection, such as connect, send, write, readLine and linger or command access, throw
 * IllegalStateException instead. The wrapper detaches only through disconnect(), so from then on
 * it behaves as a dead connection.
 */
package app.chunked;

import app.chunked.protocol.ProtocolType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.SocketException;

class DelegatingSocket extends Context {

    /**
     * The wrapped connection, assigned by the constructor and cleared only by disconnect(); no
     * code here sets it again, so a detached wrapper cannot be reattached.
     */
    private Context delegate;
    /**
     * The one message used by every IllegalStateException this class throws for a detached
     * wrapper.
     */
    private final static String illegalStateMessage = "".intern();


    /**
     * Seeds the superclass with the delegate's host, port and options so the base fields match the
     * wrapped connection; a null delegate fails here with NullPointerException before anything is
     * stored.
     */
    public DelegatingSocket(Context delegate) {
        super(delegate.getHost(), delegate.getPort(), delegate.getOptions());
        this.delegate = delegate;
    }

    /**
     * Every forwarding method tests this first; it becomes false once disconnect() has cleared the
     * delegate.
     */
    protected boolean isAttached() {
        return delegate != null;
    }

    Context getDelegate() {
        return delegate;
    }

    /**
     * Closing does not detach: the delegate is kept, so later calls still forward to it.
     */
    public void close() {
        if (!isAttached()) return;
        delegate.close();
    }

    public InetAddress getAddress() {
        if (!isAttached()) return null;
        return delegate.getAddress();
    }

    /**
     * When detached, this answers without touching the delegate; isBound, isReady, pollReadable
     * and the shutdown queries use the same short-circuit.
     */
    public boolean isConnected() {
        return isAttached() && delegate.isConnected();
    }

    /**
     * Unlike setTimeout and the buffer setters further down, this setter throws when detached
     * rather than ignoring the value.
     */
    public void setAddress(InetAddress address) {
        if (!isAttached()) throw new IllegalStateException(illegalStateMessage);
        delegate.setAddress(address);
    }

    public void setTcpNoDelay(boolean tcpNoDelay) {
        if (!isAttached()) throw new IllegalStateException(illegalStateMessage);
        delegate.setTcpNoDelay(tcpNoDelay);
    }

    public String getHost() {
        if (!isAttached()) return null;
        return delegate.getHost();
    }

    public SocketEndpoint getEndpoint() {
        if (!isAttached()) return null;
        return delegate.getEndpoint();
    }

    public InputStream getInputStream() {
        if (!isAttached()) return null;
        return delegate.getInputStream();
    }

    /**
     * Detached wrappers report -1, which no real port number takes; getLocalPort does the same.
     */
    public int getPort() {
        return isAttached()
                ? delegate.getPort()
                : -1;
    }

    public ProtocolType getOptions() {
        if (!isAttached()) return null;
        return delegate.getOptions();
    }

    public String getName() {
        if (!isAttached()) return null;
        return delegate.getName();
    }

    public int getLocalPort() {
        return isAttached()
                ? delegate.getLocalPort()
                : -1;
    }

    /**
     * Stream accessors return null when detached even though they declare IllegalStateException,
     * so callers must null-check the result.
     */
    public OutputStream getOutputStream()
            throws IOException, IllegalStateException {
        if (!isAttached()) return null;
        return delegate.getOutputStream();
    }

    public OutputStream openOutput(boolean initContext) throws IOException, IllegalStateException {
        if (!isAttached()) return null;
        return delegate.openOutput(initContext);
    }

    public InputStream openInput() throws IOException, IllegalStateException {
        if (!isAttached()) return null;
        return delegate.openInput();
    }

    public InputStream openStream(Headers headers) throws IOException, IllegalStateException {
        if (!isAttached()) return null;
        return delegate.openStream(headers);
    }

    public boolean isBound() {
        return isAttached() && delegate.isBound();
    }

    /**
     * A detached wrapper answers false here, so after disconnect() both isClosed() and
     * isConnected() are false.
     */
    public boolean isClosed() {
        return isAttached() && delegate.isClosed();
    }

    public boolean isReady() throws IOException {
        return isAttached() && delegate.isReady();
    }

    public boolean pollReadable(int timeout) throws IOException {
        return isAttached() && delegate.pollReadable(timeout);
    }

    public boolean isInputShutdown() {
        return isAttached() && delegate.isInputShutdown();
    }

    public boolean isOutputShutdown() {
        return isAttached() && delegate.isOutputShutdown();
    }

    public void connect() throws IOException {
        if (!isAttached()) throw new IllegalStateException(illegalStateMessage);
        delegate.connect();
    }

    public void setHostName(String hostname) throws IOException, IllegalStateException, ProtocolException {
        if (!isAttached()) throw new IllegalStateException(illegalStateMessage);
        delegate.setHostName(hostname);
    }

    public void listen() throws IOException, IllegalStateException, ProtocolException {
        if (!isAttached()) throw new IllegalStateException(illegalStateMessage);
        delegate.listen();
    }

    public void setLabel(String label) throws IOException, IllegalStateException, ProtocolException {
        if (!isAttached()) throw new IllegalStateException(illegalStateMessage);
        delegate.setLabel(label);
    }

    public String readLine() throws IOException, IllegalStateException {
        if (!isAttached()) throw new IllegalStateException(illegalStateMessage);
        return delegate.readLine();
    }

    /**
     * The field is cleared before the delegate is called, so the wrapper is already detached if
     * tmp.disconnect() throws or calls back into it; a second disconnect() then returns at once
     * instead of disconnecting twice.
     */
    public void disconnect() {
        if (!isAttached()) return;
        Context tmp = delegate;
        delegate = null;
        tmp.disconnect();
    }

    /**
     * The setters from here through setReceiveBufferSize drop their value without error when
     * detached, so a setting applied after disconnect() is simply lost.
     */
    public void setTimeout(int readTimeout) {
        if (!isAttached()) return;
        delegate.setTimeout(readTimeout);
    }

    public void setKey(String key) throws IllegalStateException {
        if (!isAttached()) return;
        delegate.setKey(key);
    }

    public void setEndpoint(SocketEndpoint endpoint) {
        if (!isAttached()) return;
        delegate.setEndpoint(endpoint);
    }

    public void setInputStream(InputStream inputStream) {
        if (!isAttached()) return;
        delegate.setInputStream(inputStream);
    }

    public void setBacklog(int backlogSize) throws IllegalStateException {
        if (!isAttached()) return;
        delegate.setBacklog(backlogSize);
    }

    public void setOptions(ProtocolType options) {
        if (!isAttached()) return;
        delegate.setOptions(options);
    }

    public void setProtocol(String protocol) throws IllegalStateException {
        if (!isAttached()) return;
        delegate.setProtocol(protocol);
    }

    public void setSendBufferSize(int sendBufferSize) throws IllegalStateException {
        if (!isAttached()) return;
        delegate.setSendBufferSize(sendBufferSize);
    }

    public void setKeepAlive(boolean enabled) throws IllegalStateException {
        if (!isAttached()) return;
        delegate.setKeepAlive(enabled);
    }

    public void setReceiveBufferSize(int recvBufferSize) throws SocketException, IllegalStateException {
        if (!isAttached()) return;
        delegate.setReceiveBufferSize(recvBufferSize);
    }

    /**
     * flush and drain do nothing once the wrapper is detached.
     */
    public void flush() {
        if (!isAttached()) return;
        delegate.flush();
    }

    public void drain() throws IllegalStateException, IOException {
        if (!isAttached()) return;
        delegate.drain();
    }

    /**
     * Each data-moving operation from here to the end of the class throws IllegalStateException
     * when detached, so a send after disconnect() fails loudly.
     */
    public void send(byte[] data, int offset, int length) throws IOException, IllegalStateException, ProtocolException {
        if (!isAttached()) throw new IllegalStateException(illegalStateMessage);
        delegate.send(data, offset, length);
    }

    public void write(byte[] data) throws IOException, IllegalStateException, ProtocolException {
        if (!isAttached()) throw new IllegalStateException(illegalStateMessage);
        delegate.write(data);
    }

    public void abort() throws IOException, IllegalStateException, ProtocolException {
        if (!isAttached()) throw new IllegalStateException(illegalStateMessage);
        delegate.abort();
    }

    public void send(byte[] data) throws IOException, IllegalStateException, ProtocolException {
        if (!isAttached()) throw new IllegalStateException(illegalStateMessage);
        delegate.send(data);
    }

    public void finish() throws IOException {
        if (!isAttached()) throw new IllegalStateException(illegalStateMessage);
        delegate.finish();
    }

    public int getAvailable() throws SocketException {
        if (!isAttached()) throw new IllegalStateException(illegalStateMessage);
        return delegate.getAvailable();
    }

    public String getCommand() {
        if (!isAttached()) throw new IllegalStateException(illegalStateMessage);
        return delegate.getCommand();
    }

    public void setCommand(String command) throws IllegalStateException {
        if (!isAttached()) throw new IllegalStateException(illegalStateMessage);
        delegate.setCommand(command);
    }

    public int getLinger() throws SocketException {
        if (!isAttached()) throw new IllegalStateException(illegalStateMessage);
        return delegate.getLinger();
    }

    public void setLinger(int i) throws SocketException {
        if (!isAttached()) throw new IllegalStateException(illegalStateMessage);
        delegate.setLinger(i);
    }
}
