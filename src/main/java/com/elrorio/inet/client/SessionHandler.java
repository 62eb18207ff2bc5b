package com.elrorio.inet.client;

import com.elrorio.files.FileEnumerator;
import com.elrorio.files.FileUtils;
import com.elrorio.files.LicenseChecker;
import com.elrorio.files.Providers;
import com.elrorio.files.StreamUtils;
import com.elrorio.regex.AcceptAllMatcher;
import com.elrorio.regex.PatternCompiler;
import com.elrorio.regex.PatternMatcher;
import com.elrorio.regex.RegexCompiler;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  A class encapsulating the ftp commands and their actions
 */
public class SessionHandler {

    // Fields

	private AbstractTransferClient connection;
	private File localDirectory;
	private ListParser listener;
    /** Denotes that a remote file has the file type */
	public static final int TYPE_FILE = 0;
    /** Denotes that a remote file has the directory type */
	public static final int TYPE_DIRECTORY = 1;
    /** Denotes that a remote file has the link type */
	public static final int TYPE_LINK = 2;
    /** Denotes an empty string */
    public static final String EMPTY = "";
    /** Denotes the current directory */
	public static final String CURRENT_DIR = decode("");

	// checksum support
	private static final String PREPUT           = decode("");
	private static final String ERROR_TITLE_NLST = decode("");
	private static final String CHECKSUM_COMMAND = decode("");

    // error messages
	private static final String ERROR_PREPUT_SITE      = decode("");
	private static final String ERROR_NOT_LOCALDIR     = decode("");
	private static final String ERROR_NOT_LOCALDIR_END = decode("");
	private static final String STR_MODE_WRITE         = decode("");
	private static final String STR_TMPFILE_PREFIX     = decode("");
	private static final String ERROR_NONEXISTENT_STR  = decode("");

    private static final PatternCompiler nameFilter = new RegexCompiler();

    /**
     * Allocates a SessionHandler object and initializes it with the
     * supplied client object. 
     */
    public SessionHandler(AbstractTransferClient clt) {
        localDirectory = null;
        listener = null;
        connection = null;

        LicenseChecker licenseChecker = new LicenseChecker();
        if(licenseChecker.isValid() == false) {
	        throw new RuntimeException(licenseChecker.getMessage());
	    }
    
        connection = clt;
        connection.setHandler(this);
    }

    /**
     * Allocates a SessionHandler object and initalizes it with a 
	 * <var>FtpClient</var> object.
     */
    public SessionHandler() {
        this(new FtpClient());
    }

    /**
     * Allocates a SessionHandler object - given a host name, user name,
     * password and a AbstractTransferClient object.
	 * @param host the name of the host to connect to 
	 * @param userid the user name used to access the host
	 * @param password the password used to access the host
	 * @param clt the AbstractTransferClient object used to establish the connection
     */
	public SessionHandler(String host, String userid, String password, AbstractTransferClient clt) {
		this(clt);

        connection.setUser(host);
        connection.setHost(userid);
        connection.setPassword(password);
    }

    /**
     * Allocates a SessionHandler object- given a host name, a user name,
     * password, port number and an AbstractTransferClient object.
	 * @param host the name of the host to connect to 
	 * @param userid the user name used to access the host
	 * @param password the password used to access the host
	 * @param port the port number
	 * @param clt the AbstractTransferClient object used to establish the connection
     */
	public SessionHandler(String host, String userid, String password, int port, AbstractTransferClient clt) {
		this(host, userid, password, clt);

		connection.setMode(port);
    }

    /**
     * Allocates a SessionHandler object and initializes it with the
     * supplied local directory.
	 * @param host the name of the host to connect to 
	 * @param userid the user name used to access the host
	 * @param password the password used to access the host
	 * @param localDir the local directory
	 * @param clt the AbstractTransferClient object used to establish the connection
     */
	public SessionHandler(String host, String userid, String password, File localDir, AbstractTransferClient clt) {
        this(host, userid, password, clt);

        localDirectory = localDir;
    }

    /**
     * Allocates a SessionHandler object and initializes it with the supplied 
	 * host name, user id and password. A <var>FtpClient</var> object is used
	 * as the client. 
	 * @param host the name of the host to connect to 
	 * @param userid the user name used to access the host
	 * @param password the password used to access the host 
     */
    public SessionHandler(String host, String userid, String password) {
        this(host, userid, password, new FtpClient());
    }

	/**
     * Allocates a SessionHandler object and initializes it with the supplied
	 * host name, user id, password and a startup command. A <var>FtpClient</var>
	 * object is used as the client.
	 * @param host the name of the host to connect to 
	 * @param userid the user name used to access the host
	 * @param password the password used to access the host
	 * @param startup the startup command
	 */
    public SessionHandler(String host, String userid, String password, String startup) {
		this(host, userid, password, new FtpClient());

        setStartupCommand(startup);
    }

    /**
     * Allocates a SessionHandler object and initializes it with the supplied
	 * host name, user id, password and port number. An <var>FtpClient</var>
	 * object is used as the client.
	 * @param host the name of the host to connect to 
	 * @param userid the user name used to access the host
	 * @param password the password used to access the host
	 * @param port the port number
     */
	public SessionHandler(String host, String userid, String password, int port) {
		this(host, userid, password, port, new FtpClient());
    }

    /**
     * Allocates a SessionHandler object and initializes it with the
     * supplied local directory. <b>null</b> is accepted as a valid
     * local directory. A <var>FtpClient</var> object is used as the client.
	 * @param host the name of the host to connect to 
	 * @param userid the user name used to access the host
	 * @param password the password used to access the host
	 * @param localDir the local directory
     */
	public SessionHandler(String host, String userid, String password, File localDir) {
		this(host, userid, password, localDir, new FtpClient());
    }

	/**
	 * Changes the user's credentials.
	 * @param uid the new user id
	 * @param pass the new password
	 */
    public void setCredentials(String uid, String pass) {
        connection.setHost(uid); connection.setPassword(pass);
    }

	public void setHostnameAndPort(String host, int port) {
        connection.setUser(host); connection.setMode(port);
    }

	/**
	 * Sends the specified command to the remote server.
	 *
	 * @param siteCommand the command
	 */
	public void sendRawCommand(String siteCommand) throws InetException {
		 connection.uploadText(siteCommand);
	}

	public void connect() throws InetException {
		connection.connect();
	}

	public void disconnect() {
		connection.disconnect();
	}

	/**
	 * Selects the ASCII transfer type.
	 */
    public synchronized void setAscii() throws InetException {
		connection.setTransferLimit(1);
    }

    /**
     * Toggles the automatic transfer mode.
     * @param auto the new status
     */
    public synchronized void setAuto(boolean auto) {
		connection.setBinaryMode(auto);
    }

    /**
     * Selects the binary transfer type.
     */
    public synchronized void setBinary() throws InetException {
    	connection.setTransferLimit(2);
    }

    /**
     * @param mills the socket time out
     * @see #getTimeout()
     */
    public synchronized void setTimeout(int mills) {
		connection.setTimeout(mills);
    }

	/**
	 * Returns the timeout of the io streams for remote transfers.
	 * @return the timeout
	 * @see #setTimeout(int)
	 */
	public synchronized int getTimeout() {
        return connection.getTimeout();
	}

    /**
     * Sends a username.
     * @param username the user name
     * @see #getLastResponse()
     */
    public synchronized void sendUser(String username) {
        connection.setHost(username);
    }

    /**
     * Returns the last response from the server control connection.
     * @return the last response from the server control connection
     * @see #sendUser(java.lang.String)
     */
    public synchronized String getLastResponse() {
        return connection.getLastReply();
    }

