package com.elrorio.inet.transfer;

import com.elrorio.files.Logger2;
import com.elrorio.inet.client.InetException;
import com.elrorio.inet.codec.SocketConnector;

import javax.net.ssl.SSLContext;

abstract class AbstractConnector
{

    protected AbstractConnector(Provider provider)
    {
    }

    // logs in on the secured control connection: user, password and, when asked for, the account
    public void initialize(Connection2 connection, String user, String password, String account)
        throws InetException
    {
        connection.issueCommand("USER " + user);
        connection.readResponse();
        // 331 is the FTP reply asking for a password; with any other reply the password is not
        // sent.
        if(connection.getReplyCode() == 331)
        {
            connection.issueCommand("PASS " + password);
            connection.readResponse();
        }
        // 332 asks for an account and may follow either USER or PASS, so it is checked after both.
        if(connection.getReplyCode() == 332)
        {
            connection.issueCommand("ACCT " + account);
            connection.readResponse();
        }
    }

    public abstract Connection2 createSession(Settings config, SocketConnector client, SSLContext sslContext, String suites[], Logger2 logger)
        throws InetException;
}
