/*
 * Visitor for transfer events: each event's accept method calls visit(this), and the compiler
 * picks the overload from the event's own class. Supporting a new event type needs a new overload
 * here, which every implementation must then add.
 */
package com.elrorio.inet.client;

import java.util.EventListener;

public interface TransferListener extends EventListener
{
    void visit( ConnectEvent connectEvent );

    void visit( PathEvent pathEvent );

    void visit( RmdirEvent rmdirEvent );


    void visit( RenameEvent renameEvent );

    void visit( RenameEvent2 renameEvent2 );

    void visit( MkdirEvent mkdirEvent );

    void visit( PwdEvent pwdEvent );

    void visit( RangeEntry rangeEntry );

    void visit( TransferProgressEvent transferProgressEvent );

    void visit( TransferProgressEvent2 transferProgressEvent2 );

    void visit( ListEvent listEvent );

    void visit( CommandEvent commandEvent );

    void visit( NamedNode namedNode );

    void visit( LoginEvent loginEvent );

}
