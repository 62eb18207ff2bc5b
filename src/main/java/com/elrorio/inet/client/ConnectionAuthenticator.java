package com.elrorio.inet.client;

import com.elrorio.files.Checks;

final class ConnectionAuthenticator implements Authenticator
{
    private FtpClient connection;

    public ConnectionAuthenticator( FtpClient client )
    {
        Checks.notNull( client );
        this.connection = client;
    }

    public FtpClient getConnection()
    {
        return connection;
    }

    public void setCredential( String value ) throws InetException
    {
        connection.writeCommand( value );
    }

    public String getCredential() throws InetException
    {
        connection.quit();
        return connection.getLastReply();
    }
}
