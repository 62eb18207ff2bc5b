/*
 * Adapts an FtpClient to the Authenticator interface, so that commands sent during authentication
 * are written through the client and replies are read from the client's last reply.
 */
package com.elrorio.inet.client;

import com.elrorio.files.Checks;

final class ConnectionAuthenticator implements Authenticator
{
    private FtpClient connection;

    /**
     * The client is passed to Checks.notNull before it is stored, and it is never reassigned
     * afterwards.
     */
    public ConnectionAuthenticator( FtpClient client )
    {
        Checks.notNull( client );
        this.connection = client;
    }

    public FtpClient getConnection()
    {
        return connection;
    }

    public void sendCommand( String value ) throws InetException
    {
        connection.writeCommand( value );
    }

    public String receiveReply() throws InetException
    {
        connection.quit();
        return connection.getLastReply();
    }
}
