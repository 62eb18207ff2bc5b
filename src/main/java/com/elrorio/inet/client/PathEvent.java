/*
 * Event that carries one path string and is routed to the TransferListener overload for PathEvent;
 * its text form is a fixed label followed by the path.
 */
package com.elrorio.inet.client;

public class PathEvent extends Guard
{

    private String path;


    private static final String LABEL;
    /**
     * Builds LABEL once at class load: each character is XORed with one of five key characters
     * picked by its index modulo 5, then the result is interned.
     */
    static
    {
        String string = "";
        char[] cArray = string.toCharArray();
        for ( int i = 0, length = cArray.length, n = length; i < n; ++i )
        {
            cArray[ i ] = (char) ( cArray[ i ] ^ ( i % 5 == 0 ? 'Q' : i % 5 == 1 ? '*' : i % 5 == 2 ? '|' : i % 5 == 3 ? 'w' : '9' ) );
        }
        string = new String( cArray );
        LABEL = string.intern();
    }

    public PathEvent( Object object, String path )
    {
        super( object );
        this.path = path;
    }

    /**
     * Returns the stored path.
     */
    public String getHost()
    {
        return path;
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

    /**
     * String concatenation turns a null path into the text "null" instead of throwing.
     */
    @Override
    public String toString()
    {
        return LABEL + path;
    }
   
}