    /**
     * Turns verbose mode.
     * @param status (true for on)
     */
    public synchronized void setVerbose(boolean status) {
        connection.setVerbose(status);
    }

    /**
     * Queries the status of verbose mode.
     * @return the status of verbose mode
     * @see #setVerbose(boolean)
     */
    public synchronized boolean isVerbose() {
        return connection.isVerbose();
    }

    /**
     * Verifies if downloaded data gets encrypted.
     * @return true if downloaded data gets encrypted
     */
    public synchronized boolean isEncrypted() {
        return connection.isEncrypted();
    }

	/**
	 * Sets the local and remote buffer size.
	 * @param size the size of the buffer
	 */
    public void setBufferSize(int size) {
		try {
			connection.setBufferSize(size);
			connection.setRemoteBufferSize(size);
		}
		catch (Exception e) {
			System.err.println(e.getMessage());
		}
	}

	/**
	 * Returns the buffer size.
	 * @return the buffer size
	 * @see #setBufferSize(int)
	 */
	public int getBufferSize() {
		return connection.getBufferSize();
	}

	/**
	 * Returns the buffer size used with remote transfers.
	 * @return the buffer size
	 * @see #setBufferSizes(int, int)
	 */
	public synchronized int getRemoteBufferSize() {
		return connection.getRemoteBufferSize();
	}

	/**
	 * Sets the buffer size used with local and remote transfers.
	 * @param localSize the buffer size used with local transfers
	 * @param remoteSize the buffer size used with remote transfers
	 * @see #setBufferSize(int)
	 */
	public synchronized void setBufferSizes(int localSize, int remoteSize) {
		connection.setRemoteBufferSize(remoteSize);
		connection.setBufferSize(localSize);
	}

	/**
	 * Returns the buffer size used with local transfers.
	 * @return the buffer size
	 * @see #setBufferSizes(int, int)
	 */
	public synchronized int getLocalBufferSize() {
		return connection.getBufferSize();
	}

	/**
	 * Toggle on or off the logging.
	 * @param status the status (true for on)
	 */
	public synchronized void setLogging(boolean status) {
		connection.setLogging(status);
	}

	/**
	 * Returns the status of the logging
	 * @return the status of the logging
	 */
	public synchronized boolean isLogging() {
		return connection.isLogging();
	}

	/**
	 * Redirects the logging to stream
	 * @param stream the PrintStream object
	 */
	public synchronized void setLogStream(PrintStream stream) {
		connection.setLogStream(stream);
	}

	/**
	 * Returns the logging stream 
	 * @return the PrintStream object
	 */
	public synchronized PrintStream getLogStream() {
		return connection.getLogStream();
	}

    /**
     * Changes the remote working directory.
     * @param target target directory
	 * @exception InetException if the response is not successful.
     */
    public synchronized void setDir(String target) throws InetException {
		connection.changeDirectory(target);
    }

	/**
	 * Returns the remote working directory.
	 */
	public synchronized String getDir() throws InetException {
		return connection.getWorkingDirectory();
	}

	/**
	 * Returns an enumeration of remote entries from the server.
	 */
	public synchronized Enumeration getDirListing(String target) throws InetException {
		return connection.listFiles(target).elements();
	}

	/**
	 * Returns an enumeration of remote entries from the server.
	 */
	public synchronized Enumeration getDirListing() throws InetException {
		return getDirListing(EMPTY);
	}

	/**
	 * Returns a listing of remote entries as a string.
	 */
	public synchronized String getDirListingAsString(String command) throws InetException {
		return connection.listFilesAsString(command);
	}

	/**
	 * Returns a listing of remote entries as a string.
	 */
	public synchronized String getDirListingAsString() throws InetException {
		return getDirListingAsString(EMPTY);
	}

	/**
	 * Returns an enumeration of remote entries from the server matching the
	 * specifed pattern.
	 */
	public synchronized Enumeration getDirListingRegex(String pattern) throws InetException {
		PatternMatcher nameFilter = createFilter(pattern);

		Vector v = new Vector();
		RemoteEntry i;

		Enumeration e = connection.listFiles(EMPTY).elements();
		while( e.hasMoreElements() ) {
		   i = (RemoteEntry) e.nextElement();
		   if( nameFilter.matches(i.getName()) ) {
			v.add(i);
		   }
		}

		return v.elements();
	}

    /**
     * Cancels a file transfer.
     */
    public synchronized void abort() throws InetException {
        connection.interrupt();
    }

    /**
     * Toggles passive transfers.
     */
    public void setPassive(boolean active) {
		connection.setKeepAlive(active);
    }

    /**
     * @see #setPassive(boolean)
     */
    public boolean isPassive() {
		return connection.isAbortRequested();
    }

    /**
     * Verifies if the given feature is supported.
     */
	public boolean isFeatureSupported(String feature) throws InetException {
        return connection.fileExists(feature);
    }

    /**
     * Returns an enumeration of the features.
     */
    public Enumeration getFeatures() throws InetException {
        return connection.getRecentFiles().elements();
    }

	/**
	 * Modifies the timestamp of a remote file.
	 */
	public synchronized void setFileTimestamp(String target, Date mDate) throws InetException {
        connection.setModificationDate(target, mDate);
    }

    /**
     * Returns the timestamp of a remote file.
     * @param target the remote file
     * @return the date
     */
	public synchronized Date getFileTimestamp(String target) throws InetException {
        return connection.getModificationDate(target);
    }

    /**
     * Sets the modification time of a remote file.
     * @param target the remote file
     * @param date the date
     */
	public synchronized void setModificationTime(String target, Date date) throws InetException {
        connection.setAccessDate(target, date);
    }

	/**
	 * Sets the creation time of a remote file.
	 */
	public synchronized void setCreationTime(String target, Date cDate) throws InetException {
        connection.setCreationDate(target, cDate);
    }

    /**
     * Returns the size of a remote file.
     * @param filename the name of the remote file
     * @return the file size
     */
	public synchronized long getFilesize(String filename) throws InetException {
        return connection.getFileSize(filename);
    }

	/**
	 * Sets the list parser.
	 */
	public synchronized void setListParser(ListParser parser) {
		listener = parser;
	}

	/**
	 * Returns the list parser.
	 * @see #setListParser(com.elrorio.inet.client.ListParser)
	 */
	public ListParser getListParser() {
		return listener;
	}

    /**
     * Sets the host name.
     * @param from the host name
     */
    public synchronized void setHostname(String from) {
	    	connection.setUser(from);
    }

    /**
     * Sets the startup command.
     * @param newName the startup command
     */
    public synchronized void setStartupCommand(String newName) {
	    	connection.setStartupCommand(newName);
    }

    /**
     * Returns the host name
     * @return the host name
     */
    public synchronized String getHostname() {
        return connection.getUser();
    }

    /**
     * Returns the startup command
     * @return the startup command
     */
    public synchronized String getStartupCommand() {
        return connection.getStartupCommand();
    }

    /**
     * Returns an input stream reading the data
     * from a remote file
     * @param remoteFile the remote file
     * @param offset the offset in the file
     * @return the input stream
     * @exception InetException if the response is not successful
     */
    public synchronized InputStream getInputStream(String remoteFile, long offset) throws InetException {
		return connection.openDownloadStream(remoteFile, offset);
    }

	/**
	 * Sets the number of retries of remote commands.
	 */
	public synchronized void setRetries(int retry) {
		connection.setRetries(retry);
	}

	/**
	 * Retrieves the number of retries of remote commands.
	 * @see #setRetries(int)
	 */
	public synchronized int getRetries() {
		return connection.getRetries();
	}

