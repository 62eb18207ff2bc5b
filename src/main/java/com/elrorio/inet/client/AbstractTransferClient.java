package com.elrorio.inet.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

/**
 * This abstract class defines properties and behavior that are common to specific implementations
 * of transfer clients. These common properties and behaviors are:
 * <ul>
 * <li><b>Connection settings such as:</b>
 * <ul>
 * <li>Remote host name</li>
 * <li>User name</li>
 * <li>Password</li>
 * <li>Number of reconnection attempts if connection fails</li>
 * <li>Mechanism for resetting all connection settings</li>
 * <li>Working directory</li>
 * </ul>
 * </li>
 * <li><b>Proxy settings such as:</b>
 * <ul>
 * <li>Proxy host</li>
 * <li>Proxy port</li>
 * <li>Proxy user name</li>
 * </ul>
 * </li>
 * <li><b>Data transfer properties such as:</b>
 * <ul>
 * <li>Buffer size</li>
 * <li>Directory in which temporary files are placed</li>
 * <li>Encoding used to encode data</li>
 * <li>Mode property</li>
 * </ul>
 * </li>
 * <li><b>File operations such as:</b>
 * <ul>
 * <li>Downloading and uploading of files and streams</li>
 * <li>Querying of the existence of a file</li>
 * <li>Retrieving the last modification date of a file</li>
 * <li>Renaming, removing and listing files</li>
 * <li>Making and removing directories</li>
 * </ul>
 * </li>
 * <li><b>Debugging, reporting and monitoring such as:</b>
 * <ul>
 * <li>Retrieving the server banner</li>
 * <li>Enabling of verbose messages and broadcasting of events to registered listeners</li>
 * <li>Retrieving status codes received from the server</li>
 * </ul>
 * </li>
 * </ul>
 */
public abstract class AbstractTransferClient
{
    final static protected int DEFAULT_TIMEOUT = 30000;
    final static protected int REPLY_CODE_LOW = 21;
    final static protected int REPLY_CODE_HIGH = 22;
    final private static int BUFFER_SIZE = 8192;
    final private static int NO_VALUE = -1;



    private Vector listeners = new Vector();
    protected SessionHandler handler = null;
    protected int timeout = DEFAULT_TIMEOUT;
    protected int retries = NO_VALUE;
    protected int bufferSize = BUFFER_SIZE;
    //connection properties

    protected String user = null;
    protected String account = null;
    protected int mode = 0;
    protected String host = null;
    protected String remoteDirectory = null;
    protected String password = null;
    protected String pendingResponse = null;

    protected volatile boolean connected = false;
    protected String serverName;
    protected String serverVersion;
    protected boolean verbose = false;
    protected PrintStream logStream = System.out;
    protected boolean binaryMode = false;
    protected String encoding;
    protected String currentDirectory;
    final static private int DEFAULT_PORT = 1080;
    final static private String DEFAULT_DIRECTORY = "";


    protected String proxyHost = null;
    protected String proxyUser = null;
    protected String proxyAddress = null;
    protected int proxyPort = DEFAULT_PORT;
    protected String tempDirectory = DEFAULT_DIRECTORY;

    public AbstractTransferClient()
    {
    }

    public synchronized void setHandler( SessionHandler value )
    {
        if ( (value) == null )
        {
            throw new NullPointerException();
        }
        handler = value;
    }

    public synchronized String getUser()
    {
        return user;
    }

    public synchronized String getPassword()
    {
        return password;
    }

    public synchronized void setBinaryMode( boolean value )
    {
        binaryMode = value;
    }

    public synchronized void setUser( String value )
    {
        user = value;
    }

    public synchronized void setPassword( String value )
    {
        password = value;
    }

    /**
     * Returns the mode. The default value is 0.
     * <br>
     * @return the mode
     */
    synchronized public int getMode()
    {
        return this.mode;
    }

    /**
     * Sets the mode.
     * <br>
     * @param value the mode to set
     */
    synchronized public void setMode( int value )
    {
        mode = value;
    }

