/*
 * Abstract base for events that dispatch themselves to a TransferListener through accept, with two
 * shared static int fields.
 */
package com.elrorio.inet.client;

import java.util.EventObject;

public abstract class Guard extends EventObject
{
    public static int guardFlag = 0;
    public static int mode = 0;

    protected Guard(Object obj)
    {
        super(obj);
    }

    public abstract void accept(TransferListener transferlistener);

}