    /**
     * Sets the directory for local file I/O.
     * @param toF the local directory
     * @exception IllegalArgumentException if the supplied input is invalid
     */
    public synchronized void setLocalDir(File toF) {
        if (!toF.exists() || !toF.isDirectory()) { 
            throw new IllegalArgumentException(ERROR_NONEXISTENT_STR + toF.toString());
        }
        localDirectory = toF;
    }

    /**
     * Retrieves the current directory for file I/O.
     * @return the local directory
     */
    public synchronized File getLocalDir() {
        if ( localDirectory == null ) {
            initLocalDir();
        }
        return localDirectory;
    }

    /**
     * Provides a listing of the current local directory.
     *  @return an enumeration of local files
     */
    public synchronized Enumeration getLocalDirListing() {
	    	return new FileEnumerator(getLocalDir().toString(), "", false, true, false);
    }

	/**
	 * Returns an enumeration of remote names from the server.
	 */
	public Enumeration getNameListing(String target) throws InetException {
		return connection.listDirectories(target).elements();
	}

	/**
	 * Returns an enumeration of remote entries from the server for the given
	 * directory and file specification.
	 */
	public Enumeration getFilteredListing(String remoteDirectory, String fileSpec) throws InetException {
		return connection.searchFiles(remoteDirectory, fileSpec).elements();
	}

	/**
	 * Returns a remote file entry given a filename.
	 * @return a remote entry
	 */
	public RemoteEntry getFileEntry(String remoteFile) throws InetException {
		return connection.getFileInfo(remoteFile);
	}

	/**
	 * Returns the buffer size used with data connections.
	 * @return the buffer size
	 */
	public synchronized int getDataBufferSize() {
		return connection.getDataBufferSize();
	}

	/**
	 * Returns a listing for the specified file.
	 */
	public synchronized Enumeration getFileListing(String target) throws InetException {
		return connection.listNames(target).elements();
	}

	/**
	 * Returns a listing for the current working directory.
	 */
	public synchronized Enumeration getFileListing() throws InetException {
		return getFileListing(EMPTY);
	}

	/**
	 * Opens a stream for writing data to a remote file
	 * @param target the remote file
	 * @param offset writing offset
	 * @param ascii the transfer mode flag
	 * @return the output stream used for writing
	 * @exception InetException if a problem occurs
	 */
	public synchronized OutputStream getOutputStream(String target, long offset, boolean ascii) throws InetException {
		return connection.openUploadStream(target, ascii, offset);
	}

	/**
	 * Sets the secure connection flag.
	 */
	public synchronized void setSecure(boolean status) {
		connection.setSecureMode(status);
	}

	/**
	 * Returns the secure connection flag.
	 * @return the secure connection flag
	 */
	public synchronized boolean isSecure() {
		return connection.isSecureMode();
	}

	/**
	 * Removes a directory from the remote server.
	 */
	public void removeDir(String target) throws InetException {
		connection.createFile(target, false);
	}

	/**
	 * Sets the noop flag.
	 */
	public synchronized void setNoop(boolean status) {
		connection.setNoop(status);
	}

	/**
	 * The status of the noop flag.
	 * @return the value of the noop flag.
	 * @see #setNoop(boolean)
	 */
	public synchronized boolean isNoop() {
		return connection.isNoop();
	}

	/**
	 * Sets the password.
	 */
	public synchronized void setPassword(String className) {
		connection.setPassword(className);
	}

	/**
	 * Returns the password.
	 * @see #setPassword(java.lang.String)
	 */
	public synchronized String getPassword() {
		return connection.getPassword();
	}

	/**
	 * Sets the port.
	 */
	public synchronized void setPort(int size) {
		connection.setMode(size);
	}

	/**
	 * Returns the port.
	 * @return the port
	 */
	public synchronized int getPort() {
		return connection.getMode();
	}

	/**
	 * Sets the client name.
     */
	public void setClientName(String pwd) {
	    connection.setClientName(pwd);
    }

	/**
	 * Returns a String denoting the actual client name
	 */
	public String getClientName() {
		return connection.getClientName();
	}

	/**
	 * Queries the current transfer type.
	 * @return the current transfer type
	 */
	public synchronized int getTransferType() {
		return connection.getTransferCount();
	}

	/**
	 * Retrieves the system type string.
	 */
	public synchronized String getSystemType() throws InetException {
		return connection.getSystemType();
		
	}

	/**
	 * Sets the remote transfer mode.
	 */
	public synchronized void setTransferMode(int status) {
		connection.setTransferMode(status);
	}

	/**
	 * Limits the speed of the remote transfers.
	 *
	 * @param limit the upper bound of the speed of the transfers.
	 */
	public synchronized void setSpeedLimit(int limit) {
		connection.setSpeedLimit(limit);
	}

	/**
	 *  Sets the priority of the remote transfers.
	 *  @param priority the priority
	 */
	public synchronized void setPriority(int priority) {
		connection.setPriority(priority);
	}

	/**
	 * Retrieves the transfer mode of remote transfers.
	 * @return the transfer mode
	 */
	public synchronized int getTransferMode() {
		return connection.getTransferMode();
	}

	/**
	 * Sets the user name.
	 * @param encoding the user name
	 */
	public synchronized void setUsername(String encoding) {
		connection.setHost(encoding);
	}

	/**
	 * Sets the left padding characters switch.
	 */
	public synchronized void setLeftPadding(boolean status) {
		connection.setLeftPadding(status);
	}

	/**
	 * Retrieves the value of the left padding characters switch.
	 *
	 * @return the value of the left padding characters switch.
	 */
	public synchronized boolean isLeftPadding() {
		return connection.isLeftPadding();
	}

	/**
	 * Sets the compression switch.
	 */
	public synchronized void setCompression(boolean status) {
		connection.setListHidden(status);
	}

	/**
	 * Retrieves the compression switch for remote transfers.
	 *
	 * @return the value of the compression switch.
	 */
	public synchronized boolean isCompression() {
		return connection.isListHidden();
	}

	/**
	 * Returns the user name.
	 * @return the user name
	 */
	public synchronized String getUsername() {
		return connection.getHost();
	}

	/**
	 * Sets the PREPUT property.
	 */
	public synchronized void setPreputCommand(String preprut) {
		connection.setPreputCommand(preprut);
	}

	/**
	 * Returns the PREPUT property.
	 */
	public synchronized String getPreputCommand() {
		return connection.getPreputCommand();
	}

	/**
	 * Associates a listener for managing session progress
	 * @param listener the listener object
	 */
	public synchronized void addTransferListener(TransferListener listener) {
		connection.addListener(listener);
	}

	/**
	 * Copies a remote file to another remote path.
	 */
	public synchronized void copyFile(String fromFile, String toFile) throws InetException {
		connection.copyFile(fromFile, toFile);
    }

	/**
	 * Verifies the integrity of a local file against a remote file.
	 * @param tmpFile the local file
	 * @param targetFile the remote file
	 * @return true if the checksums match
	 * @exception InetException if a problem occurs
	 */
	synchronized public boolean verifyChecksum(File tmpFile, String targetFile) throws InetException {
        	FileInputStream fis = null;
        	try {
			fis = new FileInputStream(tmpFile);
            return verifyChecksum(fis, targetFile);
        	} catch (IOException e) {
			throw new InetException(e.getMessage(), e);
		} finally {
			StreamUtils.closeQuietly(fis);
		}
    }

	/**
	 * Verifies the integrity of local data against a remote file.
	 * @param data the local data
	 * @param targetFile the remote file
	 * @return true if the checksums match
	 * @exception InetException if a problem occurs
	 */
	synchronized public boolean verifyChecksum(byte[] data, String targetFile) throws InetException {
		return verifyChecksum(new ByteArrayInputStream(data), targetFile);
    }

	/**
	 * Reconnects to the remote server.
	 */
	public synchronized void reconnect() throws InetException {
		connection.setDebugMode(true);
    }

