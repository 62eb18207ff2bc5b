/*
 * Shared contract of ClientSocketEndpoint and ServerSocketEndpoint: send a command, obtain a
 * socket.
 */
package com.elrorio.inet.transfer;

import com.elrorio.inet.client.InetException;

import java.net.Socket;

interface SocketEndpoint
{

    public abstract Socket acceptSocket(String s)
        throws InetException;

    public abstract void close();
}
