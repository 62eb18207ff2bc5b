/*
 * Event carrying a command string that dispatches itself to the CommandEvent overload of a
 * TransferListener's visit.
 */
package com.elrorio.inet.client;

public class CommandEvent extends Guard
{
    private String name;

    public CommandEvent(Object obj, String s)
    {
        super(obj);
        name = s;
    }

    public String getCommand()
    {
        return name;
    }

    public void accept(TransferListener transferlistener)
    {
        if(Guard.guardFlag == 0 && transferlistener == null)
            return;
        transferlistener.visit(this);
    }
}
