/*
 * Builds Connection2 sessions and initializes them only once an optional handshake validator
 * approves, then tries to set protection level 'P'. createSession applies the protection level
 * from Settings right after creating the connection.
 */
package com.elrorio.inet.transfer;

import com.elrorio.files.Logger2;
import com.elrorio.inet.client.InetException;
import com.elrorio.inet.codec.SocketConnector;

import javax.net.ssl.SSLContext;

class ConnectionBuilder extends AbstractConnector
{

    private ConnectionBuilder()
    {
        super(null);
    }

    @Override
    public void initialize(Connection2 connection, String fqdn, String serverName, String hostName)
        throws InetException
    {
        // A missing validator counts as approval; otherwise isValid decides, and a rejection
        // throws errorMessage without calling super.initialize.
        boolean valid = connection.getHandshakeValidator() == null || connection.getHandshakeValidator().isValid();
        if(valid)
        {
            super.initialize(connection, fqdn, serverName, hostName);
            try
            {
                // Reached only after super.initialize returned without throwing.
                connection.prepareProtection();
                connection.setProtectionLevel('P');
            }
            catch(InetException ignored)
            {
                // failing to switch the protection level does not fail initialization
            }
            return;
        }
        throw new InetException(errorMessage);
    }

    @Override
    public Connection2 createSession(Settings config, SocketConnector client, SSLContext proxySSLContext, String name[], Logger2 proxyLogger)
        throws InetException
    {
        // This level comes from config, so it can differ from the 'P' that initialize later
        // requests.
        Connection2 connection = Connection2.create(config, client, proxySSLContext, name, proxyLogger);
        connection.setProtectionLevel(config.getProtectionLevel());
        return connection;
    }

    private static final String errorMessage;

    /**
     * The Provider argument is ignored; the private constructor passes null to the superclass.
     */
    ConnectionBuilder(Provider x0)
    {
        this();
    }

    // the message is stored XOR-encoded
    static
    {
        char chars[] = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (switch(i % 5) {
                case 0:
                    yield 10;
                case 1:
                    yield 79;
                case 2:
                    yield 117;
                case 3:
                    yield 26;
                default:
                    yield 59;
            }));
        }
        String intern = new String(chars).intern();
        errorMessage = intern;
    }
}
