package com.elrorio.filetransfer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Enumeration;

/**
 * Callers that name it ConfigBase or b_2 are pointed here.
 */
public interface FileTransfer {

    int MODE_ASCII = 0;
    int MODE_BINARY = 1;
    int MODE_AUTO = 2;
    String CURRENT_DIR = ".";
    String DEFAULT_TEXT = "".intern();

    void connect() throws TransferException;

    void deleteDirectory(String dir) throws TransferException;

    void deleteDirectory(String dir, boolean recursive) throws TransferException;

    void deleteFile2(String filename) throws TransferException;

    void disconnect() throws TransferException;

    void downloadToStream(OutputStream outputStream, String filename) throws TransferException;

    File downloadFile(String filename) throws TransferException;

    File downloadFileAs(String remoteFilename, String localFilename) throws TransferException;

    void downloadDirectory(String dir) throws TransferException;

    void downloadDirectory(String dir, int levels, boolean recursive) throws TransferException;

    boolean isUnsupported();

    /**
     * Returns the stream to which debugging information is output.
     *
     * @return the debugging stream
     */
    PrintStream getDebugStream();

    /**
     * Returns the remote working directory.
     *
     * @return remote working directory
     * @throws TransferException if any exception occurs
     * @see #setDir(String)
     */
    String getDir() throws TransferException;

    /**
     * Returns the remote working directory's listing as a list of FileEntry objects.
     *
     * @return remote directory listing
     * @throws TransferException if any exception occurs
     */
    Enumeration getDirListing() throws TransferException;

    /**
     * Returns a directory listing as a list of FileEntry objects.
     *
     * @param dir directory to get listing
     * @return directory listing
     * @throws TransferException if any exception occurs
     */
    Enumeration getDirListing(String dir) throws TransferException;

    /**
     * Returns the remote working directory's listing as a string.
     *
     * @return a string representing a directory listing
     * @throws TransferException if any exception occurs
     */
    String getDirListingAsString() throws TransferException;

    /**
     * Returns the listing of the given remote directory as a string.
     *
     * @param dir - the directory to get a listing for
     * @return a string representing a directory listing
     * @throws TransferException if any exception occurs
     */
    String getDirListingAsString(String dir) throws TransferException;

    /**
     * Returns the size of the remote file or the given remote directory
     *
     * @param filename file name to get size
     * @return size of remote file
     * @throws TransferException if any exception occurs
     */
    long getFileSize(String filename) throws TransferException;

    /**
     * Returns the file's last modification timestamp.
     *
     * @param filename the file we should get the timestamp for
     * @return the time this file was last modified in a java.util.Date object
     * @throws TransferException if any exception occurs
     */
    Date getFileTimestamp(String filename) throws TransferException;

    /**
     * Sets the last modification timestamp for the specified
     * file on the server.
     *
     * @param filename  the file we are to set the timestamp for
     * @param timestamp the Date object representing the file's new
     *                  modification timestamp
     * @throws TransferException if any exception occurs
     */
    void setFileTimestamp(String filename, Date timestamp) throws TransferException;

    /**
     * Returns the remote server host.
     *
     * @return server host
     * @see #setHostname(String)
     */
    String getHostname();

    /**
     * Returns the local working directory.
     *
     * @return the local working directory
     */
    File getLocalDir();

    /**
     * Returns a listing of the current local working directory.
     *
     * @return local directory listing
     */
    Enumeration getLocalDirListing();

    /**
     * Returns the current transfer mode.  You can compare the value of <code>getMode()</code> to
     * <code>MODE_ASCII</code>, <code>MODE_AUTO</code>, or <code>MODE_BINARY</code> to determine the transfer mode.
     * <blockquote><pre>
     * int mode = t.getMode();
     * if (mode == FileTransfer.MODE_ASCII)
     * System.out.println("ascii mode is on");
     * </pre></blockquote>
     *
     * @return transfer mode (ASCII, binary, or auto)
     * @see #MODE_ASCII
     * @see #MODE_AUTO
     * @see #MODE_BINARY
     * @see #setAscii()
     * @see #setAuto(boolean)
     * @see #setBinary()
     */
    int getMode();

