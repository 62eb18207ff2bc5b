/*
 * Writes log lines, optionally prefixed with a timestamp and the level label, to a PrintStream
 * through a writer shared by every logger on that stream. A message is printed only while the
 * shared writer is unreleased and only if its rank is at least the logger's level; info, warn,
 * error and logException all pass through log. Each release drops one reference on the shared
 * writer, and the stream is closed once all holders have released it.
 */
package com.elrorio.files;

import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger2
{
    private final SharedStreamWriter writer;
    private LogLevel level;
    private boolean showLevel = true;
    private boolean showTimestamp = true;

    public Logger2( LogLevel level, PrintStream stream )
    {
        Checks.requireNonNull( level );
        Checks.requireNonNull( stream );
        this.level = level;
        writer = SharedStreamWriter.getInstance( stream );
    }

    public Logger2( PrintStream stream )
    {
        this( LogLevel.DEBUG, stream );
    }

    public synchronized void release()
    {
        writer.close();
    }

    public synchronized boolean isClosed()
    {
        return writer.isReleased();
    }

    public synchronized LogLevel getLevel()
    {
        return level;
    }

    public synchronized void setLevel( LogLevel level )
    {
        Checks.requireNonNull( level );
        this.level = level;
    }

    public synchronized void log( LogLevel level, String message )
    {
        Checks.requireNonNull( level );
        // DEBUG messages are never written; others must reach the configured level
        if( !isClosed() && !level.equals( LogLevel.DEBUG ) && this.level.compareTo( level ) <= 0 )
        {
            String line = "";
            if( showTimestamp )
            {
                Date date = new Date( System.currentTimeMillis() );
                DateFormat format = new SimpleDateFormat( STRINGS[0] );
                line += format.format( date ) + " ";
            }
            if( showLevel )
            {
                line += level + " ";
            }
            line += message;
            writer.println( line );
        }
    }

    public synchronized void info( String message )
    {
        // Calling the synchronized log from here re-enters the monitor this thread already holds,
        // which Java allows.
        log( LogLevel.INFO, message );
    }

    public synchronized void warn( String message )
    {
        log( LogLevel.WARN, message );
    }

    public synchronized void error( String message )
    {
        log( LogLevel.ERROR, message );
    }

    public synchronized void logException( Exception e )
    {
        if( e != null )
        {
            // Null is ignored; any other exception becomes a line with its class name and message,
            // logged at ERROR rank and so subject to the same level filter.
            error( STRINGS[3] + e.getClass().getName() + STRINGS[4] + e.getMessage() );
        }
    }

    public PrintStream getStream()
    {
        return writer.getStream();
    }

    public synchronized String toString()
    {
        return STRINGS[2] + level + STRINGS[1];
    }

    public boolean isShowLevel()
    {
        return showLevel;
    }

    public boolean isShowTimestamp()
    {
        return showTimestamp;
    }

    public void setShowLevel( boolean showLevel )
    {
        this.showLevel = showLevel;
    }

    public void setShowTimestamp( boolean showTimestamp )
    {
        this.showTimestamp = showTimestamp;
    }

private static final String[] STRINGS = new String[]{
    ""
        .intern(),
    ""
        .intern(),
    ""
        .intern(),
    ""
        .intern(),
    ""
        .intern()
    };
}
