/*
 * As a concrete class, it must supply every TransferListener method, each with an empty body here.
 * A subclass can therefore override only the events it handles and silently ignore the rest.
 */
package com.elrorio.inet.client;

public class EventAdapter
    implements TransferListener
{
    public EventAdapter()
    {
    }

    /**
     * Both progress event forms are dropped unless a subclass overrides them.
     */
    public void visit(TransferProgressEvent transferprogressevent)
    {
    }

    public void visit(TransferProgressEvent2 transferprogressevent2)
    {
    }

    public void visit(PwdEvent pwdevent)
    {
    }

    public void visit(PathEvent pathevent)
    {
    }

    public void visit(ConnectEvent connectevent)
    {
    }

    public void visit(MkdirEvent mkdirevent)
    {
    }

    public void visit(RmdirEvent rmdirevent)
    {
    }

    public void visit(RenameEvent renameevent)
    {
    }

    public void visit(RenameEvent2 renameevent2)
    {
    }

    public void visit(RangeEntry range)
    {
    }

    public void visit(LoginEvent loginevent)
    {
    }

    public void visit(ListEvent listevent)
    {
    }

    public void visit(CommandEvent commandevent)
    {
    }

    public void visit(NamedNode fe)
    {
    }
}
