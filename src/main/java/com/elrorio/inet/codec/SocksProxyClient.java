/*
 * Opens a tunnel to host:port through a SOCKS 5 proxy over a new connection to it. It offers
 * authentication methods, runs the username/password login when the proxy picks that method, and
 * sends a CONNECT request that names the target by host name. It then checks the reply and reads
 * past the bound address, so the socket kept for d() starts at the tunnel data. Any failure closes
 * the connection and rethrows. Credentials come from a(user, password) and must be set before
 * connecting.
 */
package com.elrorio.inet.codec;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Tunnels through a SOCKS 5 proxy (RFC 1928), with username/password authentication (RFC 1929)
 * when a user is set.
 */
class SocksProxyClient implements ProxyClient {
    private final String proxyHost;
    private final int proxyPort;
    private String user, password;
    private Socket socket;

    SocksProxyClient(String proxyHost, int proxyPort) {
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
    }

    void a(String user, String password) {
        this.user = user;
        this.password = password;
    }

    public void a(Socket proxyConnection, String host, int port, int timeout) throws Exception {
        Socket s = NetUtils.connectWithTimeout(proxyHost, proxyPort, timeout);
        try {
            OutputStream out = s.getOutputStream();
            DataInputStream in = new DataInputStream(s.getInputStream());
            // The greeting is version 5, a method count and the methods: 0 is no authentication,
            // and 2 (username/password) is also offered when a user is set.
            if (user == null)
                out.write(new byte[] {5, 1, 0});
            else
                out.write(new byte[] {5, 2, 0, 2});
            out.flush();
            int version = in.readUnsignedByte();
            int method = in.readUnsignedByte();
            // Only method 0, or method 2 when a user was offered, is accepted; any other choice,
            // 0xFF included, throws.
            if (version != 5 || (method != 0 && (method != 2 || user == null)))
                throw new IOException("SOCKS proxy " + proxyHost + ":" + proxyPort + " accepts no offered method");
            if (method == 2) {
                byte[] u = user.getBytes(StandardCharsets.UTF_8);
                byte[] p = (password == null ? "" : password).getBytes(StandardCharsets.UTF_8);
                // The login is subnegotiation version 1, then the user and the password, each
                // preceded by its length in one byte.
                out.write(1);
                out.write(u.length);
                out.write(u);
                out.write(p.length);
                out.write(p);
                out.flush();
                // The first reply byte is the subnegotiation version and is skipped; the second is
                // the status, and 0 means success.
                in.readUnsignedByte();
                if (in.readUnsignedByte() != 0)
                    throw new IOException("SOCKS proxy " + proxyHost + ":" + proxyPort + " refused the login");
            }
            byte[] h = host.getBytes(StandardCharsets.ISO_8859_1);
            // Version 5, command 1 (CONNECT), reserved 0 and address type 3 (domain name) with its
            // length byte: the proxy resolves the host itself.
            out.write(new byte[] {5, 1, 0, 3, (byte) h.length});
            out.write(h);
            // The port goes high byte first, and write keeps only the low 8 bits; port 443 is sent
            // as 1 and 187.
            out.write(port >> 8);
            out.write(port);
            out.flush();
            // The reply is version, status, reserved and address type; only the status is checked.
            in.readUnsignedByte();
            int reply = in.readUnsignedByte();
            if (reply != 0)
                throw new IOException("SOCKS proxy " + proxyHost + ":" + proxyPort + " failed to connect, reply " + reply);
            in.readUnsignedByte();
            int type = in.readUnsignedByte();
            // Skips the bound address and its 2-byte port: type 1 (IPv4) reads 4+2, type 4 (IPv6)
            // reads 16+2, and a domain name reads its length byte and then length+2.
            in.readFully(new byte[(type == 1 ? 4 : type == 4 ? 16 : in.readUnsignedByte()) + 2]);
            socket = s;
        } catch (Exception e) {
            s.close();
            throw e;
        }
    }

    public Socket d() {
        return socket;
    }
}
