/*
 * Listens for an incoming data connection: the constructor binds a plain or SSL server socket and
 * sets its accept timeout from the session settings, then acceptSocket sends a command on the
 * session, waits for the peer to connect and reads one reply in every case. close discards the
 * listener and ignores errors.
 */
package com.elrorio.inet.transfer;

import com.elrorio.inet.client.InetException;
import com.elrorio.inet.net.ServerSockets;

import java.net.ServerSocket;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

class ServerSocketEndpoint
    implements SocketEndpoint
{

    public ServerSocketEndpoint(Connection2 connection, int parallelTransferPort, int timeout, boolean useSSL, SSLContext sslContext)
        throws InetException
    {
        session = connection;
        try
        {
            if(useSSL)
            {
                // The client mode set below makes accepted SSL sockets take the client side of the
                // handshake.
                serverSocket = ServerSockets.create(sslContext.getServerSocketFactory(), parallelTransferPort, timeout);
                ((SSLServerSocket)serverSocket).setUseClientMode(true);
            } else
            {
                serverSocket = ServerSockets.create(parallelTransferPort, timeout);
            }
            // Sets the accept timeout from the settings, so accept gives up after that many
            // milliseconds with an exception.
            applyTimeout();
        }
        catch(Exception e)
        {
            throw new InetException(e.getMessage(), e);
        }
    }

    private void applyTimeout()
        throws InetException
    {
        try
        {
            serverSocket.setSoTimeout(Connection2.configOf(session).getTimeout());
        }
        catch(Exception e)
        {
            throw new InetException(e.getMessage(), e);
        }
    }

    public Socket acceptSocket(String command)
        throws InetException
    {
        // Sent before accept, so the reply is read only after the peer has connected or accept has
        // failed.
        session.issueCommand(command);
        try
        {
            Socket socket = serverSocket.accept();
            if(socket instanceof SSLSocket)
                ((SSLSocket)socket).startHandshake();
            return socket;
        }
        catch(Exception e)
        {
            throw new InetException(e.getMessage(), e);
        }
        finally
        {
            session.readResponse();
        }
    }

    public int getLocalPort()
    {
        return serverSocket.getLocalPort();
    }

    public void close()
    {
        try
        {
            serverSocket.close();
        }
        catch(Exception _ex) { }
    }

    private final ServerSocket serverSocket;
    final Connection2 session;
}
