package com.elrorio.inet.client;

public class CommandEvent extends Guard
{
    private String name;

    public CommandEvent(Object obj, String s)
    {
        super(obj);
        name = s;
    }

    public String getName()
    {
        return name;
    }

    public void dispatch(TransferListener transferlistener)
    {
        if(Guard.guardFlag == 0 && transferlistener == null)
            return;
        transferlistener.visit(this);
    }
}
