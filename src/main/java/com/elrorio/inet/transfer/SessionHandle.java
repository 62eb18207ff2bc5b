/*
 * Adapts a Connection2 to Authenticator: sendCommand forwards its argument unchanged as a command,
 * and receiveReply returns the next response as text.
 */
package com.elrorio.inet.transfer;

import com.elrorio.files.Checks;
import com.elrorio.inet.client.Authenticator;
import com.elrorio.inet.client.InetException;

final class SessionHandle
    implements Authenticator
{

    public SessionHandle(Connection2 connection)
    {
        Checks.notNull(connection);
        session = connection;
    }

    public void sendCommand(String username)
        throws InetException
    {
        session.issueCommand(username);
    }

    public String receiveReply()
        throws InetException
    {
        // Each call consumes one response from the connection.
        return session.readResponse().toString();
    }

    private Connection2 session;
}
