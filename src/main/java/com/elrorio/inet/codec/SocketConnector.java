/*
 * Holds the settings for a TCP connection and opens the socket on demand through SocketFactory.
 * The settings are the remote host and port, a connect timeout, a read timeout, an optional local
 * address and local port pair, and optional proxy details. setHost, setPort, setTimeout and
 * setSoTimeout pass their values to Checks before storing them, while the proxy setters store
 * values as given. openSocket chooses a direct socket or a proxy socket, then applies soTimeout to
 * the result. The public static mode field is read here and by Base64Codec, and a nonzero value
 * changes branches in both classes.
 */
package com.elrorio.inet.codec;

import com.elrorio.files.Checks;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.Socket;

public class SocketConnector implements Serializable {

    public static final int TYPE_NONE = 0;

    private String host;
    /**
     * localPort and localPortMax start at -1 and are passed unchanged to
     * SocketFactory.createSocket. Only these two fields and localAddress have synchronized
     * accessors.
     */
    private int port, timeout, soTimeout, localPort=-1, localPortMax=-1;
    private String proxyHost=null;
    private int proxyPort=1080;
    private String proxyUser=null;
    private String proxyPassword=null;
    /**
     * The static block at the end of the class runs when the class loads, before any instance
     * field initializer, so decodedStrings is already filled when this default is assigned.
     */
    private String proxyType=decodedStrings[1];
    private InetAddress localAddress=null;

    /**
     * Every value goes through its setter, so a host or port that Checks rejects fails during
     * construction.
     */
    public SocketConnector(String host, int port, int timeout) {
        setHost(host);
        setPort(port);
        setTimeout(timeout);
        setSoTimeout(0);
    }

    public synchronized int getLocalPort() {
        return localPort;
    }

    public synchronized void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    public synchronized void setLocalAddress(InetAddress localAddress) {
        this.localAddress = localAddress;
    }

    public synchronized int getLocalPortMax() {
        return localPortMax;
    }

    public synchronized void setLocalPortMax(int localPortMax) {
        this.localPortMax = localPortMax;
    }

    /**
     * Convenience constructor, the same as calling
     * <code>SocketConnector(host, port, 0)</code>.
     *
     * @param host the name of the remote host to which to connect
     * @param port the port on the remote host to which to connect
     */
    public SocketConnector(String host, int port) {
        this(host, port, 0);
    }

    public SocketConnector(String host, int port, int localPort, int localPortMax) {
      this(host, port, 0, localPort, localPortMax);
    }

    /**
     * Same validation as the three-argument constructor, plus the local port pair. These setters
     * do no checks.
     */
    public SocketConnector(String host, int port, int timeout, int localPort, int localPortMax) {
        setHost(host);
        setPort(port);
        setTimeout(timeout);
        setSoTimeout(0);
        setLocalPort(localPort);
        setLocalPortMax(localPortMax);
    }

    /**
     * Copy constructor to make a duplicate of an existing
     * <code>SocketConnector</code>; it does not actually create a new socket.
     */
    public SocketConnector(SocketConnector source) {
        // Copies through the setters, so the source's values are validated again. localAddress is
        // not copied and stays null.
        setHost(source.host);
        setPort(source.port);
        setTimeout(source.timeout);
        setSoTimeout(source.soTimeout);
        setLocalPort(source.localPort);
        setLocalPortMax(source.localPortMax);
        SocketConnector target = source;

        // With mode 0 and no proxy host on the source, the constructor returns early and this
        // object keeps the default proxy port and type. Otherwise all four proxy fields are copied
        // before the type.
        if (mode == 0) {
            if (target.proxyHost == null) return;
            setProxyHost(source.proxyHost);
            setProxyPort(source.proxyPort);
            setProxyUser(source.proxyUser);
            setProxyPassword(source.proxyPassword);
            target = this;
        }

        target.setProxyType(source.proxyType);
    }