    /**
     * Returns a remote directory's name listing.
     *
     * @return directory name listing
     * @throws TransferException on error
     */
    Enumeration getNameListing() throws TransferException;

    /**
     * Returns a remote directory's name listing.
     *
     * @param directory directory to get listing
     * @return directory name listing
     * @throws TransferException on error
     */
    Enumeration getNameListing(String directory) throws TransferException;

    /**
     * Returns true if auto mode enabled.
     *
     * @return auto mode flag setting
     */
    boolean isAuto();

    /**
     * Returns the password submitted for authentication.
     *
     * @return the password for authentication.
     * @see #setPassword(String)
     */
    String getPassword();

    /**
     * Returns the port to which the server host is listening for connections.
     *
     * @return destination port
     * @see #setPort(int)
     */
    int getPort();

    /**
     * Returns the timeout value for socket connections.
     *
     * @return socket connection timeout
     * @see #setTimeout(int)
     */
    int getTimeout();

    /**
     * Returns the username used for authentication.
     *
     * @return the username for authentication.
     * @see #setUsername(String)
     */
    String getUsername();

    void setUnsupportedOption(String command);

    String getDefaultValue();

    void interruptTransfer();

    boolean isInterrupted();

    /**
     * Returns <code>true</code> only when a server connection has been established.
     *
     * @return server connection status
     */
    boolean isConnected();

    void makeDir(String dir) throws TransferException;

    void makeDirRecursive(String dir) throws TransferException;

    File makeLocalDir(String dir);

    void deleteMultiple(String filenames) throws TransferException;

    void downloadMultiple(Enumeration filenames) throws TransferException;

    void downloadMultiple(String pattern) throws TransferException;

    void uploadMultiple(Enumeration filenames) throws TransferException;

    void uploadMultiple(String pattern) throws TransferException;

    void renameFile2(String oldFilename, String newFilename) throws TransferException;

    void reset();

    void resumeDownload(String remoteFilename, long fromPos) throws TransferException;

    void resumeDownload(String remoteFilename, String localFilename, long fromPos) throws TransferException;

    void resumeUpload(File file, long fromPos) throws TransferException;

    void resumeUpload(String filename, long fromPos) throws TransferException;

    /**
     * Performs any transfer type setup the engine implementation needs before
     * transferring files in ascii mode
     *
     * @throws TransferException on any exception
     */
    void setAscii() throws TransferException;

    /**
     * Sets auto mode status.  Auto mode configures the file transfer type (ascii or binary based on
     * the filetype of the remote file).
     *
     * @param auto auto mode flag (true=on, false=off)
     * @throws TransferException on any exception
     * @see #isAuto()
     * @see #setBinary()
     */
    void setAuto(boolean auto) throws TransferException;

    /**
     * Sets binary mode status to on.  In binary mode the original and transferred files
     * will have exact same bit values.
     *
     * @throws TransferException on any exception
     * @see #setAscii()
     * @see #setAuto(boolean)
     */
    void setBinary() throws TransferException;

    /**
     * Turns debugging mode on/off.  Debugging information will be output to the current debugging stream.
     *
     * @param debug debug flag
     * @see #getDebugStream()
     * @see #setDebugStream(PrintStream)
     */
    void setDebug(boolean debug);

    /**
     * Sets the debugging stream to which all debugging information will be output.
     *
     * @param debugStream output stream for debugging
     * @see #setDebug(boolean)
     * @see #getDebugStream()
     */
    void setDebugStream(PrintStream debugStream);

    /**
     * Sets the working directory on the remote server. This is similar to issuing
     * the <code>cd</code> command in sub-directories or <code>..</code> comand to move to
     * an upper directory level.
     *
     * @param dir directory to be the new working directory
     * @throws TransferException on any exception
     * @see #getDir()
     */
    void setDir(String dir) throws TransferException;

    /**
     * Sets the working directory on the remote server to the upper level of the current working
     * directory.
     *
     * @throws TransferException on any exception
     */
    void setDirUp() throws TransferException;

    /**
     * Sets the remote host (ip address or dns name) of the server.
     *
     * @param hostname remote server host
     * @see #getHostname()
     */
    void setHostname(String hostname);

