/*
 * Event for one transfer step that holds a remote name, a local name, a byte count so far and a
 * total, and dispatches itself to the TransferListener overload for TransferProgressEvent. Its
 * text form places four labels, built when the class loads, around these four values.
 */
package com.elrorio.inet.client;

public class TransferProgressEvent extends Guard
{
    private String remoteName;
    private String localName;
    private long bytesTransferred;
    /**
     * The constructor stores both counts as they are given; nothing relates bytesTransferred to
     * totalBytes or keeps either count non-negative.
     */
    private long totalBytes;



    private static final String[] LABELS;

    /**
     * Each of the four labels is decoded the same way: every character is XORed with a
     * five-character key chosen by its index modulo 5, and the result is interned. The array index
     * fixes where a label appears in the text, not the order in which the labels are built.
     */
    static
    {
        String[] arrS = new String[4];
        String string = "";
        char[] cArray = string.toCharArray();
        for ( int i = 0, length = cArray.length, n = length; i < n; ++i )
        {
            cArray[ i ] = (char) ( cArray[ i ] ^ ( i % 5 == 0 ? 'E' : i % 5 == 1 ? '1' : i % 5 == 2 ? '\b' : i % 5 == 3 ? 's' : 'o' ) );
        }
        string = new String( cArray );
        arrS[ 0 ] = string.intern();
        string = "";
        cArray = string.toCharArray();
        for ( int i = 0, length = cArray.length, n = length; i < n; ++i )
        {
            cArray[ i ] = (char) ( cArray[ i ] ^ ( i % 5 == 0 ? 'E' : i % 5 == 1 ? '1' : i % 5 == 2 ? '\b' : i % 5 == 3 ? 's' : 'o' ) );
        }
        string = new String( cArray );
        arrS[ 1 ] = string.intern();
        string = "";
        cArray = string.toCharArray();
        for ( int i = 0, length = cArray.length, n = length; i < n; ++i )
        {
            cArray[ i ] = (char) ( cArray[ i ] ^ ( i % 5 == 0 ? 'E' : i % 5 == 1 ? '1' : i % 5 == 2 ? '\b' : i % 5 == 3 ? 's' : 'o' ) );
        }
        string = new String( cArray );
        arrS[ 2 ] = string.intern();
        string = "";
        cArray = string.toCharArray();
        for ( int i = 0, length = cArray.length, n = length; i < n; ++i )
        {
            cArray[ i ] = (char) ( cArray[ i ] ^ ( i % 5 == 0 ? 'E' : i % 5 == 1 ? '1' : i % 5 == 2 ? '\b' : i % 5 == 3 ? 's' : 'o' ) );
        }
        string = new String( cArray );
        arrS[ 3 ] = string.intern();
        LABELS = arrS;
    }

    public TransferProgressEvent( Object object, String remoteName, String localName, long bytesTransferred, long totalBytes )
    {
        super( object );
        this.remoteName = remoteName;
        this.localName = localName;
        this.bytesTransferred = bytesTransferred;
        this.totalBytes = totalBytes;
    }

    public String getLocalName()
    {
        return localName;
    }

    public String getRemoteName()
    {
        return remoteName;
    }

    public long getBytesTransferred()
    {
        return bytesTransferred;
    }

    public long getTotalBytes()
    {
        return totalBytes;
    }

    /**
     * A null listener is ignored, so a null entry reached by AbstractTransferClient.fireEvent
     * causes no failure.
     */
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
     * The order is LABELS[3], remote name, LABELS[0], bytes so far, LABELS[2], total, LABELS[1],
     * local name. For example, remote "r.bin" with 512 of 2048 bytes and local "l.bin" gives
     * LABELS[3]+"r.bin"+LABELS[0]+"512"+LABELS[2]+"2048"+LABELS[1]+"l.bin". The long values are
     * written in decimal, and null names appear as "null".
     */
    @Override
    public String toString()
    {
        return LABELS[ 3 ] + this.remoteName + LABELS[ 0 ] + bytesTransferred + LABELS[ 2 ] + totalBytes + LABELS[ 1 ] + localName;
    }

}
