/*
 * Holds a serializable span of long values backed by a SequenceCounter and lets callers consume it
 * from either end. The take methods are synchronized, so each read and advance pair runs as one
 * step with respect to other take calls; equality, hashing and text all come from the counter.
 */
package com.elrorio.files;

import java.io.Serializable;

public final class LongRange implements Serializable
{
    private SequenceCounter range;

    public LongRange( long start, long end )
    {
        range = new SequenceCounter( start, end, true );
    }

    public LongRange( LongRange range )
    {
        // Copies only the other range's current start and end into a new counter, so the two
        // ranges share no state.
        this( range.getStart(), range.getEnd() );
    }

    public long getStart()
    {
        return range.getStart();
    }

    public long getEnd()
    {
        return range.getEnd();
    }

    public synchronized long takeStart()
    {
        long x = range.peek();
        range.advanceStart();
        return x;
    }

    public synchronized long takeEnd()
    {
        long x = range.getEnd();
        range.advanceEnd();
        return x;
    }

    public boolean equals( Object o )
    {
        if( this == o )
        {
            return true;
        }
        else if( o == null || getClass() != o.getClass() )
        {
            return false;
        }
        else
        {
            LongRange r = (LongRange) o;
            return this.range.equals( r.range );
        }
    }

    public int hashCode()
    {
        return range.hashCode();
    }

    public String toString()
    {
        return range.toString();
    }
}