    /**
     * Sets the local working directory on the client to the specified directory.
     *
     * @param localDir local working directory
     * @see #getLocalDir()
     */
    void setLocalDir(File localDir);

    void setUnsupportedFlag(boolean flag);

    /**
     * Sets the password for authentication.
     *
     * @param password authentication password
     * @see #getPassword()
     */
    void setPassword(String password);

    /**
     * Sets the port to which the server host is listening for connections.
     *
     * @param port destination port
     * @see #getPort()
     */
    void setPort(int port);

    /**
     * Sets the timeout for socket connections.
     *
     * @param timeout socket connection timeout
     * @see #getTimeout()
     */
    void setTimeout(int timeout);

    /**
     * Sets authentication username.
     *
     * @param username name for authentication
     * @see #getUsername()
     */
    void setUsername(String username);

    /**
     * Uploads the given data to the specified file.
     *
     * @param b        data to upload
     * @param filename where to send the data
     * @throws TransferException on any exception
     */

    void uploadBytes(byte[] b, String filename) throws TransferException;

    /**
     * Uploads the given data to the specified file.
     *
     * @param b        data to upload
     * @param filename where to send the data
     * @param append   append flag
     * @throws TransferException on any exception
     */
    void uploadBytes(byte[] b, String filename, boolean append) throws TransferException;

    /**
     * Uploads a file with the given local path on the remote server.
     *
     * @param file file to upload
     * @throws TransferException if any error occurs during transfer
     */

    void uploadFile(File file) throws TransferException;

    /**
     * Uploads a file with the given local path on the remote server.
     *
     * @param file   file to upload
     * @param append append flag
     * @throws TransferException if any error occurs during transfer
     */
    void uploadFile(File file, boolean append) throws TransferException;

    /**
     * Uploads a file with the given local path on the client to the location of <code>remotePath</code>
     *
     * @param path       local path and filename
     * @param remotePath location and name to place file on server
     * @throws TransferException error
     */
    void uploadFile(String path, File remotePath) throws TransferException;

    /**
     * Uploads a file with the given local path on the client to the location of <code>remotePath</code>
     *
     * @param file       local path and filename
     * @param remotePath location to place file on server
     * @throws TransferException error
     */
    void uploadFile(File file, String remotePath) throws TransferException;

    /**
     * Uploads a file with the given local path on the remote server.
     *
     * @param file       file to upload
     * @param remoteFile the file to which all the data will be written
     * @param append     append flag
     * @throws TransferException if any error occurs during transfer
     */
    void uploadFile(File file, String remoteFile, boolean append) throws TransferException;

    /**
     * Uploads a file with the given local path on the client. The same filename
     * is used on the remote server.
     *
     * @param path local path and filename
     * @throws TransferException if any error occurs during transfer
     */
    void uploadFile(String path) throws TransferException;

    /**
     * Uploads a file with the given local path on the client. The same filename
     * is used on the remote server.
     *
     * @param path   local path and filename
     * @param append append flag
     * @throws TransferException if any error occurs during transfer
     */
    void uploadFile(String path, boolean append) throws TransferException;

    /**
     * Uploads a file with the given local path on the client and stores it
     * on the remote server using the given remote path.
     *
     * @param localPath  local file to upload
     * @param remotePath name of remote file
     * @throws TransferException if any error occurs during transfer
     */
    void uploadFile(String localPath, String remotePath) throws TransferException;

    /**
     * Uploads a file with the given local path on the client and stores it
     * on the remote server using the given remote path.
     *
     * @param localPath  local file to upload
     * @param remotePath name of remote file
     * @param append     append flag
     * @throws TransferException if any error occurs during transfer
     */
    void uploadFile(String localPath, String remotePath, boolean append) throws TransferException;

    /**
     * Uploads the given directory to the remote server. The remote directory name
     * will be the same as the given one.
     *
     * @param dir directory to upload
     * @throws TransferException if any error occurs while transfer
     */
    void uploadDirectory(File dir) throws TransferException;