    /**
     * Toggles the data channel protection
     * @param status the new status
     * @exception InetException if the response is not successful.
     */
    public synchronized void setDataProtection(boolean status) throws InetException {
	    	connection.setDataProtection(status);
    }

	public synchronized void deleteDir(String remoteDir, boolean recursive) throws InetException {
		connection.createFile(remoteDir, recursive);
    }

	public synchronized void deleteDir(String remoteFile) throws InetException {
		deleteDir(remoteFile, false);
	}

	/**
	 * Removes a file from the remote server.
	 */
	public synchronized void deleteFile(String target) throws InetException {
		connection.deleteFile(target);
	}

	/**
	 * Clears the cached remote directory.
	 */
	public synchronized void clearDirCache() {
		connection.clearDirCache();
    }

	public synchronized void download(OutputStream to, String target) throws InetException {
		connection.setRemoteFileName(target);
		try {
			connection.downloadStream(to, target, 0);
		} finally {
			connection.setRemoteFileName(null);
		}
    }

	/**
	 * Retrieves a remote file from the server.
	 */
	public synchronized File download(String source, String target) throws InetException {
		File destFile = new File(getLocalDir(), source);
		InetException ex = null;
		OutputStream destination = null;

		createParentDirs(destFile);
		destination = openOutput(destFile);
		connection.setLocalFilePath(destFile.getAbsolutePath());
		try {
			 download(destination, target);
		}
		catch( InetException e ) {
			ex = e;
		}
		finally {
			connection.setLocalFilePath(null);
			close(destination);
		}

		if( ex != null ) {
			 if( destFile.length() == 0 ) {
				 destFile.delete();
			 }
			throw ex;
		 }

		return destFile;
	}

	/**
	 * Retrieves a remote file from the server.
	 */
	public synchronized File download(String target) throws InetException {
        	return download(target, target);
	}

	/**
	 * Retrieves an entire remote directory tree from the server to the client.
	 * @param startDir the top directory
	 * @exception InetException if a problem occurs during the procedure
	 */
	public synchronized void downloadDir(String startDir) throws InetException {
		String oldRemoteDir = getDir();
		setDir(startDir);
		File oldLocalDir = getLocalDir();

        try {
            String fileName = getBaseName(startDir);
            if ( !fileName.equals(CURRENT_DIR) ) {
                setLocalDir(makeLocalDir(fileName));
            }

            Enumeration entries = getDirListing();
            while (entries.hasMoreElements() && !connection.isInterrupted() ) {
                RemoteEntry entry = (RemoteEntry)entries.nextElement();

                if (!entry.isDirectory()) {
				 	checkLocalName(entry.getName());
				 	download(entry.getName());
                } else if (!isCurrentOrParent(entry)) {
				 	checkLocalName(entry.getName());
				 	downloadDir(entry.getName());
                }
            }

		} finally {
			setDir(oldRemoteDir);
			setLocalDir(oldLocalDir);
		}

		return;
	}

	/**
	* Retrieves an entire remote directory tree, retrying on failure.
	*
	* @param file -- The remote directory name
	* @param tries -- The number of retries
	* @param overwrite
	* @exception InetException if the transfer fails
	*/
	public synchronized void downloadDir(String file, int tries, boolean overwrite) throws InetException {
    	   downloadDir(file, tries, 0, overwrite);
	}

	/**
	* Retrieves an entire remote directory tree. When the
	* file transfer fails, it pauses during <var>sleep</var>
	* seconds, then it retries, until <var>tries</var>
	* times
	*
	* @param startDir -- The remote directory name
	* @param tries -- The number of retries
	* @param sleep -- The interval between two potential retries.
	* @param overwrite
	* @exception InetException if the transfer fails
	*/
	public synchronized void downloadDir(String startDir, int tries, int sleep, boolean overwrite) throws InetException {
		String oldRemoteDir = getDir();
		setDir(startDir);
		File oldLocalDir = getLocalDir();
		boolean done = false;
		Vector successList = null;

        String fileName = getBaseName(startDir);
        if ( !fileName.equals(CURRENT_DIR) ) {
            setLocalDir(makeLocalDir(fileName));
        }

        successList = listRemoteFiles(startDir);
        createLocalDirs(listRemoteDirs(startDir), new File(startDir));

    	String remoteCurrentDir = getDir();
    	File localCurrentDir = getLocalDir();
    	
		for (int i=0; i<=tries; i++) {
			if (connection.isInterrupted()) {
				return;
			}

			try {
				downloadFiles(remoteCurrentDir, localCurrentDir, overwrite, successList);
				done = true;
			} catch (Exception e) {
				// keep retrying
				if( i >= tries ) {
					throw new InetException(e.getMessage());
				}

				try {
					Thread.sleep(sleep * 1000);
				} catch (InterruptedException ie) {
                    
				}
				
				// clear the cached directory before reconnecting
				clearDirCache();
				reconnect();
			}

			if (done) {
				setDir(oldRemoteDir);
				setLocalDir(oldLocalDir);
				return;
			}
		}
	}

	private void downloadFiles(String remoteDir, File localDir, boolean overwrite, Vector successList) throws IOException,
          InetException {

    	File tmpFile = new File(remoteDir);
    	String currentRemoteIsDir;
		File tmp2, localFile;

		while (successList.size() > 0) {
			if (connection.isInterrupted()) {
				return;
			}

			setDir(remoteDir);
			setLocalDir(localDir);

			currentRemoteIsDir = (String)successList.elementAt(0);

			tmp2 = new File(currentRemoteIsDir);
			currentRemoteIsDir = FileUtils.getRelativeDir(tmpFile, tmp2);

			if(currentRemoteIsDir != null && !currentRemoteIsDir.equals(EMPTY)){
				setDir(currentRemoteIsDir);
				checkLocalName(currentRemoteIsDir);
				setLocalDir(makeLocalDir(currentRemoteIsDir));
			}

			checkLocalName(tmp2.getName());
			download(tmp2.getName());

			localFile = new File(getLocalDir() + "" + tmp2.getName());

			if (localFile.length()>0 && overwrite) {
				if (isFeatureSupported(PREPUT)) {
					String remoteCurrentDir = getDir();
					if (!remoteCurrentDir.endsWith("")) {
						if (!remoteCurrentDir.endsWith("")) {
							remoteCurrentDir = remoteCurrentDir + "";
						}
					}
					if (!verifyChecksum(localFile, remoteCurrentDir + tmp2.getName())) {
						// checksums do not match
						throw new InetException(ERROR_PREPUT_SITE);
					}
				}
			}

			successList.remove(0);
		}
	}

	/**
	* Sets the interrupt flag of the client.
	*/
	public void interrupt() {
		connection.interrupt();
	}

	/**
	 * Returns the interrupt flag of the client.
	 */
	public boolean isInterrupted() {
		return connection.isInterrupted();
	}

	/**
	 * Retrieves the value of a flag on the server.
	 * @param name the name of the flag for which we retrieve the value
	 */
	public synchronized String getFlag(String name) throws InetException {
		return connection.downloadText(name);
	}

	/**
	 * Returns the output of a command as a string.
	 */
	public synchronized String issueCommand(String siteCmd) throws InetException {
        return connection.uploadText(siteCmd);
    }

	/**
	 * Sends the PASV command to the remote host.
	 */
	public synchronized void sendPasv() throws InetException {
		connection.sendPasv();
	}

	/**
	 * Creates a remote directory.
	 *
	 * @param prot the directory name
	 *
	 * @exception InetException if the directory can not be created
	 */
	public synchronized void makeDir(String prot) throws InetException {
		connection.removeDirectory(prot);
		return ;
	}

