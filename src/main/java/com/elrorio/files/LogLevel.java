/*
 * Defines four fixed log levels, each a label and a rank from 1 (INFO) to 4 (DEBUG), ordered and
 * hashed by rank alone; equals is not overridden, so levels match by identity.
 */
package com.elrorio.files;

public final class LogLevel implements Comparable
{
    private static final String[] STRINGS = new String[]{
        "".intern(),
        "".intern(),
        "".intern(),
        "".intern()
    };

    public static final LogLevel INFO = new LogLevel( STRINGS[1], 1 );

    public static final LogLevel WARN = new LogLevel( STRINGS[0], 2 );

    public static final LogLevel ERROR = new LogLevel( STRINGS[2], 3 );

    public static final LogLevel DEBUG = new LogLevel( STRINGS[3], 4 );
    private String label;
    private int rank;

    protected LogLevel( String label, int rank )
    {
        Checks.requireNonNull( (Object) label );
        this.label = label;
        this.rank = rank;
    }

    public String getLabel()
    {
        return label;
    }

    public int getRank()
    {
        return rank;
    }

    public int hashCode()
    {
        return rank;
    }

    public String toString()
    {
        return label;
    }

    /**
     * The cast makes a non-LogLevel argument throw ClassCastException; for example WARN (2)
     * against ERROR (3) returns -1.
     */
    public int compareTo( Object o )
    {
        LogLevel other = (LogLevel) o;
        return rank > other.rank ? 1 : ( rank < other.rank ? -1 : 0 );
    }
}
