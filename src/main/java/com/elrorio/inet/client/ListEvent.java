/*
 * Event that carries the entries of a listing to each listener that
 * AbstractTransferClient.fireEvent hands to accept.
 */
package com.elrorio.inet.client;

import java.util.Enumeration;

public class ListEvent extends Guard
{
    /**
     * A single Enumeration is shared by every listener that receives this event, so entries
     * consumed by one listener are gone for the next.
     */
    private Enumeration entries;


    public ListEvent( Object object, Enumeration entries )
    {
        super( object );
        this.entries = entries;
    }

    public Enumeration getEntries()
    {
        return entries;
    }

    @Override
    public void accept( TransferListener client )
    {
        if ( client == null )
        {
            return;
        }
        client.visit( this );
    }
}
