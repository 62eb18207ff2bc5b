package com.elrorio.inet.client;

import java.util.EventObject;

public abstract class Guard extends EventObject
{
    public static int guardFlag = 0;

    protected Guard(Object obj)
    {
        super(obj);
    }

    public abstract void dispatch(TransferListener transferlistener);

}