    synchronized public String getHost()
    {
        return host;
    }

    /**
     * @param value
     * true to set passive connection mode; false to set active connection mode
     */
    public abstract void setPassiveMode( boolean value );

    /**
     * @return true if client is in passive mode
     */
    public abstract boolean isPassiveMode();

    /**
     * @param value true to enable secure mode
     */
    public abstract void setSecureMode( boolean value );

    /**
     * Indicates whether secure mode is enabled.
     * <br>
     * @return true if secure mode is enabled
     */
    public abstract boolean isSecureMode();

    synchronized public void setHost( String value )
    {
        host = value;
    }

    synchronized public String getRemoteDirectory()
    {
        return remoteDirectory;
    }

    /**
     * Specifies the remote directory to use on the server.
     * <br>
     * <br>
     * @param value the remote directory
     */
    synchronized public void setRemoteDirectory( String value )
    {
        remoteDirectory = value;
    }

    /**
     * Returns the timeout, in milliseconds. The default
     * timeout value is 30000 milliseconds (30 seconds).
     * <br>
     */
    synchronized public int getTimeout()
    {
        return timeout;
    }

    /**
     * Specifies the timeout, in milliseconds. Values that are not positive are stored as 0.
     * <br>
     * <br>
     * @param value the timeout value, in milliseconds
     */
    synchronized public void setTimeout( int value )
    {
        timeout = (value > 0) ? value : 0;
    }

    /**
     * Sets the number of connection retries. This property defaults to -1.
     * <br>
     */
    synchronized public void setRetries( int value )
    {
        retries = value;
    }

    synchronized public int getRetries()
    {
        return retries;
    }

    /**
     * Returns the current directory path.
     * <br>
     * <br>
     * @return the current directory path
     */
    synchronized public String getPath()
    {
        return getCurrentDirectory();
    }

    /**
     * Sets the current directory path.
     * <br>
     * <br>
     * @param value the current directory path
     */
    synchronized public void setPath( String value )
    {
        setCurrentDirectory( value );
    }

    /**
     * Sets whether transfers are resumable.
     * <br>
     * @param value
     * true if transfers should be resumable
     */
    public abstract void setResumable( boolean value );

    /**
     * @return true if the current connection is authenticated
     */
    public abstract boolean isAuthenticated();

    /**
     * Returns whether the client is marked as connected.
     *
     * @return boolean
     */
    public boolean isInterrupted()
    {
        return connected;
    }

    /**
     * Marks that the client has connected.
     * <br>
     */
    public void interrupt()
    {
        connected = true;
    }

    /**
     * Marks client as not being connected.
     * <br>
     */
    public void markDisconnected()
    {
        connected = false;
    }

    /**
     * Connects the client to the server specified through setHost().
     * <br>
     * <br>
     * @exception InetException thrown if the connection fails
     * @see #setHost
     */
    abstract public void connect() throws InetException;

    public abstract void setPort( int value );

    public abstract int getPort();

    public abstract void setAsciiMode( boolean value );

    public abstract boolean isAsciiMode();

    abstract public int getStatusCode();

    abstract public int getReplyCode();

    /**
     * Sets the transfer type.
     * <br>
     * <br>
     * @param value the transfer type
     */
    abstract public void setTransferType( int value );

    /**
     * Sets the file type.
     * <br>
     * <br>
     * @param value the file type
     */
    abstract public void setFileType( int value );

    /**
     * Enables or disables debug mode.
     */
    abstract public void setDebugMode( boolean value ) throws InetException;

    /**
     * Performs login operation in order to authenticate with the server using the specified
     * user name and password.
     * <br>
     * <br>
     * @see #authenticate
     */
    abstract public void login() throws InetException;

    /**
     * Performs an authentication with the server using the specified user name and password.
     * <br>
     * <br>
     * @param user the user name
     * @param password the password
     */
    abstract public void authenticate( String user, String password ) throws InetException;

