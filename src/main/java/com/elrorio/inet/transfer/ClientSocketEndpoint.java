/*
 * Opens an outgoing data socket to the address and port the server announced, optionally through a
 * SOCKS proxy and optionally wrapped in SSL via Connection2. acceptSocket sends the given command
 * on the owner connection either before or after connecting, depending on the registered flag, and
 * reads one reply afterwards in every case. If the announced address cannot be reached,
 * createSocket retries against fqdn and records that host in the session's passiveHost.
 */
package com.elrorio.inet.transfer;

import com.elrorio.inet.client.InetException;
import com.elrorio.inet.codec.SocketConnector;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLSocket;

class ClientSocketEndpoint
    implements SocketEndpoint
{

    /**
     * The connector targets remoteIP, while fqdn is kept as the fallback host for createSocket;
     * registered ends up as registerPassive.
     */
    public ClientSocketEndpoint(Connection2 owner, Connection2 session, String remoteIP, String fqdn, int port, int timeout, boolean useSSL, boolean registerPassive)
    {
        this.owner = owner;
        registered = false;
        this.session = session;
        client = new SocketConnector(remoteIP, port, timeout);
        secure = useSSL;
        host = fqdn;
        registered = registerPassive;
    }

    /**
     * Same as the other constructor, except the SocketConnector goes through the given SOCKS
     * proxy; the fallback connector built in createSocket takes no proxy settings.
     */
    public ClientSocketEndpoint(Connection2 owner, Connection2 session, String remoteIP, String fqdn, int port, int timeout, boolean useSSL, boolean registerPassive, 
            String socksProxyHost, int socksProxyPort, String socksProxyUser, String socksProxyPassword, String socksVersion)
    {
        this.owner = owner;
        registered = false;
        this.session = session;
        client = new SocketConnector(remoteIP, port, timeout, socksProxyHost, socksProxyPort, socksProxyUser, socksProxyPassword, socksVersion);
        secure = useSSL;
        host = fqdn;
        registered = registerPassive;
    }

    public Socket acceptSocket(String command)
        throws InetException
    {
        try
        {
            // When unregistered, the command goes out before the connection is attempted.
            if(!registered)
            {
                owner.issueCommand(command);
            }
            Socket socket = createSocket();
            if(secure)
            {
                // The handshake completes before configureSocket and before a registered endpoint
                // sends its command.
                socket = Connection2.wrapSocket(owner, socket, true);
                ((SSLSocket)socket).startHandshake();
            }
            Connection2.configureSocket(owner, socket);
            if(registered)
            {
                owner.issueCommand(command);
            }
            return socket;
        }
        catch(Exception e)
        {
            throw new InetException(e.getMessage(), e);
        }
        finally
        {
            // Runs on success and on failure, so one reply is consumed even when connecting or the
            // handshake throws.
            owner.readResponse();
        }
    }

    // falls back to the control connection host when the announced address cannot be reached
    private Socket createSocket()
        throws InetException
    {
        try
        {
            client.setLocalAddress(Connection2.localAddressOf(owner));
            client.setSoTimeout(Connection2.readTimeoutOf(owner));
            return client.openSocket();
        }
        catch(IOException e)
        {
            // No retry when the failed host already is the fallback host; the message is labels[1]
            // followed by that host.
            if(client.getHost().equals(host))
                throw new InetException((new StringBuilder()).append(labels[1]).append(client.getHost()).toString(), e);
            Connection2.loggerOf(owner).info((new StringBuilder()).append(labels[1]).append(client.getHost()).append(labels[0]).append(host).toString());
            // Stored before the retry, so passiveHost is set even if the retry also fails.
            session.passiveHost = host;
            try
            {
                // Keeps the port and timeout of the failed attempt: if the announced address fails
                // on port 5001, fqdn on port 5001 is tried next.
                client = new SocketConnector(host, client.getPort(), client.getTimeout());
                client.setLocalAddress(Connection2.localAddressOf(owner));
                client.setSoTimeout(Connection2.readTimeoutOf(owner));
                return client.openSocket();
            }
            catch(Exception ex)
            {
                throw new InetException(ex.getMessage(), e);
            }
        }
    }

    /**
     * Decides in acceptSocket whether the command is sent before (false) or after (true) the
     * socket is connected.
     */
    public void setRegistered(boolean flag)
    {
        registered = flag;
    }

    public boolean isRegistered()
    {
        return registered;
    }

    /**
     * The endpoint keeps no socket of its own; sockets returned by acceptSocket are not tracked
     * here.
     */
    public void close()
    {
    }

    private SocketConnector client;
    private String host;
    private final boolean secure;
    private boolean registered;
    private Connection2 session;
    final Connection2 owner;
    private static final String labels[];

    // the labels are stored XOR-encoded
    static {
        labels = new String[2];

        char chars[] = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (switch(i % 5) {
                case 0:
                    yield 66;
                case 1:
                    yield 59;
                case 2:
                    yield 127;
                case 3:
                    yield 93;
                default:
                    yield 36;
            }));
        }
        String intern = new String(chars).intern();
        labels[0] = intern;

        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (switch(i % 5) {
                case 0:
                    yield 66;
                case 1:
                    yield 59;
                case 2:
                    yield 127;
                case 3:
                    yield 93;
                default:
                    yield 36;
            }));
        }
        intern = new String(chars).intern();
        labels[1] = intern;
    }
}