	/**
	 * Creates each missing remote directory of the given path.
	 */
	public synchronized void makeDirRecursive(String relative) throws InetException {
		String oldRemoteDir = getDir();

		if (relative.indexOf(oldRemoteDir) == 0) {
			relative = relative.substring(oldRemoteDir.length());
		}

		StringTokenizer tokenizer = new StringTokenizer(relative, "");
		while (tokenizer.hasMoreElements()) {
			String dir = (String) tokenizer.nextElement();
			try {
				setDir(dir);
			} catch (InetException e) {
				makeDir(dir);
				setDir(dir);
			}
		}

		setDir(oldRemoteDir);
	}

	/**
	 * Ensures that a name received from the server resolves to a location
	 * inside the local directory.
	 */
	private void checkLocalName(String name) throws InetException {
		File base = getLocalDir();
		try {
			String basePath = base.getCanonicalPath();
			String path = new File(base, name).getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			if (!path.equals(basePath) && !path.startsWith(prefix)) {
				throw new InetException("Invalid local file name: " + name);
			}
		} catch (IOException e) {
			throw new InetException(e.getMessage(), e);
		}
	}

	public synchronized File makeLocalDir(String relative) {
		File file = new File(getLocalDir(), relative);
		createParentDirs(file);

		if (!file.exists()) {
			file.mkdir();
		}

		return file;
	}

	/**
	 * Deletes all remote files and folders matching the given pattern.
	 * @param pattern the pattern used for deleting files and folders
	 */
	public synchronized void deleteMatching(String pattern) throws InetException {

        PatternMatcher filter = createFilter(pattern);

        RemoteEntry e;
        Enumeration en= getDirListing();

        boolean deleted = false;

        while ( en.hasMoreElements() && !connection.isInterrupted() ) {
            e = (RemoteEntry)en.nextElement();
            String filename = e.getName();

            deleted = filter.matches(filename);
            if (deleted) {
				deleted = e.isDirectory();
                if (deleted) {
                    deleteDir(filename);

				} else {
                    deleteFile(filename);
                }
            }
        }

	 }

	/**
	 * Retrieves all remote files given an enumeration of files.
	 * 
	 * @param e an enumeration of remote files
	 */
	public synchronized void downloadAll(Enumeration e) throws InetException {
        String filename;

        while ( e.hasMoreElements() && !connection.isInterrupted() ) {
			filename = e.nextElement().toString();
			if (filename != null) {
					download(filename);
			}
		}
	 }
	
	/**
	 * Retrieves all remote files matching the given pattern.
	 * @param pattern the pattern used for selecting files
	 */
	public synchronized void downloadMatching(String pattern) throws InetException {
		RemoteEntry e;
	 	boolean t;

        PatternMatcher filter = createFilter(pattern);

        Enumeration en= getDirListing();
        while ( en.hasMoreElements() && !connection.isInterrupted() ) {
			e = (RemoteEntry)en.nextElement();

			String filename = e.getName();
			t = e.isDirectory();

			if (t) {
				continue;
			}

            if (filter.matches(filename)) {
				checkLocalName(filename);
				download(filename);
			}
		}
	 }

	/**
	 * Places all local files on the server given an enumeration of filenames.
	 * @param e an enumeration of local filenames
	 * @exception InetException if a problem occurs during the command 
	 */
	public synchronized void uploadAll(Enumeration e) throws InetException {
        String filename;

        while ( e.hasMoreElements() && !connection.isInterrupted() ) {
			filename = (String)e.nextElement();

			if (filename != null) {
					upload(filename);
			}
		}
	 }

	/**
	 * Places all local files and folders matching the given pattern on the server.
	 * @param pattern the pattern used for selecting files and folders
	 */
	public synchronized void uploadMatching(String pattern) throws InetException {
	 	boolean t;

       	PatternMatcher filter = createFilter(pattern);

        File[] allFiles = getLocalDir().listFiles();
        for ( int i = 0; i < allFiles.length && !connection.isInterrupted(); i++) {
            t = filter.matches(allFiles[i].getName());
            if (t) {
                 upload(allFiles[i]);
            }
        }
      }

	/**
	*
	* Queries the remote working directory.
	* @return the remote working directory
	* @exception InetException if the remote server returns an error
	* @see #getDir()
	*/
	public synchronized String queryDir() throws InetException {
		return connection.getWorkingDirectory();
	}

	/**
	 * Refreshes the remote working directory.
	 *
	 * @exception InetException thrown if the response is not successful.
	 */
    public synchronized void refreshDir() throws InetException {
	    	connection.makeDirectory();
    }

	/**
	 * Removes a transfer listener.
	 */
	public synchronized void removeTransferListener(TransferListener tl) {
		connection.removeListener(tl);
	}

	/**
	* Rename a remote file.
	*
	* @param fromFile old file name
	* @param toFile new file name
	* @exception InetException if a problem occurrs
	*/
	public synchronized void renameFile(String fromFile, String toFile) throws InetException {
        connection.renameFile(fromFile, toFile);
    }

	/**
	* Toggles between passive and active mode.
	*/
	public void togglePassive() {
		connection.setKeepAlive(!connection.isAbortRequested());
    }

    /**
     * Resumes the download of a remote file at a given point.
     */
	public synchronized File resumeDownload(String target, long offset) throws InetException {
		return resumeDownload(target, target, offset);
    }

	/**
	 * Returns a remote file given a remote filename and resumes the tranfer at a 
	 * given point. The local file is created in the chosen local directory.
	 * @param source the local file name
	 * @param target the remote file
	 * @param offset the offset in the file
	 * @return the local file
	 * @exception InetException if a problem occurrs during the command
	 */
	public synchronized File resumeDownload(String source, String target, long offset) throws InetException {
		if( offset == 0 ) {
			return download(source, target);
		}

		File destFile = new File(getLocalDir(), source);
        File tmpFile = new File(System.currentTimeMillis() + STR_TMPFILE_PREFIX);
		FileOutputStream fos = null;
        RandomAccessFile raf = null;
        BufferedInputStream bis = null;
        int bytesRead = -1;
		
		try {
			fos = new FileOutputStream(tmpFile);
			connection.setLocalFilePath(destFile.getAbsolutePath());
			connection.setRemoteFileName(target);
			connection.downloadStream(fos, target, offset);

			raf = new RandomAccessFile(destFile, STR_MODE_WRITE);
			raf.seek(offset);

            byte[] buffer = new byte[8096];
            bis = new BufferedInputStream(new FileInputStream(tmpFile));
            while (-1 != (bytesRead = bis.read(buffer))) {
                raf.write(buffer, 0, bytesRead);
			}
		} catch (IOException e) {
				throw new InetException(e.getMessage(), e);
		}finally {
			connection.setLocalFilePath(null);
			connection.setRemoteFileName(null);
			close(fos);
			close(bis);
			close(raf);
            tmpFile.delete();
		}

		return destFile;
	}

	/**
	 * Places a local file on the remote server
	 * @param f the local file
	 * @param startLocation the offset in the file
	 * @exception InetException if a problem occurrs during the command
	 */
	public synchronized void resumeUpload(File f, long startLocation) throws InetException {

		resumeUpload(f, f.getName(), startLocation);
    	}

	/**
	 * Places a local file on the remote server
	 * @param f the local file
	 * @param localName the name of the remote file
	 * @param startLocation the start of the writing
	 */
	public synchronized void resumeUpload(File f, String localName, long startLocation) throws InetException {
		InputStream input = null;
	
		input = openInput(f);
		connection.setLocalFilePath(f.getAbsolutePath());
		connection.setRemoteFileName(localName);

		try {
			connection.uploadStream(input, localName, false, startLocation, f.length(), false);
		}finally {
			connection.setLocalFilePath(null);
			connection.setRemoteFileName(null);

			close(input);
		}
	}