    /**
     * Disconnects the client from the current host.
     */
    abstract public void disconnect();

    public abstract boolean isOpen();

    abstract public String downloadText( String remoteName ) throws InetException;

    abstract public String uploadText( String value ) throws InetException;

    /**
     * Checks whether a remote file exists.
     */
    abstract public boolean fileExists( String remoteName );

    abstract public String uploadStream( InputStream inStream, String remoteName, boolean quiet, long startPos, long size, boolean autoClose ) throws InetException;

    abstract public void downloadStream( OutputStream outStream, String remoteName, long startPos ) throws InetException;

    abstract public InputStream openDownloadStream( String remoteName, long startPos ) throws InetException;

    abstract public OutputStream openUploadStream( String remoteName, boolean quiet, long startPos ) throws InetException;

    abstract public String readStreamAsString( InputStream inStream, String remoteName ) throws InetException;

    /**
     * Returns the size of a file.
     */
    abstract public long getFileSize( String remoteName ) throws InetException;

    /**
     * Gets the date representing the last modification to a file.
     *
     * @param remoteName
     * the name of the remote file
     */
    abstract public Date getModificationDate( String remoteName ) throws InetException;

    /**
     * Sets the date representing the last modification to a file.
     *
     * @param remoteName the name of the remote file
     * @param value the date to set
     */
    abstract public void setModificationDate( String remoteName, Date value ) throws InetException;

    /**
     * Sets the date representing the time of creation of a file.
     *
     * @param remoteName the name of the remote file
     * @param value the date to set
     */
    abstract public void setCreationDate( String remoteName, Date value ) throws InetException;

    /**
     * Sets the date representing the time of access to a file.
     *
     * @param remoteName the name of the remote file
     * @param value the date to set
     */
    abstract public void setAccessDate( String remoteName, Date value ) throws InetException;

    /**
     * Delete a file on the server.
     */
    abstract public void deleteFile( String remoteName ) throws InetException;

    abstract public void renameFile( String oldName, String newName ) throws InetException;

    /**
     * Returns a list of the files in the given remote directory.
     */
    abstract public java.util.Vector listFiles( String remoteDir ) throws InetException;

    abstract public java.util.Vector listDirectories( String path ) throws InetException;

    abstract public String getWorkingDirectory() throws InetException;

    abstract public void changeDirectory( String remoteDir ) throws InetException;

    abstract public void makeDirectory() throws InetException;

    abstract public void removeDirectory( String value ) throws InetException;

    abstract public void createFile( String path, boolean isDir ) throws InetException;

    synchronized public String listFilesAsString( String remoteDir ) throws InetException
    {
        StringBuffer buff = new StringBuffer();
        java.util.Vector files = listFiles( remoteDir );

        for ( int i = 0; i < files.size(); i++ )
            buff.append( files.elementAt( i ).toString() ).append( MESSAGES[2] );
        return buff.toString();
    }

    abstract public RemoteEntry getFileInfo( String remoteName ) throws InetException;

    abstract public Vector listNames( String value ) throws InetException;

    abstract public Vector searchFiles( String remoteDir, String wildCard ) throws InetException;

    abstract public Vector getRecentFiles() throws InetException;

    abstract public String getSystemType() throws InetException;

    abstract public String getServerBanner() throws InetException;

    /**
     * Retrieves the current transfer count.
     * <br>
     * <br>
     * @return the current transfer count
     */
    abstract public int getTransferCount();

    /**
     * Limits the number of files that can be transfered at once.
     */
    abstract public void setTransferLimit( int value ) throws InetException;

    /**
     * Indicates whether or not a file transfer has been aborted.
     */
    abstract public boolean isAbortRequested();

    /**
     * Sets whether or not to keep the connection alive.
     */
    abstract public void setKeepAlive( boolean value );

    /**
     * Sets the remote locale.
     * <br>
     * <br>
     * @param value The remote locale to set
     */
    abstract public void setRemoteLocale( String value ) throws InetException;