    /**
     * Uploads the given directory to a new remote server directory.
     *
     * @param dir     directory to upload
     * @param rootDir the name of the directory to create on the server
     *                beneath the client's directory being uploaded
     * @throws TransferException on error
     */
    void uploadDirectory(File dir, String rootDir) throws TransferException;

    /**
     * Uploads the given directory to the given level of depth with an optional
     * recursion flag.
     * <p/>
     * The rootDir parameter is the directory name that will hold the data to be sent to the remote
     * site.
     *
     * @param dir       the directory to upload to the remote server
     * @param levels    the level of depth to upload in the local directory
     * @param recursive recursion flag
     * @param rootDir   the directory on the remote server that receives the data
     * @throws TransferException on error
     */
    void uploadDirectory(File dir, final int levels, boolean recursive, String rootDir) throws TransferException;

    /**
     * Adds a transfer listener to listen for transfer-related events
     *
     * @param listener the transfer listener to add
     * @see #removeTransferListener
     */
    void addTransferListener(FileTransferListener listener);

    /**
     * Sets the size of the upload blocks.
     *
     * @param uploadBlockSize upload block size
     * @see #getUploadBlock
     */
    void setUploadBlock(int uploadBlockSize);

    /**
     * Returns the size of the upload blocks.
     *
     * @return int upload block size
     * @see #setUploadBlock
     */
    int getUploadBlock();

    /**
     * Removes a transfer listener
     *
     * @param listener the listener to remove
     * @see #addTransferListener
     */
    void removeTransferListener(FileTransferListener listener);

    /**
     * Sets the authentication information for passing through a proxy server.
     *
     * @param username user login name
     * @param password user login password
     * @see #clearProxySettings
     * @see #setProxyHost(String, int)
     * @see #setProxyType(String)
     */
    void setProxyAuthentication(String username, String password);

    /**
     * Sets the proxy host (ip address or dns name) and port for socket connections.
     *
     * @param host proxy server
     * @param port proxy destination port
     * @see #setProxyType(String)
     * @see #clearProxySettings()
     * @see #setProxyAuthentication(String, String)
     */
    void setProxyHost(String host, int port);

    /**
     * Sets the type of proxy for establishing socket connections.
     *
     * @param proxyType type of proxy to use
     * @see #clearProxySettings()
     * @see #setProxyAuthentication(String, String)
     * @see #setProxyHost(String, int)
     */
    void setProxyType(String proxyType);

    /**
     * Clears the proxy settings.
     *
     * @see #setProxyType(String)
     * @see #setProxyAuthentication(String, String)
     * @see #setProxyHost(String, int)
     */
    void clearProxySettings();

    /**
     * returns the SFTP object for SFTP file transfers
     *
     * @return Object
     */
    Object getSftp();

    /**
     * Gets an InputStream that's hooked to a stream on the remote server
     *
     * @param filename path + filename to read from
     * @param startPos starting position if a resume is needed (0 if starting at the beginning)
     * @return InputStream for reading data from a remote file
     * @throws TransferException on any exception
     */
    InputStream getInputStream(String filename, long startPos) throws TransferException;

    /**
     * Returns an output stream that is hooked to a remote file
     *
     * @param filename path + filename to write to
     * @param startPos position to start writing to
     * @param resume   this flag tells the engine whether to try to overwrite
     *                 the file or append to it
     * @return OutputStream for writing
     * @throws TransferException on any exception
     */
    OutputStream getOutputStream(String filename, long startPos, boolean resume) throws TransferException;

    String getUnsupportedValue(String localFilename) throws TransferException;

    String getUnsupportedValue(File file) throws TransferException;

    String getUnsupportedValue(InputStream inputStream, String string) throws TransferException;

    // the names the window's transfer threads call
    default void changeDirectory(String dir) throws TransferException { setDir(dir); }
    default void executeFileCommand(String filename) throws TransferException { deleteFile2(filename); }
    default void a(File localDir) { setLocalDir(localDir); }
    default void a(String dir, int levels, boolean recursive) throws TransferException { downloadDirectory(dir, levels, recursive); }
    default void a(String remoteFilename, long fromPos) throws TransferException { resumeDownload(remoteFilename, fromPos); }
    default void c(String filename) throws TransferException { downloadFile(filename); }
}