	/**
	 * Places a local file on the remote server
	 * @param f filename of the local file
	 * @param startLocation the offset in the file
	 * @exception InetException if a problem occurrs during the command
	 */
	public synchronized void resumeUpload(String f, long startLocation) throws InetException {
		resumeUpload(f, f, startLocation);
    	}

	/**
	 * Places a local file on the remote server
	 * @param sourceFile filename of the local file
	 * @param targetFile filename of the remote file
	 * @param startLocation the offset in the file
	 * @exception InetException if a problem occurrs during the command
	 */
	public synchronized void resumeUpload(String sourceFile, String targetFile, long startLocation) throws InetException {
        	resumeUpload(new File(getLocalDir(), sourceFile), targetFile, startLocation);
        }

	/**
	 * Places a local file on the remote server. A directory is placed
	 * with its whole tree.
	 * @param f the local file
	 * @param localName the name of the remote file
	 * @param isEncrypted the transfer flag passed to the client
	 * @exception InetException if a problem occurrs during the command
	 */
	public synchronized void upload(File f, String localName, boolean isEncrypted) throws InetException {
		InputStream input = null;

        	if(! f.isFile()){
	        uploadDir(f);
			return;
        	}

		input = openInput(f);
		connection.setLocalFilePath(f.getAbsolutePath());
		connection.setRemoteFileName(localName);

		try {
			connection.uploadStream(input, localName, isEncrypted, 0, f.length(), false);
		}finally {
			connection.setLocalFilePath(null);
			connection.setRemoteFileName(null);

			close(input);
		}
	}

	/**
	 * Writes the data in the stream to a remote file
	 * @param input the stream
	 * @param localName the name of the remote file
	 * @param isEncrypted the transfer flag passed to the client
	 * @exception InetException if  a problem occurrs during the command 
	 */
	public synchronized void upload(InputStream input, String localName, boolean isEncrypted) throws InetException {
	    	int bufferSize = -1;
	    	connection.setLocalFilePath(null);
		connection.setRemoteFileName(localName);
            
		try {
        		bufferSize = input.available();
      	} catch (IOException e) { bufferSize = -1; }
        
		try {
			connection.uploadStream(input, localName, isEncrypted, 0, bufferSize, false);
		}finally {
			connection.setLocalFilePath(null);
			connection.setRemoteFileName(null);
		}
	}
    
	/**
	 * Writes the data in the stream to a remote file
	 * @param input the stream
	 * @param localName the name of the remote file
	 * @exception InetException if  a problem occurrs during the command 
	 */
	public synchronized void upload(InputStream input, String localName) throws InetException {
        upload(input, localName, false);
    }

	/**
	 * Places a local file on the remote server
	 * @param f the local file
	 * @param isEncrypted the transfer flag passed to the client
	 * @exception InetException if  a problem occurrs during the command 
	 */
	public synchronized void upload(File f, boolean isEncrypted) throws InetException {
	    upload(f, f.getName(), isEncrypted);
    }

	/**
	 * Places a local file on the remote server
	 * @param f the local file
	 * @param targetFile filename of the target file
	 * @exception InetException if  a problem occurrs during the command 
	 */
	public synchronized void upload(File f, String targetFile) throws InetException {
	    upload(f, targetFile, false);
    }

	/**
	 * Writes a local file to the remote server
	 * @param f the local file
	 * @exception InetException if a problem occurrs during the command
	 */
	public synchronized void upload(File f) throws InetException {
		upload(f, false);
    }

	/**
	 * Places a local file on the server under a name with the given extension
	 * and then renames it to the file's own name.
	 */
	public synchronized void uploadWithExtension(String parent, File f) throws InetException {
		boolean hasExtension = Providers.hasText(parent);

		if (!hasExtension) {
			upload(f, false);
			return;
		}

		String finalFileName = parent;
		if (finalFileName.startsWith("")) {
			finalFileName = f.getName() + finalFileName;
		} else {
			finalFileName = f.getName() + "" + finalFileName;
		}

		upload(f, finalFileName);

		if ( !connection.isInterrupted()) {

			 // failures of the delete and the rename are ignored
			 String finalTargetFileName = f.getName();
			 try { deleteFile(finalTargetFileName); } catch (InetException e) {}
			 try { renameFile(finalFileName, finalTargetFileName); } catch (InetException e) {}
		}
    }

	public synchronized void upload(String sourceFile, String zipEntryName, boolean isEncrypted) throws InetException {
		upload(new File(getLocalDir(), sourceFile), zipEntryName, isEncrypted);
	}

	/**
	 * Writes a local file to the remote server
	 * @param source filename of the local file
	 * @param target filename of the remote file
	 * @exception InetException if a problem occurrs during the command
	 */
	public synchronized void upload(String source, String target) throws InetException {
		upload(source, target, false);
    }

	/**
	 * Writes a local file to the remote server
	 * @param sourceFile filename of the local file
	 * @param isEncrypted the transfer flag passed to the client
	 * @exception InetException if  a problem occurrs during the command
	 */
	public synchronized void upload(String sourceFile, boolean isEncrypted) throws InetException {
		upload(sourceFile, sourceFile, isEncrypted);
    }

	/**
	 * Writes the specified local file to the remote server
	 * @param sourceFile the local filename
	 * @exception InetException if  a problem occurrs during the command 
	 */
	public synchronized void upload(String sourceFile) throws InetException {
	    upload(sourceFile, false);
    }

    /**
     * Writes the data in the byte array to a remote file
     * @param data the data in a byte[]
     * @param zipEntryName the name of the remote file
     * @param isEncrypted the transfer flag passed to the client
     * @exception InetException if  a problem occurrs during the command 
     */
    public synchronized void upload(byte[] data, String zipEntryName, boolean isEncrypted) throws InetException 
    {
		InputStream input = new ByteArrayInputStream(data);

    	connection.setRemoteFileName(zipEntryName);
		try {
			 connection.uploadStream(input, zipEntryName, isEncrypted, 0, data.length, false);
      	}finally {
			connection.setRemoteFileName(null);

			close(input);
      	}
    }

	/**
	 * Places a local byte[] in a remote file
     * @param data the byte[]
     * @param localName the name of the remote file
     * @exception InetException if  a problem occurrs during the command
	 */
	public synchronized void upload(byte[] data, String localName) throws InetException {
		upload(data, localName, false);
    }

    /**
     * Places a local directory tree on the server
     * @param toPut the local directory
     * @exception InetException if  a problem occurrs during the command 
     */
	public synchronized void uploadDir(File toPut) throws InetException {
        	uploadDir(toPut, null);
    }

	/**
	 * Places a local directory tree on the server
	 * @param toPut the local directory
	 * @param ext the file extension used when uploading the files  
	 * @exception InetException if  a problem occurrs during the command 
	 */
	public synchronized void uploadDir(File toPut, String ext) throws InetException {
		Enumeration entries;
		InetException e = null;

		String oldRemoteCurrentDir = getDir();

		if( !toPut.exists() ) {
			throw new InetException(ERROR_NOT_LOCALDIR + toPut.getAbsolutePath() + ERROR_NOT_LOCALDIR_END);
		}

		try {
			makeDir(toPut.getName());
		} catch (InetException ex) {}

		setDir(toPut.getName());
		File oldLocalDir = getLocalDir();
		setLocalDir(toPut);

		try {
			entries = getLocalDirListing();

			while (entries.hasMoreElements() && !connection.isInterrupted() ) {
				File newPut = (File) entries.nextElement();
				if (newPut.isFile()) {
					uploadWithExtension(ext, newPut);
				}
				else if (!isCurrentOrParent(newPut)) {
					uploadDir(newPut, ext);
				}
			}
		}catch (InetException se) {
			e = se;
		}finally {
			setDir(oldRemoteCurrentDir);
			setLocalDir(oldLocalDir);
		}

		if (e == null) return;
		else throw e;
	}

