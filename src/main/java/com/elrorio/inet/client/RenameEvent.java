/*
 * Event that records a rename as an old name and a new name, and dispatches itself to the
 * TransferListener overload for RenameEvent. Its text form joins the two names with labels that
 * are built when the class loads.
 */
package com.elrorio.inet.client;

public class RenameEvent extends Guard
{
    private String oldName;
    private String newName;


    private static final String[] LABELS;
    /**
     * Both labels are built the same way: each character is XORed with a five-character key
     * repeated by index modulo 5, and the result is interned. Index 0 goes between the two names,
     * and index 1 goes before the old name.
     */
    static
    {
        String[] arrS = new String[2];
        String string = "";
        char[] cArray = string.toCharArray();
        for ( int i = 0, length = cArray.length, n = length; i < n; ++i )
        {
            cArray[ i ] = (char) ( cArray[ i ] ^ ( i % 5 == 0 ? '}' : i % 5 == 1 ? '<' : i % 5 == 2 ? 'E' : i % 5 == 3 ? 'A' : '#' ) );
        }
        string = new String( cArray );
        arrS[ 0 ] = string.intern();
        string = "";
        cArray = string.toCharArray();
        for ( int i = 0, length = cArray.length, n = length; i < n; ++i )
        {
            cArray[ i ] = (char) ( cArray[ i ] ^ ( i % 5 == 0 ? '}' : i % 5 == 1 ? '<' : i % 5 == 2 ? 'E' : i % 5 == 3 ? 'A' : '#' ) );
        }
        string = new String( cArray );
        arrS[ 1 ] = string.intern();
        LABELS = arrS;
    }


    public RenameEvent( Object object, String oldName, String newName )
    {
        super( object );
        this.oldName = oldName;
        this.newName = newName;
    }

    public String getNewName()
    {
        return newName;
    }

    /**
     * A null listener is skipped silently, so that fireEvent can pass over it without an
     * exception.
     */
    @Override
    public void accept( TransferListener client )
    {
        if ( client == null )
        {
            return;
        }
        client.visit(this);
    }

    public String getOldName()
    {
        return oldName;
    }

    /**
     * For example, oldName "a.txt" and newName "b.txt" give LABELS[1] + "a.txt" + LABELS[0] +
     * "b.txt".
     */
    @Override
    public String toString()
    {
        return LABELS[ 1 ] + this.oldName + LABELS[ 0 ] + newName;
    }

}
