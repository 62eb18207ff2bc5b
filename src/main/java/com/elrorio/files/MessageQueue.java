/*
 * A synchronized FIFO of objects: enqueue appends and wakes one thread waiting on the queue,
 * dequeue removes the oldest item or returns null when empty, and drainAll empties it at once.
 */
package com.elrorio.files;

import java.util.Enumeration;
import java.util.Vector;

public class MessageQueue
{
    private Vector items = new Vector();

    public synchronized void enqueue( Object item )
    {
        items.addElement( item );
        notify();
    }

    public synchronized Object dequeue()
    {
        if( items.size() == 0 )
        {
            return null;
        }
        else
        {
            Object item = items.firstElement();
            items.removeElementAt( 0 );
            return item;
        }
    }

    public synchronized Enumeration drainAll()
    {
        // Cloning before clearing means the returned enumeration keeps the drained items even as
        // new ones are enqueued.
        Vector copy = (Vector) items.clone();
        items.removeAllElements();
        return copy.elements();
    }
}