	/**
	* Sends an entire directory, recursively, to the server,
	* retrying on failure.
	*
	* @param toPut -- the local directory.
	* @param tries -- the number of retries.
	* @param overwrite
	*/
	public synchronized void uploadDir(File toPut, int tries, boolean overwrite) throws InetException {
		uploadDir(toPut, tries, 0, overwrite, null);
	}

	/**
	* Sends an entire directory, recursively, to the server.
	* When the transfer fails, it pauses during <var>sleep</var>
	* seconds, then it retries, until <var>tries</var> times.
	*
	* @param toPut -- the local directory.
	* @param tries -- the number of retries.
	* @param sleep -- the time between two retry events.
	* @param overwrite
	* @param ext -- the extension to append to each file
	*/
	public synchronized void uploadDir(File toPut, int tries, int sleep, boolean overwrite, String ext) throws InetException {
		String oldRemoteCurrentDir = getDir();

		if( !toPut.exists() ) {
			 throw new InetException(ERROR_NOT_LOCALDIR + toPut.getAbsolutePath() + ERROR_NOT_LOCALDIR_END);
		}

		boolean done = false;

		try {
			makeDir(toPut.getName());
		} catch (InetException ex) {}

		setDir(toPut.getName());
		File oldLocalDir = getLocalDir();
		setLocalDir(toPut);

		Vector successList = FileUtils.listFiles(toPut);
		String remoteCurrentDir = getDir();
		
		createRemoteDirs(FileUtils.listDirs(toPut), toPut);

		for (int i=0; i<=tries; i++) {
			if (connection.isInterrupted()) {
				return;
			}
			try {
				uploadFiles(remoteCurrentDir, overwrite, ext, successList, toPut);
				done = true;
			} catch (Exception e) {
				// keep retrying
				if( i >= tries ) {
					throw new InetException(e.getMessage());
				}

				try {
					Thread.sleep(sleep * 1000);
				} catch (InterruptedException ie) {}
				
				// clear the cached directory before reconnecting
				clearDirCache();
				reconnect();
			}

			if (done) {
				setDir(oldRemoteCurrentDir);
				setLocalDir(oldLocalDir);
				return;
			}
		}
	}

	private void uploadFiles(String remoteDir, boolean overwrite, String ext, Vector successList, File toPut) throws InetException,
		  IOException {
    	while (successList.size() > 0) {
			if(connection.isInterrupted()) {
				return;
			}

			setDir(remoteDir);

			String currentLocalIsDir = (String)successList.elementAt(0);

			File tmp2 = new File(currentLocalIsDir);

			String relativeDir = FileUtils.getRelativeDir(toPut, tmp2);

			if(relativeDir != null && !relativeDir.equals(EMPTY)){
				makeAndChangeDirs(relativeDir);
			}

			if (tmp2.isFile()) {
				uploadWithExtension(ext, tmp2);

				if (tmp2.length() > 0 && overwrite) {
					if (isFeatureSupported(PREPUT)) {
						String remoteCurrentDir = getDir();

						if (!remoteCurrentDir.endsWith("")) {
							if (!remoteCurrentDir.endsWith("")) {
								remoteCurrentDir = remoteCurrentDir + "";
							}
						}

						if (!verifyChecksum(tmp2, remoteCurrentDir + tmp2.getName())) {
							// checksums do not match
							throw new InetException(ERROR_PREPUT_SITE);
						}
					}
				}
			}

			successList.remove(currentLocalIsDir);
	 	}
	}

	/**
	 * Places a local file on the server under a unique name.
	 * @param target the filename of the local file
	 * @return the response of the client
	 * @exception InetException if a problem occurrs during the command
	 */
	public synchronized String uploadUnique(String target) throws InetException {
		return uploadUnique(target, true);
    }

	/**
	 * Places a local file on the server under a unique name.
	 * @param target the filename of the local file
	 * @param useName if true, the file name is passed to the client
	 * @return the response of the client
	 * @exception InetException If a problem occurrs during the command
	 */
	public synchronized String uploadUnique(String target, boolean useName) throws InetException {
		return uploadUnique(new File(target), useName);
    }

	/**
	 * Places a local file on the server under a unique name.
	 * @param f the local file
	 * @return the response of the client
	 * @exception InetException If a problem occurrs during the command
	 */
	public synchronized String uploadUnique(File f) throws InetException {
		return uploadUnique(f, true);
    }

	/**
	 * Places a local file on the server under a unique name.
	 * @param f the local file
	 * @param useName if true, the file name is passed to the client
	 * @return the response of the client
	 */
	public synchronized String uploadUnique(File f, boolean useName) throws InetException {
		InputStream input = null;

		input = openInput(f);
        if(useName) {
      	    return uploadUnique(input, f.getName());
      	}else {
	         return uploadUnique(input, null);
      	}
    }

	/**
	 * Places the data of an input stream on the server under a unique name.
	 * 
	 * @param input the source of the data
	 * @param fileName the name of the file (null if unknown)
	 */
	public synchronized String uploadUnique(InputStream input, String fileName) throws InetException {
		connection.setRemoteFileName(fileName);
		try {
			 return connection.readStreamAsString(input, fileName);
		}finally {
			close(input);
			connection.setRemoteFileName(null);
		}
	}

	// Utility methods
	private static boolean isCurrentOrParent(RemoteEntry entry) {
		String name = entry.getName();
		if (name.equals(EMPTY) || name.equals(CURRENT_DIR)) {
			return true;
		}
		return false;
    }
    
	private static boolean isCurrentOrParent(File newPut) {
		String name = newPut.getName();
		if (name.equals(EMPTY) || name.equals(CURRENT_DIR)) {
			return true;
		}
		return false;
    }

	/**
	 * Returns the last element of a path.
	 */
	private static String getBaseName(String path) {
		path = path.trim();
		if (path.equals(EMPTY)) return path;
            
		if (path.equals("")) return path;
        
		if (path.endsWith("")) {
			path = path.substring(0, path.length() - 1);
		} else if (path.endsWith("")) {
			path = path.substring(0, path.length() - 1);
		}
		if (path.indexOf("") != -1) {
			return path.substring(path.lastIndexOf("") + 1);
		} else if (path.indexOf("") != -1) {
			return path.substring(path.lastIndexOf("") + 1);
		} else {
            return path;
		}
	}

	private static InputStream openInput(File f) throws InetException {
		try {
			return new FileInputStream(f);
		} catch (FileNotFoundException e) {
			 throw new InetException(e.getMessage(), e);
		} 
    }
    
	/**
	 * Returns true if the remote directory holds only current or parent entries.
	 */
	private boolean isEmptyDir(RemoteEntry e) throws InetException {

		String oldRemotePath = getDir();
        setDir(e.getName());
 		Enumeration entries = getDirListing();
		boolean retval = true;
		while ( entries.hasMoreElements() ) {
			if (!isCurrentOrParent((RemoteEntry)entries.nextElement())) {
				retval = false;
				break;
			}
 		}
        setDir(oldRemotePath);
		return retval;
	}

	private static OutputStream openOutput(File destFile) throws InetException {

		OutputStream destination = null;

		try {
			destination = new FileOutputStream(destFile);
		} catch (IOException e) {
			throw new InetException(e.getMessage(), e);
		}

		return destination;
    }

