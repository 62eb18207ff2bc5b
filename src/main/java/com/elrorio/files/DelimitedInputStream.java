/*
 * Splits a byte stream into text lines by reading one byte at a time and matching a
 * multi-character delimiter, carriage return then line feed by default. Each readLine call fills a
 * fresh buffer, stops at a full delimiter or at end of input, and drops the delimiter before
 * decoding; endOfStream persists across calls, so every call after the end returns null.
 */
package com.elrorio.files;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DelimitedInputStream extends FilterInputStream
{
    private char[] delimiter = new char[]{'\r', '\n'};
    private boolean delimiterFound = false;
    private boolean endOfStream = false;

    public DelimitedInputStream( InputStream stream )
    {
        super( stream );
    }

    public DelimitedInputStream( InputStream stream, char[] delimiter )
    {
        this( stream );
        this.delimiter = delimiter;
    }

    public boolean isDelimiterFound()
    {
        return delimiterFound;
    }

    public String readLine( String charset ) throws IOException
    {
        delimiterFound = false;
        int i = 0;
        ByteBuilder b = new ByteBuilder();
        if( endOfStream )
        {
            return null;
        }
        while( !endOfStream )
        {
            int x = in.read();
            if( x == -1 )
            {
                endOfStream = true;
                break;
            }
            b.append( (byte) x );
            // Bytes arrive as ints from 0 to 255 and are compared with chars, so delimiter
            // characters must fit in one byte; the array must hold at least one char because
            // delimiter[0] is read for the first byte.
            if( x == delimiter[i] )
            {
                ++i;
            }
            else
            {
                // partial match broken: the byte may start a new match
                i = 0;
                if( delimiter[i] == x )
                {
                    ++i;
                }
            }
            if( i == delimiter.length )
            {
                delimiterFound = true;
                break;
            }
        }
        if( delimiterFound && endOfStream && b.size() == delimiter.length )
        {
            return null;
        }
        else
        {
            byte[] bytes;
            if( delimiterFound )
            {
                if( endOfStream )
                {
                    bytes = new byte[b.size() - delimiter.length];
                }
                else
                {
                    bytes = new byte[b.size() - delimiter.length];
                }
            }
            else
            {
                bytes = new byte[b.size()];
            }
            // Example: for input a, b, CR, LF, c, d, the first call buffers 4 bytes, copies the
            // first 2 and returns ab; the second call reaches end of input and returns cd whole;
            // the third returns null.
            System.arraycopy( b.toByteArray(), 0, bytes, 0, bytes.length );
            return charset != null ? new String( bytes, charset ) : new String( bytes );
        }
    }

    public String readLine() throws IOException
    {
        return this.readLine( null );
    }
}