    /**
     * Sets whether hidden files are listed.
     *
     * @param value true to list the hidden files
     */
    abstract public void setListHidden( boolean value );

    /**
     * Indicates whether the hidden files will be listed.
     *
     * @return true if hidden files will be listed
     */
    abstract public boolean isListHidden();

    /**
     * Returns the maximum number of reconnection attempts.
     */
    abstract public int getMaxRetries();

    /**
     * Returns the size of the data transfer buffer, in bytes.
     * <br>
     * <br>
     * @return the size of the data transfer buffer
     */
    synchronized public int getBufferSize()
    {
        return bufferSize;
    }

    /**
     * Specifies the size of the data transfer buffer, in bytes.
     * <br>
     * <br>
     * @param value the buffer size
     * @throws IllegalArgumentException if the value is not positive
     */
    synchronized public void setBufferSize( int value )
    {
        if ( value <= 0 ) throw new IllegalArgumentException( MESSAGES[4] + value );
        bufferSize = value;
    }

    /**
     * Returns a boolean reflecting whether verbose (diagnostic) messages are output to the log
     * stream.
     * <br>
     * <br>
     * @return true if verbose messages are output; false otherwise
     * @see #getLogStream
     */
    synchronized public boolean isVerbose()
    {
        return verbose;
    }

    /**
     * Sets whether verbose (diagnostic) messages are output to the log stream.
     * <br>
     * <br>
     * @param value <code>true</code> to enable verbose mode, <code>false</code> otherwise
     * @see #setLogStream
     */
    synchronized public void setVerbose( boolean value )
    {
        verbose = value;
    }

    /**
     * Returns the <code>PrintStream</code> to which this class outputs messages.
     * <br>
     * <br>
     * @return a print stream. By default, this is <code>System.out</code>.
     * @see #setLogStream
     */
    synchronized public PrintStream getLogStream()
    {
        return logStream;
    }

    /**
     * This sets the print stream to which this class outputs messages.
     * <br>
     * <br>
     * @param value stream the print stream to set
     * @see #isVerbose
     */
    synchronized public void setLogStream( PrintStream value )
    {
        logStream = value;
    }

    /**
     * Adds an <code>TransferListener</code> that receives the events broadcast by this class.
     * <br>
     * <br>
     * @param l TransferListener
     * @see #removeListener
     */
    public void addListener( TransferListener l )
    {
        Vector v = ( Vector ) listeners.clone();
        v.addElement( l );
        synchronized ( this )
        {
            listeners = v;
        }
    }

    /**
     * Removes a previously added <code>TransferListener</code>.
     * <br>
     * <br>
     * @param l TransferListener
     * @see #addListener
     */
    public void removeListener( TransferListener l )
    {
        Vector v = (Vector)listeners.clone();
        v.removeElement( l );
        synchronized ( this )
        {

            listeners = v;
        }
    }

    public synchronized void setRemoteFileName( String value )
    {
        serverName = value;
    }

    public synchronized void setLocalFilePath( String value )
    {
        serverVersion = value;
    }

    synchronized protected void fireEvent( Guard event )
    {
        for ( Iterator i = listeners.iterator(); i.hasNext(); event.accept((TransferListener)i.next()) );
    }

    synchronized protected boolean hasListeners()
    {
        return listeners.size() > 0;
    }

    /**
     * Creates an <code>InputStreamReader</code> from an <code>InputStream</code>. The encoding
     * used to create the reader is the one specified through <code>setEncoding</code>.
     * <br>
     * <br>
     * @param inStream the <code>InputStream</code> from which the reader reads
     */
    synchronized protected InputStreamReader createReader( InputStream inStream ) throws InetException
    {
        try
        {
            return ( encoding == null || encoding.length() <= 0 ) ? new InputStreamReader( inStream ) :
                    new InputStreamReader( inStream, encoding);
        }
        catch ( Exception e )
        {
            throw new InetException( e.getMessage(), e );
        }
    }