	/**
	 * Collects the empty remote directories below the current remote directory.
	 */
	private Vector listRemoteDirs(String remotePathname) throws InetException {
    	 Vector successList = new Vector();

    	 String curDir = EMPTY;
    	 RemoteEntry oneRemoteEntry;

		 Enumeration tmpEnum = getDirListing();

		 if (!remotePathname.endsWith("") && !remotePathname.endsWith("")) {
			 remotePathname = remotePathname + "";
		 }

		 while (tmpEnum.hasMoreElements()) {
            oneRemoteEntry = (RemoteEntry)tmpEnum.nextElement();

            if (!oneRemoteEntry.isDirectory()) continue;
            if (isCurrentOrParent(oneRemoteEntry)) continue;

			if (isEmptyDir(oneRemoteEntry)) {
                successList.add(remotePathname + oneRemoteEntry.getName());
            } else {
                curDir = getDir();
                setDir(oneRemoteEntry.getName());

                successList.addAll(this.listRemoteDirs(remotePathname + oneRemoteEntry.getName()));

                setDir(curDir);
            }
		 }

		 return successList;
	}

	/**
	 * Collects the remote files below the current remote directory.
	 */
	private Vector listRemoteFiles(String remotePathname) throws InetException {
    	 Vector successList = new Vector();

    	 String curDir;
    	 RemoteEntry oneRemoteEntry;

    	 Enumeration tmpEnum = getDirListing();

		 curDir = getDir();

		 if (!curDir.endsWith("") && !curDir.endsWith("")) {
			 curDir = curDir + "";
		 }

		 while (tmpEnum.hasMoreElements()) {
            oneRemoteEntry = (RemoteEntry)tmpEnum.nextElement();

			if (oneRemoteEntry.isDirectory()) {

				if (isCurrentOrParent(oneRemoteEntry)) { 
					 continue;
				}

				String oldDir = getDir();
				setDir(oneRemoteEntry.getName());
				successList.addAll(this.listRemoteFiles(curDir));
				setDir(oldDir);
			}else {
				successList.add(curDir + oneRemoteEntry.getName());
			}

		 }

		 return successList;
	}

	private static void close(InputStream inStream) {
		if(inStream == null){
	        return ;
    	}
		try {
	 		inStream.close();
		}catch (IOException e) { }
    }

	private static void close(OutputStream outStream) {
		if(outStream == null) {
	        return ;
	    }
		try {
			 outStream.close();
		}catch (IOException e) { }
    }

	private static void close(RandomAccessFile raf) {
    	if(raf == null) {
	        return ;
    	}
		try {
	 		raf.close();
		}catch (Exception e) { }
    }
    
	/**
	 * Creates the remote directories for a list of local directories.
	 */
	private void createRemoteDirs(Vector srcNames, File destination) throws InetException {
    	try {
      	String curRemDir = EMPTY;
      	
      	Enumeration tmpEnum = srcNames.elements();

      	curRemDir = getDir();

            if (!curRemDir.endsWith("") && !curRemDir.endsWith("")) {
              curRemDir = curRemDir + "";
            }

		while (tmpEnum.hasMoreElements()) {
	        String tmpEntry = (String)tmpEnum.nextElement();

			makeAndChangeDirs(FileUtils.getRelativePath(destination, new File(tmpEntry), false));

			setDir(curRemDir);
		}
        }catch (IOException e) {
	       throw new InetException(e.getMessage());
		}
    }

	/**
	 * Creates the local directories for a list of remote directories.
	 */
	private void createLocalDirs(Vector srcNames, File destination) throws InetException {
	    String localCurDirPath;
	    String tmpEntry;

	    File tmpFile;

	    Enumeration tmpEnum = srcNames.elements();

		while (tmpEnum.hasMoreElements()) {
			tmpEntry = (String)tmpEnum.nextElement();
			tmpFile = new File(tmpEntry);

			try {
				 localCurDirPath = FileUtils.getRelativePath(destination, tmpFile, false);
			}catch (IOException e) {
				throw new InetException(e.getMessage());
			}

	      if (localCurDirPath == null || localCurDirPath.equals(EMPTY)) {
	        continue;
	      }else if (!localCurDirPath.equals(EMPTY)) {
				checkLocalName(localCurDirPath);
				makeLocalDir(localCurDirPath);
	      }
	    }
    }

	/**
    	 * Creates and changes to each remote directory of the path successively.
   	 */
  	private void makeAndChangeDirs(String remoteCurDirPath) throws InetException {
		File tmpFile = new File(remoteCurDirPath);
	 	String parentDir = tmpFile.getParent();

		if (parentDir != null){
		    	makeAndChangeDirs(tmpFile.getParent());
		}
        
		parentDir = tmpFile.getName();

		try {
			if (parentDir != null && !parentDir.equals(EMPTY)) {
				makeDir(parentDir);
			}
		} catch (InetException e) {}
 
		setDir(parentDir);
    }

	private String computeChecksum(InputStream readFrom) throws InetException {
		try {
        		long checksum = new ChecksumReader().getChecksum(readFrom, readFrom.available());
       	 return Long.toHexString(checksum);
		} catch (Exception e) {
			throw new InetException(e.getMessage(), e);
		}
    }

	/**
	 * Returns the calculated checksum given the file.
	 */
	public String getChecksum(File file) throws InetException {
		FileInputStream input = null;
		try {
			input = new FileInputStream(file);
			return computeChecksum(input);
		}catch (IOException e) {
			throw new InetException(e.getMessage(), e);
		}finally {
			StreamUtils.closeQuietly(input);
		}
    }

	/**
	 * Returns the checksum of a remote file as reported by the server.
	 */
	public String getRemoteChecksum(String target) throws InetException {
		if (isFeatureSupported(PREPUT)) {
		   String command = CHECKSUM_COMMAND + target;

		   String response = "";
		   try {
			response = issueCommand(command);
		   }catch (InetException e) {
			int i = command.indexOf(" ");
			String token2 = command.substring(i + 1, command.length());
			if (token2.indexOf(" ") == -1) {
			    throw e;
			}
			else {
				response = issueCommand(command.substring(0, i + 1) + 
					"" + command.substring(i + 1, command.length()) + "");
			}
		   }

		   StringTokenizer st = new StringTokenizer(response);
		   st.nextToken();
		   return st.nextToken();

		} else throw new InetException(ERROR_TITLE_NLST);
    }

	/**
	 * Compares the checksum of local data with the checksum of a remote file.
	 * @param input
	 * @param remotePath
	 * @return true if verification passed
	 * @throws InetException
	 */
	private boolean verifyChecksum(InputStream input, String remotePath) throws InetException {
		try {
			return computeChecksum(input).equalsIgnoreCase(getRemoteChecksum(remotePath));
		} catch (Exception e) {
			throw new InetException(e.getMessage(), e);
		}
    }

	/**
	 * Creates the missing parent directories of a local file.
	 */
	private void createParentDirs(File destFile) {
	    String parentName = destFile.getParent();
        
		File parent = new File(parentName);

		if (!parent.exists()) {
	        createParentDirs(parent);
			parent.mkdir();
        }
    }
    
	/**
	 * Initializes the local directory to the current directory.
	 */
	private void initLocalDir() {
		synchronized (this) {
		    	File fObj = new File("");
			String pathName = "";
            
			try {
				pathName = fObj.getCanonicalPath().replace('\\', '/');
			} catch (IOException e) {}

			localDirectory = new File(pathName);
		}
    }

	private PatternMatcher createFilter(String pattern) throws InetException {
		try {
			return Providers.hasText(pattern) ? nameFilter.compile(pattern) : new AcceptAllMatcher();
        } catch (Exception e) {
			throw new InetException(e.getMessage(), e);
        }
    }

	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 112;
					break;
				case 1:
					key = 42;
					break;
				case 2:
					key = 119;
					break;
				case 3:
					key = 11;
					break;
				default:
					key = 107;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
