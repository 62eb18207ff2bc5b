/*
 * Opens a tunnel to host:port through an HTTP proxy. It opens a new connection to the proxy,
 * writes a CONNECT request (with a Basic Proxy-Authorization header when a user has been set
 * through a(user, password)), reads the status line and skips the headers, and accepts only a 2xx
 * status. On success the connection is kept for d(); on any failure it is closed and the exception
 * passes on. The credentials must be set before the connect call to be sent.
 */
package com.elrorio.inet.codec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Tunnels through an HTTP proxy with the CONNECT method, with Basic proxy authentication when a user is set.
 */
class HttpProxyClient implements ProxyClient {
    private final String proxyHost;
    private final int proxyPort;
    private String user, password;
    private Socket socket;

    HttpProxyClient(String proxyHost, int proxyPort) {
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
    }

    void a(String user, String password) {
        this.user = user;
        this.password = password;
    }

    public void a(Socket proxyConnection, String host, int port, int timeout) throws Exception {
        StringBuffer request = new StringBuffer("CONNECT ").append(host).append(':').append(port)
                .append(" HTTP/1.0\r\n");
        if (user != null) {
            // Credentials are "user:password" in ISO-8859-1, and a null password gives "user:".
            byte[] credentials = (user + ":" + (password == null ? "" : password)).getBytes(StandardCharsets.ISO_8859_1);
            request.append("Proxy-Authorization: Basic ")
                    .append(new String(NetUtils.encodeBase64(credentials, 0, credentials.length), StandardCharsets.ISO_8859_1))
                    .append("\r\n");
        }
        // The empty line ends the request headers; the proxy waits for it before answering.
        request.append("\r\n");
        Socket s = NetUtils.connectWithTimeout(proxyHost, proxyPort, timeout);
        try {
            OutputStream out = s.getOutputStream();
            out.write(request.toString().getBytes(StandardCharsets.ISO_8859_1));
            out.flush();

            InputStream in = s.getInputStream();
            String status = readLine(in);
            // Reads and drops every header line up to the empty one, so that the stream then
            // starts at the first tunnelled byte.
            for (String line = status; line.length() > 0; line = readLine(in))
                ;
            // For "HTTP/1.0 200 Connection established" the second field is "200" and the tunnel
            // is accepted; "HTTP/1.1 407 Proxy Authentication Required" throws.
            String[] fields = NetUtils.splitString(status, " ");
            if (fields.length < 2 || !fields[1].startsWith("2"))
                throw new IOException("Proxy " + proxyHost + ":" + proxyPort + " refused CONNECT: " + status);
            // The socket is stored only after the status check, so a failed call leaves d() as it
            // was.
            socket = s;
        } catch (Exception e) {
            // Closing here keeps a refused or broken proxy connection from staying open.
            s.close();
            throw e;
        }
    }

    public Socket d() {
        return socket;
    }

    // reads one header line byte by byte, so that no byte of the tunnel is consumed
    private static String readLine(InputStream in) throws IOException {
        StringBuffer line = new StringBuffer();
        // The line "HTTP/1.0 200 OK\r\n" comes back as "HTTP/1.0 200 OK": LF ends the line and is
        // not kept.
        for (int c = in.read(); c != '\n'; c = in.read()) {
            // End of stream before LF means the proxy hung up in the middle of its answer.
            if (c < 0)
                throw new IOException("Proxy closed the connection");
            if (c != '\r')
                line.append((char) c);
        }
        return line.toString();
    }
}
