/*
 * Shares one writer per PrintStream among its users, counting references so the stream is closed
 * only when the last user releases it. getInstance creates a writer with a count of 1 or
 * increments an existing one; close decrements, and at zero the stream is closed and println does
 * nothing. The System.out writer is one static instance that close leaves untouched.
 */
package com.elrorio.files;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

class SharedStreamWriter
{
    private static final SharedStreamWriter defaultInstance = new SharedStreamWriter( System.out );
    private static final Map instances = new HashMap();
    private final PrintStream stream;
    private int referenceCount;

    public static synchronized SharedStreamWriter getInstance( PrintStream stream )
    {
        Checks.requireNonNull( stream );
        if( stream == System.out )
        {
            return defaultInstance;
        }
        else
        {
            // Example: two loggers on one file stream raise the count to 2; the first close leaves
            // 1 and output continues, and the second reaches 0 and closes the stream.
            if( !instances.containsKey( stream ) )
            {
                SharedStreamWriter instance = new SharedStreamWriter( stream );
                instances.put( stream, instance );
                return instance;
            }
            else
            {
                SharedStreamWriter instance = (SharedStreamWriter) instances.get( stream );
                instance.acquire();
                return instance;
            }
        }
    }

    private SharedStreamWriter( PrintStream stream )
    {
        this.stream = stream;
        referenceCount = 1;
    }

    private synchronized void acquire()
    {
        ++referenceCount;
    }

    private synchronized void releaseRef()
    {
        --referenceCount;
    }

    public synchronized void println( String line )
    {
        if( !this.isReleased() )
        {
            stream.println( line );
        }
    }

    public synchronized void close()
    {
        // the shared System.out writer is never closed
        if( this != defaultInstance )
        {
            releaseRef();
            if( referenceCount == 0 )
            {
                stream.close();
            }
        }
    }

    public synchronized boolean isReleased()
    {
        return referenceCount == 0;
    }

    public PrintStream getStream()
    {
        return stream;
    }
}
