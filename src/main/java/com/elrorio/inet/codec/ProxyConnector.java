package com.elrorio.inet.codec;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * ProxyConnector is a helper thread class that connects a socket to a specified address, either directly,
 * from a given local address, or through a proxy. Refused connections are retried while the thread is running.
 **/
class ProxyConnector extends Thread {

    private volatile Socket socket = null;
    private InetAddress address = null;
    private int port = 0;
    private IOException error = null;
    private int timeout = 0;
    private InetAddress localAddress = null;
    private int localPort = 0;
    private boolean running = false;

    // default values
    private int sendBufferSize = -1;
    private int receiveBufferSize = -1;

    private boolean useProxy = false;
    private String proxyHost;
    private int proxyPort = 1080;
    private String username, password;
    private String proxyType = strings[0];
    private String host = null;

    private DelayTimer timer = null;

    private static final String[] strings = {

            xorDecode(""),
            xorDecode(""),
            xorDecode("")

    };


    /**
     * Class constructor.
     *
     * @param address address to connect to
     * @param port    port to connect to
     * @param timeout connect timeout passed to the proxy client
     */
    public ProxyConnector(InetAddress address, int port, int timeout) {
        super();
        this.address = address;
        this.port = port;
        this.timeout = timeout;
    }

    public ProxyConnector(String address, int port, int timeout) {
        super();
        this.host = address;
        this.port = port;
        this.timeout = timeout;
    }

    /**
     * Class constructor. This constructor allows buffer sizes
     * to be specified.
     * If a buffer size is <= 0 then the OS default size is used.
     *
     * @param address           address to connect to
     * @param port              port to connect to
     * @param timeout           connect timeout passed to the proxy client
     * @param sendBufferSize    size of the send buffer
     * @param receiveBufferSize size of the receive buffer
     */
    public ProxyConnector(InetAddress address, int port, int timeout, int sendBufferSize, int receiveBufferSize) {
        super();
        this.address = address;
        this.port = port;
        this.timeout = timeout;
        this.sendBufferSize = sendBufferSize;
        this.receiveBufferSize = receiveBufferSize;
    }


    /**
     * Class constructor.
     *
     * @param address      address to connect to
     * @param port         port to connect to
     * @param localAddress local interface address to use
     * @param localPort    local port to use
     * @param timeout      connect timeout passed to the proxy client
     */
    public ProxyConnector(InetAddress address, int port, InetAddress localAddress, int localPort, int timeout) {
        super();
        this.address = address;
        this.port = port;
        this.localAddress = localAddress;
        this.localPort = localPort;
        this.timeout = timeout;
    }


    /**
     * Class constructor. This constructor allows buffer sizes
     * to be specified.
     *
     * @param address           address to connect to
     * @param port              port to connect to
     * @param localAddress      local interface address to use
     * @param localPort         local port to use
     * @param timeout           connect timeout passed to the proxy client
     * @param sendBufferSize    size of the send buffer
     * @param receiveBufferSize size of the receive buffer
     */
    public ProxyConnector(InetAddress address, int port, InetAddress localAddress, int localPort, int timeout, int sendBufferSize, int receiveBufferSize) {
        super();
        this.address = address;
        this.port = port;
        this.localAddress = localAddress;
        this.localPort = localPort;
        this.timeout = timeout;
        this.sendBufferSize = sendBufferSize;
        this.receiveBufferSize = receiveBufferSize;
    }

    public ProxyConnector(InetAddress host,
                          int port, int timeout, String proxyHost, int proxyPort, String username, String password, String proxyType) {

        this(host, port, timeout);
        this.useProxy = true;
        this.proxyHost = proxyHost;
        this.username = username;
        this.proxyPort = proxyPort;
        this.password = password;
        this.proxyType = proxyType;
    }

    public ProxyConnector(String host, int port, int timeout, String proxyHost, int proxyPort, String username, String password, String proxyType) {

        this(host, port, timeout);
        this.useProxy = true;
        this.proxyHost = proxyHost;
        this.username = username;
        this.proxyPort = proxyPort;
        this.password = password;
        this.proxyType = proxyType;
    }

    /**
     * Main run method for the ProxyConnector thread. Attempts to connect to
     * the specified address.
     */
    @Override
    public void run() {
        Socket s = null;
        running = true;
        while (running) {
            try {
                if (localAddress == null) {
                    if (!useProxy) {
                        s = new Socket(address, port);
                    } else {
                        s = connectThroughProxy();
                    }
                    // no socket yet: try again
                    if (s == null) {
                        continue;
                    }
                } else {
                    s = new Socket(address, port, localAddress, localPort);
                }
                applyBufferSizes(s);
                running = false;
            } catch (ConnectException ce) {
                // swallow error silently
            } catch (IOException ee) {
                error = ee;
                running = false;
            } catch (Exception e) {
                e.printStackTrace();
                error = new IOException(e.getMessage());
                running = false;
            }
        }
        socket = s;
        timer.setExpired(true);
    }

    public Socket connectThroughProxy()
            throws Exception {
        if (proxyType == null) {
            proxyType = strings[0];
        }
        boolean isHttp = proxyType.equals(strings[2]);
        ProxyClient testProxy;

        if (isHttp) {// http proxy client
            testProxy = new HttpProxyClient(proxyHost, proxyPort);
            ((HttpProxyClient) testProxy).a(username, password);
        } else {// socks proxy client
            isHttp = proxyType.equals(strings[0]);
            if (!isHttp) {
                throw new Exception(strings[1]);
            }
            testProxy = new SocksProxyClient(proxyHost, proxyPort);
            ((SocksProxyClient) testProxy).a(username, password);
        }
        Socket proxySock = null;
        String newHost = address == null ? host
                : address.getHostAddress();
        try {
            testProxy.a(null, newHost, port, timeout);
            proxySock = testProxy.d();
        } catch (Exception ex) {
            throw ex;
        }
        return proxySock;
    }

    /**
     * Returns true if the connection was established.
     */
    public boolean isConnected() {
        if (socket != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true if the thread is running.
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * Sets the running flag. Clearing it stops further attempts to retry connecting.
     */
    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Returns true if the connection failed with an error.
     */
    public boolean hasError() {
        return error != null;
    }

    /**
     * Returns the connected socket.
     */
    public Socket getSocket() {
        return socket;
    }

    /**
     * Returns the error that occurred or null if a connection was established.
     */
    public IOException getError() {
        return error;
    }

    private void applyBufferSizes(Socket s)
            throws SocketException {
        // apply any socket buffer size settings
        if (sendBufferSize > 0) {
            s.setSendBufferSize(sendBufferSize);
        }
        if (receiveBufferSize > 0) {
            s.setReceiveBufferSize(receiveBufferSize);
        }
    }


    private void setTimer(DelayTimer timer) {
        this.timer = timer;
    }

    static void attachTimer(ProxyConnector pc, DelayTimer timer) {
        pc.setTimer(timer);
    }

    private static String xorDecode(String str) {
        char[] toRet = str.toCharArray();
        for (int i = 0, toRetLen = toRet.length; i < toRetLen; i++) {
            char c = toRet[i];
            int xorVal;
            switch (i % 5) {
                case 0:
                    xorVal = 15;
                    break;
                case 1:
                    xorVal = 21;
                    break;
                case 2:
                    xorVal = 67;
                    break;
                case 3:
                    xorVal = 73;
                    break;
                default:
                    xorVal = 115;
            }
            toRet[i] = (char) (c ^ xorVal);
        }
        return new String(toRet).intern();
    }
}