    synchronized protected OutputStreamWriter createWriter( OutputStream outStream ) throws InetException
    {
        try
        {
            return ( encoding == null || encoding.length() <= 0 ) ?
                    new OutputStreamWriter( outStream ) :
                        new OutputStreamWriter( outStream, encoding );
        }
        catch ( UnsupportedEncodingException e )
        {
            throw new InetException( e.getMessage(), e );
        }
    }

    synchronized protected void logReply( String reply )
    {
        if ( verbose )
        {
            String trimmed = reply == null? null : reply.trim();

            if ( trimmed == null || trimmed.length() == 0 )
            {
                return;
            }
            boolean isPass = reply.startsWith( MESSAGES[0] );
            // matching replies are logged as a replacement line instead of their own text
            if ( isPass )
            {
                logStream.println( MESSAGES[1] );
                return;
            }

            logStream.println( reply );
        }
    }

    protected void skipBytes( InputStream in, long offset ) throws InetException
    {
        try
        {
            in.skipNBytes( offset );
        }
        catch ( IOException e )
        {
            throw new InetException( e.getMessage(), e );
        }
    }

    synchronized protected void synchronizeDirectory( String destPath ) throws InetException
    {
        String savePath = getWorkingDirectory();
        changeDirectory( destPath );
        Vector files = listFiles( "" );
        for ( int i = 0; i < files.size(); i++ )
        {
            RemoteEntry file = ( RemoteEntry ) files.elementAt( i );
            String filename = file.getName();
            boolean isDir = file.isDirectory();
            if ( !isDir )
                deleteFile( filename );
            else if (!( filename.equals( "" ) || filename.equals( MESSAGES[3] ) ))
            {
                createFile( filename, true );
            }
        }
        changeDirectory( savePath );
        if (!( destPath.equals( "" ) || destPath.equals( MESSAGES[3] ) ))
        {
            createFile( destPath, false );
        }
    }

    /**
     * Returns the current directory of an instance of this class.
     * <br>
     * <br>
     * @return String the current directory
     */
    public String getCurrentDirectory()
    {
        return currentDirectory;
    }

    /**
     * Sets the current directory to a client instance of this class.
     * <br>
     * <br>
     * @param currentDirectory the current directory to set
     */
    public void setCurrentDirectory( String currentDirectory )
    {
        this.currentDirectory = currentDirectory;
    }

    /**
     * Returns the encoding used to encode data.
     * <br>
     * <br>
     * @return String the encoding used to encode data.
     */
    public String getEncoding()
    {
        return encoding;
    }

    /**
     * This method sets the encoding that this class will use when encoding/decoding data.
     * If no encoding is set, the platform default is used.
     * <br>
     * <br>
     * @param value encoding
     */
    public void setEncoding( String value )
    {
        encoding = value;
    }

    /**
     * Gets the user account.
     * <br>
     * @return String user account
     */
    public String getAccount()
    {
        return account;
    }

    /**
     * Sets the user account.
     *<br>
     * @param value user account
     */
    public void setAccount( String value )
    {
        account = value;
    }

    public void setProxyHostAndUser( String host, String user )
    {
        this.proxyHost = host;
        this.proxyUser = user;
    }

    /**
     * Sets the server address and port of the proxy server.
     * <br>
     * <br>
     * @param proxyAddress the proxy address
     * @param port the port (e.g. 1080)
     */
    public void setProxy( String proxyAddress, int port )
    {
        this.proxyAddress = proxyAddress;
        proxyPort = port;
    }

    public void setTempDirectory( String value )
    {
        tempDirectory = value;
    }

    public void reset()
    {
        setProxyHostAndUser( null, null );
        setProxy( null, DEFAULT_PORT );
        setTempDirectory( DEFAULT_DIRECTORY );
    }

    abstract public void quit() throws InetException;

    abstract public String getLastReply();

    abstract public void sendPasv() throws InetException;

    // Settings SessionHandler keeps on its client; no command of this client reads them.
    private boolean logging, leftPadding, noop;
    private String startupCommand, clientName, preputCommand;
    private int transferModeSetting, remoteBufferSize;