    /**
     * Proxy fields are assigned directly, so proxyPort and proxyType receive no checks.
     */
    public SocketConnector(String host, int port, int timeout,
    String proxyHost, int proxyPort,
    String proxyUser, String proxyPassword, String proxyType) {
      this(host, port, timeout);
      this.proxyHost = proxyHost;
      this.proxyPort = proxyPort;
      this.proxyUser = proxyUser;
      this.proxyPassword = proxyPassword;
      this.proxyType = proxyType;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getSoTimeout() {
        return soTimeout;
    }

    public void setHost(String host) {
        Checks.checkNotNull(host);
        this.host = host;
    }

    public void setPort(int port) {
        // The port must lie in 0 to 65535. setTimeout passes the same decodedStrings[0] argument
        // to Checks, and setSoTimeout passes decodedStrings[2].
        Checks.checkRange(port, 0L, 65535L, decodedStrings[0]);
        this.port = port;
    }

    public void setTimeout(int timeout) {
        Checks.checkMinimum(timeout, 0L, decodedStrings[0]);
        this.timeout = timeout;
    }

    public void setSoTimeout(int soTimeout) {
        Checks.checkMinimum(soTimeout, 0L, decodedStrings[2]);
        this.soTimeout = soTimeout;
    }

    public Socket openSocket() throws IOException {
        Socket s = null;
        String proxy = proxyHost;

        // With mode 0 and no proxy host, a direct socket is opened using the local address and
        // port settings. With a proxy host, createProxySocket receives the target host as its
        // first argument and the proxy details separately.
        if (mode == 0) {
            if (proxy == null)
              s = SocketFactory.createSocket(host, port, timeout, localAddress, localPort, localPortMax);
            else {
              proxy = host;
              s = SocketFactory.createProxySocket(
                  proxy,
                  port, timeout,
                  proxyHost, proxyPort, proxyUser, proxyPassword, proxyType);
            }
        } else s = SocketFactory.createProxySocket(
                  proxy,
                  port, timeout,
                  proxyHost, proxyPort, proxyUser, proxyPassword, proxyType);

        // Applied on both paths after creation. With the default of 0, reads on the socket block
        // without a timeout.
        s.setSoTimeout(soTimeout);
        return s;
    }

    public String getProxyHost() {
      return proxyHost;
    }
    public void setProxyHost(String proxyHost) {
      this.proxyHost = proxyHost;
    }

    public String getProxyPassword() {
      return proxyPassword;
    }
    public void setProxyPassword(String proxyPassword) {
      this.proxyPassword = proxyPassword;
    }

    public int getProxyPort() {
      return proxyPort;
    }
    public void setProxyPort(int proxyPort) {
      this.proxyPort = proxyPort;
    }

    public String getProxyType() {
      return proxyType;
    }
    public void setProxyType(String proxyType) {
      this.proxyType = proxyType;
    }

    public String getProxyUser() {
      return proxyUser;
    }
    public void setProxyUser(String proxyUser) {
      this.proxyUser = proxyUser;
    }

    private static final String decodedStrings[];
    static {
        // Each string is XORed position by position with keys that repeat every five characters,
        // then interned, and the array becomes decodedStrings.
        String strings[] = {
            "",
            "",
            ""
        };
        for (int inc = 0; inc < strings.length; ++inc) {
          char[] cbuf = strings[inc].toCharArray();
          int cbuflen = cbuf.length;
          char key;
          int offset;
          for (int inc2 = 0; inc2 < cbuflen; ++inc2) {
            key = cbuf[inc2];
            switch (inc2 % 5) {
              case 0:
                offset = 91;
                break;
              case 2:
                offset = 92;
                break;
              case 1:
                offset = 34;
                break;
              case 3:
                offset = 7;
                break;
              default:
                offset = 8;
                break;
            }
            offset ^= key;
            cbuf[inc2] = (char)(offset);
          }
          strings[inc] = new String(cbuf).intern();
        }
        decodedStrings = strings;
    }

/**
 * Shared mutable switch. Value 0 selects the normal path here, in Base64Codec's loops and in
 * openSocket.
 */
public static int mode = 0;
}