    /** Plain FTP sends its data in the clear. */
    public boolean isEncrypted() { return false; }
    public void setDataProtection( boolean value ) throws InetException { throw new InetException( "Plain FTP has no data protection" ); }
    public void setLogging( boolean value ) { logging = value; }
    public boolean isLogging() { return logging; }
    public void setLeftPadding( boolean value ) { leftPadding = value; }
    public boolean isLeftPadding() { return leftPadding; }
    public void setNoop( boolean value ) { noop = value; }
    public boolean isNoop() { return noop; }
    public void setStartupCommand( String value ) { startupCommand = value; }
    public String getStartupCommand() { return startupCommand; }
    public void setClientName( String value ) { clientName = value; }
    public String getClientName() { return clientName; }
    public void setPreputCommand( String value ) { preputCommand = value; }
    public String getPreputCommand() { return preputCommand; }
    public void setTransferMode( int value ) { transferModeSetting = value; }
    public int getTransferMode() { return transferModeSetting; }
    public void setSpeedLimit( int value ) { }
    public void setPriority( int value ) { }
    public void setRemoteBufferSize( int value ) { remoteBufferSize = value; setWindowSize( value ); }
    public int getRemoteBufferSize() { return remoteBufferSize; }
    public int getDataBufferSize() { return bufferSize; }

    /** This client keeps no directory cache. */
    public void clearDirCache() { }

    /** Copies a remote file by downloading it and uploading the bytes under the new name. */
    public void copyFile( String from, String to ) throws InetException
    {
        java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
        downloadStream( data, from, 0 );
        uploadStream( new java.io.ByteArrayInputStream( data.toByteArray() ), to, false, 0, data.size(), false );
    }

    public abstract void setWindowSize( int values );

    public abstract void setKeepAliveInterval( int values );

    final private static String[] MESSAGES;

    static
    {
        String[] strings = new String[5];
        String decoded = "";
        char[] chars = decoded.toCharArray();
        for ( int i = 0, length = chars.length, n = length; i < n; i++ )
            chars[i] ^= i % 5 == 0 ? 40 : i % 5 == 1 ? 79 : i % 5 == 2 ? 26 : i % 5 == 3 ? 127 : 4;
        decoded = new String( chars ).intern();
        strings[0] = decoded;
        decoded = "";
        chars = decoded.toCharArray();
        for ( int i = 0, length = chars.length, n = length; i < n; i++ )
            chars[i] ^= i % 5 == 0 ? 40 : i % 5 == 1 ? 79 : i % 5 == 2 ? 26 : i % 5 == 3 ? 127 : 4;
        decoded = new String( chars ).intern();
        strings[1] = decoded;
        decoded = "";
        chars = decoded.toCharArray();
        for ( int i = 0, length = chars.length, n = length; i < n; i++ )
            chars[i] ^= i % 5 == 0 ? 40 : i % 5 == 1 ? 79 : i % 5 == 2 ? 26 : i % 5 == 3 ? 127 : 4;
        decoded = new String( chars ).intern();
        strings[2] = decoded;
        decoded = "";
        chars = decoded.toCharArray();
        for ( int i = 0, length = chars.length, n = length; i < n; i++ )
            chars[i] ^= i % 5 == 0 ? 40 : i % 5 == 1 ? 79 : i % 5 == 2 ? 26 : i % 5 == 3 ? 127 : 4;
        decoded = new String( chars ).intern();
        strings[3] = decoded;
        decoded = "";
        chars = decoded.toCharArray();
        for ( int i = 0, length = chars.length, n = length; i < n; i++ )
            chars[i] ^= i % 5 == 0 ? 40 : i % 5 == 1 ? 79 : i % 5 == 2 ? 26 : i % 5 == 3 ? 127 : 4;
        decoded = new String( chars ).intern();
        strings[4] = decoded;
        MESSAGES = strings;
    }
}
