/*
 * Wraps a FileHandle client over a plain or secure ServerConnection and exposes a
 * directory-oriented transfer API: most remote operations build an absolute path as getFullPath()
 * plus a name, call the client, then rebroadcast the outcome as an event to every registered
 * FileTransferListener. The remote current directory lives in the client
 * (setCurrentPath/getCurrentPath), and getDir/getFullPath translate between it and a view relative
 * to rootPath, which connect() reads from the server location. Recursive directory operations move
 * both the remote directory and localDirectory and restore them afterwards, so they rely on that
 * shared state not being changed by other callers meanwhile. connect() must run before any remote
 * call, because it creates the client and sets rootPath; disconnect() closes it and ends the
 * session that connect started in connectionState.
 */
package com.elrorio.filetransfer;

import com.elrorio.files.Checks;
import com.elrorio.files.FileEnumerator;
import com.elrorio.files.FileUtils;
import com.elrorio.files.Providers;
import com.elrorio.files.StreamUtils;
import com.elrorio.regex.AcceptAllMatcher;
import com.elrorio.regex.PatternCompiler;
import com.elrorio.regex.PatternMatcher;
import com.elrorio.regex.RegexCompiler;

import app.client.chunked.http.ConfigException;
import app.chunked.SecureServerConnection;
import app.chunked.ServerConnection;
import app.remotefs.FileHandle;
import app.remotefs.Metadata;
import app.remotefs.ProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.security.KeyStore;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Implements the listener and progress interfaces itself so it can register with the client as a
 * progress sink and fan every callback out to its own listener list.
 */
public class WebDavFileTransfer implements FileTransfer, FileTransferListener, ProgressListener {
    /**
     * Used as the exception message when stream setup fails and as the fallback result of
     * lastPathSegment.
     */
    private static final String emptyPrefix = "";
    /**
     * Used throughout as the separator that is appended to, tested on and split out of remote
     * paths, and as the starting suffix for findUniqueName.
     */
    private static final String emptySuffix = "";
    /**
     * Passed as the default listing filter and tokenizer delimiter, and compared against names in
     * the dot-entry checks and normalizePath.
     */
    private static final String emptyDefault = "";
    /**
     * Filled once by the static initializer; error messages, separators and connection scheme
     * prefixes are read from it by fixed index.
     */
    private static final String[] decodedStrings;

    /**
     * Shared by every instance; createFilter uses it only for non-empty filter specs.
     */
    private static final PatternCompiler filterFactory = new RegexCompiler();
    /**
     * The connection address; setHostname overwrites it, createConnection picks the connection
     * type from its prefix, and connectionState keys sessions by it.
     */
    private String url;
    /**
     * Null until connect() succeeds; every remote operation dereferences it, so those calls need a
     * prior connect.
     */
    private FileHandle client;
    private String username;
    private String password;
    private File localDirectory;
    private final Vector listeners;
    private PrintStream output;
    /**
     * Server location path taken at connect; getFullPath puts it in front of the relative
     * directory and getDir strips it, so callers only see paths below it.
     */
    private String rootPath;
    /**
     * Only stored and returned here; nothing in this class passes it to the client.
     */
    private int timeout;
    private boolean debug;
    private boolean connected;
    /**
     * Volatile because interruptTransfer can run on another thread while a transfer loop polls
     * isInterrupted; only reset() clears it again.
     */
    protected volatile boolean cancelled;
    /**
     * Holds the key and trust managers loaded through loadKeyStore and is told when a session for
     * url starts and ends.
     */
    private SslSocketProvider connectionState;
    // directory to return to after resolvePath changed into a file's parent
    private String savedDirectory = "";

    public WebDavFileTransfer() {
        this(null);
    }

    public WebDavFileTransfer(String url) {
        this(url, null, null);
    }

    /**
     * Takes the password before the username; rootPath starts as the separator constant until
     * connect replaces it with the server's path component.
     */
    public WebDavFileTransfer(String url, String password, String username) {
        this.url = url;
        this.password = password;
        this.username = username;
        listeners = new Vector();
        rootPath = emptySuffix;
        connectionState = new SslSocketProvider();
    }

    /**
     * The mode setters have no effect; isAuto and getMode report fixed values regardless of what
     * was set.
     */
    public void setAscii() {
    }

    public void setAuto(boolean auto) {
    }

    public void setBinary() {
    }

    public boolean isAuto() {
        return false;
    }

    public void setUploadBlock(int size) {
    }

    public int getUploadBlock() {
        // Fails with an unchecked UnsupportedOperationException rather than a TransferException,
        // so callers catching only TransferException will not see it.
        throw new UnsupportedOperationException(decodedStrings[14]);
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * The level is pushed to the client only if already connected; otherwise connect() applies
     * level 3 itself when debug is set.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
        if (client != null && connected) {
            client.setDebugLevel(3);
        }
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Redirects the process-wide System.out as well as keeping the stream for getDebugStream.
     */
    public void setDebugStream(PrintStream debugStream) {
        System.setOut(debugStream);
        output = debugStream;
    }

    public PrintStream getDebugStream() {
        return output;
    }

    /**
     * Resolves a relative path against the current full path, adds rootPath when the result lacks
     * it and ensures the trailing separator before handing it to the client. On any failure the
     * previous full path is put back before rethrowing, so a failed call leaves the current
     * directory where it was. Listeners get the relative path from getDir only after the client
     * has accepted the new path.
     */
    public void setDir(String remotePath) throws TransferException {
        // Captured before any change so that the catch block can roll back to it.
        String currentDir = getFullPath();
        try {
            // A path not starting with the separator is treated as relative and appended to the
            // current directory.
            if (!remotePath.startsWith(emptySuffix)) {
                remotePath = currentDir + remotePath + emptySuffix;
            }
            if (!remotePath.startsWith(rootPath)) {
                remotePath = rootPath + remotePath;
            }
            if (!remotePath.endsWith(emptySuffix)) {
                remotePath = remotePath + emptySuffix;
            }
            client.setCurrentPath(remotePath);
            changeDir(new FileTransferChangeDirEvent(this, getDir()));
        } catch (Exception ex) {
            // A failure during rollback is swallowed so the caller sees the message of the
            // original error.
            try {
                client.setCurrentPath(currentDir);
            } catch (IOException ex1) {
            }
            throw new TransferException(ex.getMessage());
        }
    }

    /**
     * Strips rootPath and ensures leading and trailing separators, giving the relative form that
     * events carry and that getFullPath joins back onto rootPath.
     */
    public String getDir() {
        String currentDir = client.getCurrentPath();
        if (currentDir.startsWith(rootPath)) {
            currentDir = currentDir.substring(rootPath.length());
        }
        if (!currentDir.endsWith(emptySuffix)) {
            currentDir = currentDir + emptySuffix;
        }
        if (!currentDir.startsWith(emptySuffix)) {
            currentDir = emptySuffix + currentDir;
        }
        return currentDir;
    }

    /**
     * The filter is tested against the full resource path returned by the client, while each entry
     * stored carries only the last segment produced by toFileEntry; an invalid filter fails in
     * createFilter before anything is listed.
     */
    public Enumeration getDirListing(String filter) throws TransferException {
        PatternMatcher dirFilter = createFilter(filter);
        Vector entries = new Vector();
        try {
            FileHandle[] handles = client.listResources();
            for (int i = 0; i < handles.length; i++) {
                if (dirFilter.matches2(handles[i].getPath())) {
                    entries.addElement(toFileEntry(handles[i]));
                }
            }
            return entries.elements();
        } catch (Exception ex) {
            throw new TransferException(ex);
        }
    }

    /**
     * createFilter turns an empty spec into an accept-all matcher, so this lists everything in the
     * current directory.
     */
    public Enumeration getDirListing() throws TransferException {
        return getDirListing(emptyDefault);
    }

    public String getDirListingAsString() throws TransferException {
        return getDirListingAsString(emptyDefault);
    }

    /**
     * Each row from listRows is a String array whose last column is tested against the filter;
     * matching rows are joined with one table separator between columns and each row ends with
     * another table entry.
     */
    public String getDirListingAsString(String namePattern) throws TransferException {
        PatternMatcher filter = createFilter(namePattern);
        try {
            Vector listing = client.listRows();
            StringBuffer result = new StringBuffer();
            Enumeration tokens = listing.elements();
            while (tokens.hasMoreElements()) {
                String[] next = (String[]) tokens.nextElement();
                if (filter.matches2(next[next.length - 1])) {
                    result.append(joinPath(next)).append(decodedStrings[17]);
                }
            }
            return result.toString();
        } catch (Exception ex) {
            throw new TransferException(ex);
        }
    }

    /**
     * Returns without change when already at the root; otherwise cuts off a trailing separator,
     * then everything from the last separator on, and changes into what is left. Synchronized so
     * that two concurrent moves up cannot both read the same starting path.
     */
    public synchronized void setDirUp() throws TransferException {
        try {
            String currentPath = getFullPath();
            if (currentPath.equals(rootPath + emptySuffix)) {
                return;
            }
            String parentPath;
            try {
                if (currentPath.endsWith(emptySuffix)) {
                    parentPath = currentPath.substring(0, currentPath.length() - 1);
                } else {
                    parentPath = currentPath;
                }
                // When no separator is left, lastIndexOf gives -1 and substring throws, which
                // sends control to the fallback below.
                parentPath = parentPath.substring(0, parentPath.lastIndexOf(emptySuffix));
            } catch (Exception ex) {
                // no parent could be cut off, fall back to the server root
                client.setCurrentPath(currentPath);
                // The client is first put back on the original path, then the parent is taken from
                // the server location.
                parentPath = client.getLocation().getPathComponent();
            }
            if (!parentPath.endsWith(emptySuffix)) {
                parentPath = parentPath + emptySuffix;
            }
            client.setCurrentPath(parentPath);
            changeDir(new FileTransferChangeDirEvent(this, getDir()));
        } catch (Exception ex) {
            throw new TransferException(ex.getMessage());
        }
    }

    /**
     * No such channel exists for this transport, so this returns null.
     */
    public Object getSftp() {
        return null;
    }

    /**
     * Always fails with a TransferException carrying the table message.
     */
    public void setFileTimestamp(String timestamp, Date remotePath) throws TransferException {
        throw new TransferException(decodedStrings[12]);
    }

    /**
     * resolvePath may change into the directory part of the given path and leave only the file
     * name; the locator is asked for that name under the new full path, and restoreSavedDirectory
     * then moves back to where the caller was.
     */
    public Date getFileTimestamp(String remotePath) throws TransferException {
        remotePath = resolvePath(remotePath);
        try {
            long tStamp = client.getResourceLocator().locate(getFullPath() + remotePath).getLastModified();
            restoreSavedDirectory();
            return new Date(tStamp);
        } catch (IOException ex) {
            throw new TransferException(ex.getMessage());
        }
    }

    /**
     * Passes the store and its password to the key managers; a null password fails inside the try
     * and reaches the caller as a TransferException.
     */
    public void loadKeyStore(KeyStore keyStore, String password) throws TransferException {
        try {
            connectionState.initKeyManagers(keyStore, password.toCharArray());
        } catch (Exception ex) {
            throw new TransferException(ex);
        }
    }

    /**
     * Without a password the store is used for trust managers rather than key managers.
     */
    public void loadKeyStore(KeyStore keyStore) throws TransferException {
        try {
            connectionState.initTrustManagers(keyStore);
        } catch (Exception ex) {
            throw new TransferException(ex);
        }
    }

    /**
     * A path that contains the current relative directory after its first character counts as
     * outside it; a match at index 0 does not count. Otherwise the path is treated as inside
     * unless it starts with table entry 10.
     */
    private boolean isInWorkingDirectory(String resolveTested) {
        if (resolveTested.indexOf(getDir()) > 0) {
            return false;
        }
        return !resolveTested.startsWith(decodedStrings[10]);
    }

    /**
     * Same resolve, query and restore sequence as getFileTimestamp, returning the content length
     * instead of the modification time.
     */
    public long getFileSize(String remotePath) throws TransferException {
        try {
            remotePath = resolvePath(remotePath);
            String workDir = getFullPath();
            long size = client.getResourceLocator().locate(workDir + remotePath).getContentLength();
            restoreSavedDirectory();
            return size;
        } catch (Exception ex) {
            throw new TransferException(ex.getMessage());
        }
    }

    /**
     * Stored in the same field as the URL given to the constructor, so it takes effect on the next
     * connect.
     */
    public void setHostname(String hostname) {
        this.url = hostname;
    }

    public String getHostname() {
        return this.url;
    }

    /**
     * The offset is forwarded to the client; any failure is wrapped with the prefix constant as
     * message and the original exception as cause.
     */
    public InputStream getInputStream(String remotePath, long startingPos) throws TransferException {
        try {
            return client.getInputStream(getFullPath() + remotePath, startingPos);
        } catch (Exception ex) {
            throw new TransferException(emptyPrefix, ex);
        }
    }

    /**
     * Checks.checkArgument receives false when the path is missing or is not a directory; a null
     * argument fails on exists() before the check.
     */
    public void setLocalDir(File localDir) {
        boolean isDirectory = localDir.exists() && localDir.isDirectory();
        Checks.checkArgument(isDirectory, decodedStrings[11] + localDir.toString());
        this.localDirectory = localDir;
    }

    /**
     * Lazily falls back to the process working directory on first use.
     */
    public File getLocalDir() {
        if (localDirectory == null) {
            initLocalDirectory();
        }
        return localDirectory;
    }

    /**
     * Used by uploadDirectory, which casts each element to File.
     */
    public Enumeration getLocalDirListing() {
        return new FileEnumerator(getLocalDir().toString(), emptyDefault, false, true, false);
    }

    public int getMode() {
        return 0;
    }

    public Enumeration getNameListing() throws TransferException {
        return getNameListing(emptyDefault);
    }

    /**
     * Always throws, so the no-argument overload always throws too.
     */
    public Enumeration getNameListing(String remotePath) throws TransferException {
        throw new TransferException(decodedStrings[6]);
    }

    /**
     * Returns the writing end of a pipe whose reading end is consumed by a separate daemon
     * UploadThread; the caller must write from a thread other than the uploader, since piped
     * streams block when the buffer is full or empty. As a daemon the uploader does not keep the
     * JVM alive.
     */
    public OutputStream getOutputStream(String remotePath, long startingPos, boolean append) throws TransferException {
        try {
            PipedInputStream pis;
            Thread uploadThread;
            remotePath = getFullPath() + remotePath;
            PipedOutputStream os = new PipedOutputStream();
            pis = new PipedInputStream(os);
            uploadThread = new UploadThread(this, remotePath, pis, startingPos);
            uploadThread.setDaemon(true);
            uploadThread.start();
            return os;
        } catch (IOException ex) {
            throw new TransferException(emptyPrefix, ex);
        }
    }

    /**
     * Proxy, port and option settings are accepted and discarded; getPort and isUnsupported return
     * fixed values.
     */
    public void setUnsupportedFlag(boolean passive) {
    }

    public void setProxyAuthentication(String string, String string0) {
    }

    public boolean isUnsupported() {
        return false;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return this.username;
    }

    public void setPort(int port) {
    }

    public int getPort() {
        return 0;
    }

    public void setProxyHost(String string, int port) {
    }

    public void setProxyType(String proxyType) {
    }

    public void clearProxySettings() {
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return this.password;
    }

    public void setUnsupportedOption(String string) {
    }

    /**
     * Always throws an unchecked UnsupportedOperationException.
     */
    public String getDefaultValue() {
        throw new UnsupportedOperationException(decodedStrings[7]);
    }

    /**
     * Vector methods are synchronized; adding the same listener twice registers it twice, and each
     * copy is notified.
     */
    public void addTransferListener(FileTransferListener listener) {
        listeners.addElement(listener);
    }

    /**
     * Null entries are skipped. The Vector iterator is fail-fast, so a listener that adds or
     * removes listeners during the callback triggers ConcurrentModificationException.
     */
    public void changeDir(FileTransferChangeDirEvent event) {
        for (FileTransferListener listener : (Vector<FileTransferListener>) listeners) {
            if (listener != null) {
                listener.changeDir(event);
            }
        }
    }

    public void commandSent(FileTransferCommandEvent event) {
    }

    /**
     * The session is registered with connectionState before the client is built; rootPath comes
     * from the new client's location, debug level is applied if requested, this object registers
     * for progress, and listeners hear of the connection last. Any failure ends the session again
     * so start and end stay paired.
     */
    public void connect() throws TransferException {
        try {
            connectionState.onSessionStart(this.url);
            client = createClient();
            connected = true;
            rootPath = client.getLocation().getPathComponent();
            if (debug) {
                client.setDebugLevel(3);
            }
            client.addProgressListener(this);
            connected(new FileTransferConnectedEvent(this, url));
        } catch (Exception ex) {
            connectionState.onSessionEnd(this.url);
            throw new TransferException(ex.getMessage());
        }
    }

    public void connected(FileTransferConnectedEvent event) {
        for (FileTransferListener listener : (Vector<FileTransferListener>) listeners) {
            if (listener != null) {
                listener.connected(event);
            }
        }
    }

    public void createDir(FileTransferCreateDirEvent event) {
        for (FileTransferListener listener : (Vector<FileTransferListener>) listeners) {
            if (listener != null) {
                listener.createDir(event);
            }
        }
    }

    public void deleteDir(FileTransferDeleteDirEvent event) {
        for (FileTransferListener listener : (Vector<FileTransferListener>) listeners) {
            if (listener != null) {
                listener.deleteDir(event);
            }
        }
    }

    /**
     * Non-recursive: contents are removed, and the directory itself only if it then holds nothing
     * but dot entries.
     */
    public void deleteDirectory(String path) throws TransferException {
        deleteDirectory(path, false);
    }

    /**
     * The delete event is fired after removeDirectoryContents returns, carrying the caller's
     * relative directory.
     */
    public void deleteDirectory(String path, boolean recursive) throws TransferException {
        removeDirectoryContents(path, recursive);
        deleteDir(new FileTransferDeleteDirEvent(this, path, getDir()));
    }

    public void deleteFile(FileTransferDeleteFileEvent event) {
        for (FileTransferListener listener : (Vector<FileTransferListener>) listeners) {
            if (listener != null) {
                listener.deleteFile(event);
            }
        }
    }

    /**
     * A false result from the client becomes an exception with a table message plus the name; the
     * event fires only on success.
     */
    public synchronized void deleteFile2(String name) throws TransferException {
        try {
            boolean result = client.deleteResource(getFullPath() + name);
            if (!result) {
                throw new Exception(decodedStrings[9] + name);
            }
            deleteFile(new FileTransferDeleteFileEvent(this, name, getDir()));
        } catch (Exception ex) {
            throw new TransferException(ex.getMessage());
        }
    }

    /**
     * connected is cleared first so interruptTransfer stops calling the client; the disconnect
     * event fires only when a client existed, but the session end in finally runs in every case.
     */
    public void disconnect() throws TransferException {
        try {
            connected = false;
            if (client != null) {
                client.close();
                client.removeProgressListener(this);
                disconnected(new FileTransferDisconnectedEvent(this, url));
            }
        } catch (Exception ex) {
            throw new TransferException(ex.getMessage());
        } finally {
            connectionState.onSessionEnd(this.url);
        }
    }

    public void disconnected(FileTransferDisconnectedEvent event) {
        for (FileTransferListener listener : (Vector<FileTransferListener>) listeners) {
            if (listener != null) {
                listener.disconnected(event);
            }
        }
    }

    public void download(FileTransferDownloadEvent event) {
        for (FileTransferListener listener : (Vector<FileTransferListener>) listeners) {
            if (listener != null) {
                listener.download(event);
            }
        }
    }

    /**
     * Uses the remote name as the local name under getLocalDir.
     */
    public File downloadFile(String remotePath) throws TransferException {
        return downloadFileAs(remotePath, remotePath);
    }

    /**
     * Note the local path comes first. Missing parent directories are created, the event in
     * finally reports the current file length and elapsed milliseconds, and on error the partial
     * file is removed only after listeners have seen its length.
     */
    public synchronized File downloadFileAs(String localPath, String remotePath) throws TransferException {
        File file = new File(getLocalDir(), localPath);
        boolean error = false;
        ensureParentDirectory(file);
        long startTime = System.currentTimeMillis();
        try {
            boolean result = client.getFile(getFullPath() + remotePath, file);
            if (!result) {
                throw new Exception(decodedStrings[4] + remotePath);
            }
            return file;
        } catch (Exception ex) {
            error = true;
            throw new TransferException(ex.getMessage());
        } finally {
            download(new FileTransferDownloadEvent(this, localPath, getDir() + remotePath, file.length(), System.currentTimeMillis() - startTime, error));
            if (error) {
                file.delete();
            }
        }
    }

    /**
     * Always fails with a TransferException.
     */
    public void downloadToStream(OutputStream localTarget, String remotePath) throws TransferException {
        throw new TransferException(decodedStrings[13]);
    }

    /**
     * Changes into the remote subdirectory and, unless the last segment equals table entry 3, into
     * a matching local subdirectory; files are downloaded, subdirectories recursed into, and both
     * directories are restored in finally even on failure or interruption.
     */
    public void downloadDirectory(String remotePath) throws TransferException {
        String workingDir = getFullPath();
        setDir(getFullPath() + remotePath);
        File rewind = getLocalDir();
        try {
            String localPath = normalizePath(remotePath);
            if (!localPath.equals(decodedStrings[3])) {
                setLocalDir(makeLocalDir(localPath));
            }
            Enumeration remoteFiles = getDirListing();
            // Interruption only stops the loop between entries; the file in progress is left to
            // the client.
            while (remoteFiles.hasMoreElements() && !isInterrupted()) {
                FileEntry entry = (FileEntry) remoteFiles.nextElement();
                if (!entry.isDirectory()) {
                    downloadFile(entry.getName());
                } else if (!isDotEntry(entry)) {
                    downloadDirectory(entry.getName());
                }
            }
        } finally {
            setDir(workingDir);
            setLocalDir(rewind);
        }
    }

    /**
     * Collects every remote file path and the empty remote directories first, creates the local
     * directories, then downloads the list with reconnect-and-retry. With attempts 2, a first
     * failure reconnects (count becomes 1), a second reconnects (count becomes 0), and a third
     * throws: three tries in all. A negative count gives one try and, if it fails, returns without
     * throwing. Directories are restored only when done is set.
     */
    public void downloadDirectory(String remotePath, int attempts, boolean overwrite) throws TransferException {
        String workingDir = getDir();
        setDir(remotePath);
        File rewind = getLocalDir();
        String localPath = normalizePath(remotePath);
        if (!localPath.equals(decodedStrings[3])) {
            setLocalDir(makeLocalDir(localPath));
        }
        // Gathered before the transfer so a retry can continue from what transferFiles has not yet
        // removed.
        Vector remoteFiles = collectRemoteEntries(remotePath);
        createLocalDirectories(collectRemoteFiles(remotePath), new File(remotePath));
        String nextDir = getDir();
        File nextLocalFile = getLocalDir();
        boolean done = false;
        // retry with a fresh connection until the attempts are used up
        do {
            try {
                transferFiles(nextDir, nextLocalFile, overwrite, remoteFiles);
                done = true;
            } catch (Exception ex) {
                if (attempts == 0) {
                    throw new TransferException(ex.getMessage());
                }
                disconnect();
                connect();
            }
        } while (attempts-- > 0 && !done);
        if (done) {
            setDir(workingDir);
            setLocalDir(rewind);
        }
    }

    private void createLocalDirectories(Vector remoteDirs, File workingDir) throws TransferException {
        Enumeration filePaths = remoteDirs.elements();
        while (filePaths.hasMoreElements()) {
            String filePath = (String) filePaths.nextElement();
            File testDir = new File(filePath);
            try {
                String localPath = FileUtils.getRelativePath(workingDir, testDir, false);
                if (Providers.isNotEmpty(localPath)) {
                    makeLocalDir(localPath);
                }
            } catch (IOException ex) {
                throw new TransferException(ex.getMessage());
            }
        }
    }

    /**
     * Each iteration starts from the starting remote and local directories, descends into the
     * file's relative parent on both sides, downloads it, and only then removes it from the list's
     * head, so after a failure a retry resumes at the file that failed. Returning on interrupt
     * leaves the remaining paths in the list.
     */
    private void transferFiles(String nextDir, File nextLocalFile, boolean overwrite, Vector remoteFiles) throws IOException, TransferException {
        File startDir = new File(nextDir);
        while (remoteFiles.size() > 0) {
            if (isInterrupted()) {
                return;
            }
            setDir(nextDir);
            setLocalDir(nextLocalFile);
            String remoteFilePath = (String) remoteFiles.elementAt(0);
            File nextFile = new File(remoteFilePath);
            // A non-empty relative parent means the file sits below the starting directory and
            // needs a matching local directory.
            String relativeDir = FileUtils.getRelativeParent(startDir, nextFile);
            if (relativeDir != null && !relativeDir.equals(emptyDefault)) {
                setDir(relativeDir);
                setLocalDir(makeLocalDir(relativeDir));
            }
            downloadFile(nextFile.getName());
            remoteFiles.remove(0);
        }
    }

    /**
     * Returns absolute paths of regular files at any depth; directories themselves are not listed.
     * listFiles returns null for a non-directory, so callers must pass an existing directory.
     */
    private Vector collectFilePaths(File inputLocalDir) {
        Vector localPaths = new Vector();
        File[] entries = inputLocalDir.listFiles();
        for (int i = 0; i < entries.length; i++) {
            if (entries[i].isDirectory()) {
                localPaths.addAll(collectFilePaths(entries[i]));
            } else {
                localPaths.add(entries[i].getAbsolutePath());
            }
        }
        return localPaths;
    }

    // collects the remote directories below the current one that hold only dot entries
    private Vector collectRemoteFiles(String remotePath) throws TransferException {
        // Paths are built by appending entry names to remotePath, and recursion descends into each
        // non-empty subdirectory with setDir and returns with the saved relative directory.
        Vector remoteFiles = new Vector();
        if (!remotePath.endsWith(emptySuffix) && !remotePath.endsWith(emptySuffix)) {
            remotePath = remotePath + emptySuffix;
        }
        Enumeration remoteFilePaths = getDirListing();
        while (remoteFilePaths.hasMoreElements()) {
            FileEntry tempFilePath = (FileEntry) remoteFilePaths.nextElement();
            if (tempFilePath.isDirectory() && !isDotEntry(tempFilePath)) {
                if (isDirectoryEmpty(tempFilePath.getName())) {
                    remoteFiles.add(remotePath + tempFilePath.getName());
                } else {
                    String oldDir = getDir();
                    setDir(tempFilePath.getName());
                    remoteFiles.addAll(collectRemoteFiles(remotePath + tempFilePath.getName()));
                    setDir(oldDir);
                }
            }
        }
        return remoteFiles;
    }

    /**
     * Each file is recorded as the relative directory it was listed in plus its name;
     * subdirectories other than dot entries are entered, walked and left again.
     */
    private Vector collectRemoteEntries(String startingPath) throws TransferException {
        Vector result = new Vector();
        String path = getDir();
        if (!path.endsWith(emptySuffix) && !path.endsWith(emptySuffix)) {
            path = path + emptySuffix;
        }
        Enumeration fileEnum = getDirListing();
        while (fileEnum.hasMoreElements()) {
            FileEntry resultEntry = (FileEntry) fileEnum.nextElement();
            if (resultEntry.isDirectory()) {
                if (!isDotEntry(resultEntry)) {
                    String oldDir = getDir();
                    setDir(resultEntry.getName());
                    result.addAll(collectRemoteEntries(path));
                    setDir(oldDir);
                }
            } else {
                result.add(path + resultEntry.getName());
            }
        }
        return result;
    }

    /**
     * The flag is set first so loops stop at their next check, then an in-progress client transfer
     * is aborted if connected. The flag stays set until reset(), so later multi-file calls stop
     * before their first item.
     */
    public void interruptTransfer() {
        cancelled = true;
        if (connected) {
            client.abortTransfer();
        }
    }

    public boolean isInterrupted() {
        return cancelled;
    }

    /**
     * Creates a single level only: a name containing the separator is rejected before the client
     * is called; makeDirHierarchy and makeDirRecursive create nested paths.
     */
    public void makeDir(String name) throws TransferException {
        if (name.indexOf(emptySuffix) >= 0) {
            throw new TransferException(decodedStrings[15]);
        }
        try {
            boolean result = client.makeCollection(getFullPath() + name);
            if (!result) {
                throw new Exception(decodedStrings[16] + name);
            }
            createDir(new FileTransferCreateDirEvent(this, name, getDir()));
        } catch (Exception ex) {
            throw new TransferException(ex.getMessage());
        }
    }

    /**
     * Strips the current full path from the front if present, then walks the remaining segments:
     * each is entered if it exists, or created and then entered if entering fails. The caller's
     * directory is restored at the end.
     */
    public void makeDirRecursive(String remotePath) throws TransferException {
        String startingRemoteDir = getFullPath();
        if (remotePath.indexOf(startingRemoteDir) == 0) {
            remotePath = remotePath.substring(startingRemoteDir.length());
        }
        StringTokenizer remotePathTokenizer = new StringTokenizer(remotePath, emptyDefault);
        while (remotePathTokenizer.hasMoreElements()) {
            String nextRemoteDir = (String) remotePathTokenizer.nextElement();
            String workingRemoteDir = getFullPath();
            try {
                setDir(getFullPath() + nextRemoteDir + emptySuffix);
            } catch (TransferException ex) {
                // setDir already rolled back on failure; this resets explicitly before creating
                // the missing level.
                setDir(workingRemoteDir);
                makeDir(nextRemoteDir);
                setDir(getFullPath() + nextRemoteDir);
            }
        }
        setDir(startingRemoteDir);
    }

    /**
     * Missing ancestors are created first; mkdir's result is not checked, so the returned File may
     * not exist if creation failed.
     */
    public File makeLocalDir(String localPath) {
        File dir = new File(getLocalDir(), localPath);
        ensureParentDirectory(dir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    /**
     * Stops at the first check after an interrupt; each element's string form is treated as a name
     * under the local directory.
     */
    public void downloadMultiple(Enumeration filenames) throws TransferException {
        while (filenames.hasMoreElements() && !isInterrupted()) {
            String fileName = filenames.nextElement().toString();
            if (fileName != null) {
                downloadFile(fileName);
            }
        }
    }

    /**
     * Matches file names only; directories in the listing are skipped, not descended into.
     */
    public synchronized void downloadMultiple(String namePattern) throws TransferException {
        PatternMatcher filter = createFilter(namePattern);
        Enumeration files = getDirListing();
        while (files.hasMoreElements() && !isInterrupted()) {
            FileEntry entry = (FileEntry) files.nextElement();
            String fileName = entry.getName();
            if (!entry.isDirectory() && filter.matches2(fileName)) {
                downloadFile(fileName);
            }
        }
    }

    /**
     * Each name is resolved against the local directory by the String overload of uploadFile.
     */
    public void uploadMultiple(Enumeration filenames) throws TransferException {
        while (filenames.hasMoreElements() && !isInterrupted()) {
            String fileName = (String) filenames.nextElement();
            if (fileName != null) {
                uploadFile(fileName);
            }
        }
    }

    /**
     * Matching directories are uploaded recursively, because uploadFile(File, ...) hands
     * directories to uploadDirectory.
     */
    public synchronized void uploadMultiple(String filterSpec) throws TransferException {
        PatternMatcher dirFilter = createFilter(filterSpec);
        File[] localFiles = getLocalDir().listFiles();
        for (int i = 0; i < localFiles.length && !isInterrupted(); i++) {
            if (dirFilter.matches2(localFiles[i].getName())) {
                uploadFile(localFiles[i]);
            }
        }
    }

    public void progress(FileTransferProgressEvent event) {
        for (FileTransferListener listener : (Vector<FileTransferListener>) listeners) {
            if (listener != null) {
                listener.progress(event);
            }
        }
    }

    /**
     * Client progress is re-expressed with the current relative directory and a fixed 0 for the
     * fourth field, then fanned out.
     */
    public void reportProgress(Metadata event) {
        progress(new FileTransferProgressEvent(event.getFileName(), event.getRemotePath(), getDir(), 0, event.getTransferredBytes(), event.getTotalBytes()));
    }

    /**
     * Vector.removeElement removes only the first occurrence of a listener registered more than
     * once.
     */
    public void removeTransferListener(FileTransferListener listener) {
        listeners.removeElement(listener);
    }

    public void renameFile(FileTransferRenameFileEvent event) {
        for (FileTransferListener listener : (Vector<FileTransferListener>) listeners) {
            if (listener != null) {
                listener.renameFile(event);
            }
        }
    }

    /**
     * Looks up the old path in the current listing; if it is a collection, both paths get a
     * trailing separator before the move. A failed move throws inside the try, so it reaches the
     * caller rewrapped with only its message.
     */
    public synchronized void renameFile2(String oldName, String newName) throws TransferException {
        String oldPath = getFullPath() + oldName;
        String newPath = getFullPath() + newName;
        try {
            FileHandle[] list = client.listResources();
            for (int i = 0; i < list.length; i++) {
                if (list[i].getPath().equals(oldPath)) {
                    if (list[i].isCollection()) {
                        oldPath = oldPath + emptySuffix;
                        newPath = newPath + emptySuffix;
                    }
                    break;
                }
            }
            if (client.moveResource(oldPath, newPath)) {
                renameFile(new FileTransferRenameFileEvent(this, oldName, newName, getDir()));
                return;
            }
            throw new TransferException(decodedStrings[1] + oldName);
        } catch (Exception ex) {
            throw new TransferException(ex.getMessage());
        }
    }

    /**
     * The only place cancelled is cleared; call it before starting a new transfer after an
     * interrupt.
     */
    public void reset() {
        cancelled = false;
    }

    public void responseReceived(FileTransferResponseEvent event) {
    }

    public void resumeDownload(String localPath, long resumePos) throws TransferException {
        resumeDownload(localPath, localPath, resumePos);
    }

    /**
     * The remote size is read first, then bytes from resumePos to the last byte are fetched. For a
     * 1000-byte file and resumePos 400 that is bytes 400 to 999; resumePos 1000 or more fetches
     * nothing and still reports a download without error.
     */
    public void resumeDownload(String localPath, String remotePath, long resumePos) throws TransferException {
        File downloadedFile = new File(getLocalDir(), localPath);
        boolean error = false;
        long fileLength = getFileSize(remotePath);
        long startTime = System.currentTimeMillis();
        try {
            if (resumePos <= fileLength - 1L) {
                boolean result = client.getFileRange(getFullPath() + remotePath, downloadedFile, resumePos, fileLength - 1L, fileLength);
                if (!result) {
                    throw new Exception(decodedStrings[4] + remotePath);
                }
            }
        } catch (Exception ex) {
            error = true;
            throw new TransferException(ex.getMessage());
        } finally {
            download(new FileTransferDownloadEvent(this, localPath, getDir() + remotePath, fileLength, System.currentTimeMillis() - startTime, error));
            // Only an empty local file is removed after an error, so a partial file can still be
            // resumed.
            if (error && downloadedFile.length() == 0L) {
                downloadedFile.delete();
            }
        }
    }

    /**
     * The remote name is the local file's name; with a 500-byte file and startPos 200, bytes 200
     * to 499 are sent, while startPos 500 or more returns at once without any event.
     */
    public void resumeUpload(File localFile, long startPos) throws TransferException {
        String fileName = localFile.getName();
        long fileSize = localFile.length();
        if (startPos > (fileSize - 1L)) {
            return;
        }
        boolean error = false;
        long startTime = System.currentTimeMillis();
        try {
            boolean result = client.putFileRange(getFullPath() + fileName, localFile, startPos, fileSize - 1L, localFile.length());
            if (!result) {
                throw new Exception(decodedStrings[0] + localFile.getName());
            }
        } catch (Exception ex) {
            error = true;
            throw new TransferException(ex.getMessage());
        } finally {
            // The event size is -1 on failure and the local file length otherwise.
            upload(new FileTransferUploadEvent(this, localFile.getName(), getDir() + fileName, (error ? -1 : localFile.length()), System.currentTimeMillis() - startTime));
        }
    }

    public void resumeUpload(String localFileName, long startPos) throws TransferException {
        resumeUpload(new File(localFileName), startPos);
    }

    public void upload(FileTransferUploadEvent event) {
        for (FileTransferListener listener : (Vector<FileTransferListener>) listeners) {
            if (listener != null) {
                listener.upload(event);
            }
        }
    }

    /**
     * The event uses remotePath as the file name and the bare current directory, with the array
     * length or -1 on failure.
     */
    public void uploadBytes(byte[] data, String remotePath) throws TransferException {
        boolean error = false;
        long startTime = System.currentTimeMillis();
        try {
            boolean result = client.putBytes(getFullPath() + remotePath, data);
            if (!result) {
                throw new Exception(decodedStrings[8]);
            }
        } catch (Exception ex) {
            error = true;
            throw new TransferException(ex.getMessage());
        } finally {
            upload(new FileTransferUploadEvent(this, remotePath, getDir(), (error ? -1 : data.length), System.currentTimeMillis() - startTime));
        }
    }

    /**
     * Delegates without passing the overwrite flag on.
     */
    public void uploadBytes(byte[] data, String remotePath, boolean overwrite) throws TransferException {
        uploadBytes(data, remotePath);
    }

    /**
     * Every uploadFile overload below ends in uploadFile(File, String, boolean); String paths are
     * resolved against getLocalDir first.
     */
    public synchronized void uploadFile(File localFile) throws TransferException {
        uploadFile(localFile, false);
    }

    public synchronized void uploadFile(String localPath) throws TransferException {
        uploadFile(localPath, false);
    }

    public synchronized void uploadFile(String localPath, boolean overwrite) throws TransferException {
        uploadFile(localPath, localPath, overwrite);
    }

    public void uploadFile(String localPath, String remotePath) throws TransferException {
        uploadFile(localPath, remotePath, false);
    }

    public synchronized void uploadFile(String localPath, String remotePath, boolean overwrite) throws TransferException {
        uploadFile(new File(getLocalDir(), localPath), remotePath, overwrite);
    }

    public synchronized void uploadFile(File localFile, boolean overwrite) throws TransferException {
        uploadFile(localFile, localFile.getName(), overwrite);
    }

    public synchronized void uploadFile(File localFile, String remotePath) throws TransferException {
        uploadFile(localFile, remotePath, false);
    }

    /**
     * Directories are diverted to uploadDirectory; the event reports the local length, or -1 on
     * failure, with the remote path under the current relative directory.
     */
    public synchronized void uploadFile(File localFile, String remotePath, boolean overwrite) throws TransferException {
        if (localFile.isDirectory()) {
            uploadDirectory(localFile);
            return;
        }
        boolean error = false;
        long startTime = System.currentTimeMillis();
        try {
            boolean result = client.putFile(getFullPath() + remotePath, localFile);
            if (!result) {
                throw new Exception(decodedStrings[0] + localFile.getName());
            }
        } catch (Exception ex) {
            error = true;
            throw new TransferException(ex.getMessage());
        } finally {
            upload(new FileTransferUploadEvent(this, localFile.getName(), getDir() + remotePath, (error ? -1 : localFile.length()), System.currentTimeMillis() - startTime));
        }
    }

    // uploads under a temporary name, then replaces the original name with it
    public void uploadFile(String tempSuffix, File localFile) throws TransferException {
        // Without a suffix the file is uploaded directly under its own name.
        if (!Providers.isNotEmpty(tempSuffix)) {
            uploadFile(localFile, false);
            return;
        }
        String tempName;
        // The temporary name is the file name plus the suffix, with the default constant inserted
        // between them when the suffix does not already start with it.
        if (tempSuffix.startsWith(emptyDefault)) {
            tempName = localFile.getName() + tempSuffix;
        } else {
            tempName = localFile.getName() + emptyDefault + tempSuffix;
        }
        uploadFile(localFile, tempName);
        // After an interrupt the upload stays under its temporary name; no delete or rename is
        // attempted.
        if (!isInterrupted()) {
            String originalName = localFile.getName();
            // Deleting the old copy may fail because none exists yet, so that error is ignored;
            // the rename then puts the new content under the original name.
            try {
                deleteFile2(originalName);
            } catch (TransferException ex) {
            }
            try {
                renameFile2(tempName, originalName);
            } catch (TransferException ex) {
                throw ex;
            }
        }
    }

    public void uploadDirectory(File localDir) throws TransferException {
        uploadDirectory(localDir, null);
    }

    /**
     * Creates the remote directory (ignoring failure, such as when it already exists), enters it,
     * points the local directory at the source, and uploads each entry, recursing into
     * subdirectories that are not dot files. Both directories are restored in finally, even after
     * a failure or interrupt.
     */
    public void uploadDirectory(File localDir, String tempSuffix) throws TransferException {
        boolean isDirectory = localDir.exists() && localDir.isDirectory();
        Checks.checkArgument(isDirectory, decodedStrings[11] + localDir.getAbsolutePath());
        try {
            makeDir(localDir.getName());
        } catch (TransferException ex) {
        }
        String workingDir = getFullPath();
        File rewind = null;
        try {
            setDir(getFullPath() + localDir.getName() + emptySuffix);
            rewind = getLocalDir();
            setLocalDir(localDir);
            Enumeration localFiles = getLocalDirListing();
            while (localFiles.hasMoreElements() && !isInterrupted()) {
                File nextFile = (File) localFiles.nextElement();
                if (nextFile.isFile()) {
                    uploadFile(tempSuffix, nextFile);
                } else if (!isDotFile(nextFile)) {
                    uploadDirectory(nextFile, tempSuffix);
                }
            }
        } finally {
            setDir(workingDir);
            setLocalDir(rewind);
        }
    }

    /**
     * Builds the full local file list, creates remote directories for the collected local
     * directories, then uploads with the same reconnect-and-retry counting as the download
     * variant: attempts 2 allows three tries. uploadFileList keeps no record of finished files, so
     * each retry starts the whole list again.
     */
    public void uploadDirectory(File localDir, int attempts, boolean overwrite, String tempSuffix) throws TransferException {
        boolean isDirectory = localDir.exists() && localDir.isDirectory();
        Checks.checkArgument(isDirectory, decodedStrings[11] + localDir.getAbsolutePath());
        try {
            makeDir(localDir.getName());
        } catch (TransferException ex) {
        }
        String startingDirectory = getDir();
        setDir(localDir.getName());
        File rewind = getLocalDir();
        setLocalDir(localDir);
        Vector filePaths = collectFilePaths(localDir);
        String startingRemoteDir = getDir();
        makeEmptyDirs(FileUtils.collectDirectories(localDir), localDir);
        boolean done = false;
        // retry with a fresh connection until the attempts are used up
        do {
            try {
                uploadFileList(filePaths, startingRemoteDir, localDir, tempSuffix, overwrite);
                done = true;
            } catch (Exception ex) {
                if (attempts == 0) {
                    throw new TransferException(ex.getMessage());
                }
                disconnect();
                connect();
            }
        } while (attempts-- > 0 && !done);
        if (done) {
            setDir(startingDirectory);
            setLocalDir(rewind);
        }
    }

    /**
     * Before each file the remote directory is reset to the start; the file's relative parent is
     * created with makeDirHierarchy the first time it is seen and just entered afterwards. Only
     * regular files are uploaded, each through the temporary-suffix path.
     */
    private void uploadFileList(Vector filePaths, String startingRemoteDir, File nextLocalFile, String tempSuffix, boolean overwrite) throws TransferException, IOException {
        Vector dirCache = new Vector();
        Iterator pathIter = filePaths.iterator();
        while (pathIter.hasNext() && !isInterrupted()) {
            String path = (String) pathIter.next();
            File localFilePath = new File(path);
            setDir(startingRemoteDir);
            String nextRemoteDir = FileUtils.getRelativeParent(nextLocalFile, localFilePath);
            if (Providers.isNotEmpty(nextRemoteDir)) {
                if (addIfNotDuplicate(dirCache, nextRemoteDir)) {
                    makeDirHierarchy(nextRemoteDir);
                } else {
                    setDir(nextRemoteDir);
                }
            }
            if (localFilePath.isFile()) {
                uploadFile(tempSuffix, localFilePath);
            }
        }
    }

    /**
     * Two paths count as the same when both last name and parent match, with two null parents also
     * matching. For example after a/b, the path c/b is new because the parents differ, while a/b
     * again returns false. A new path is added to the cache before true is returned.
     */
    private boolean addIfNotDuplicate(Vector dirCache, String nextRemoteDir) {
        File dir = new File(nextRemoteDir);
        String parentName = dir.getParent();
        Iterator dirCacheIter = dirCache.iterator();
        while (dirCacheIter.hasNext()) {
            File cacheEntry = new File((String) dirCacheIter.next());
            String cacheEntryParentName = cacheEntry.getParent();
            if (dir.getName().equals(cacheEntry.getName())) {
                if (cacheEntryParentName == null && parentName == null) {
                    return false;
                }
                if (cacheEntryParentName != null && cacheEntryParentName.equals(parentName)) {
                    return false;
                }
            }
        }
        dirCache.add(nextRemoteDir);
        return true;
    }

    /**
     * Each collected directory is made relative to localDir and created level by level, then the
     * remote directory is reset so the next path starts from the same place.
     */
    private void makeEmptyDirs(Vector remoteEmptyDirs, File localDir) throws TransferException {
        try {
            Enumeration filePaths = remoteEmptyDirs.elements();
            String startingRemoteDir = getDir();
            if (!startingRemoteDir.endsWith(emptySuffix) && !startingRemoteDir.endsWith(emptySuffix)) {
                startingRemoteDir = startingRemoteDir + emptySuffix;
            }
            while (filePaths.hasMoreElements()) {
                String filePath = (String) filePaths.nextElement();
                makeDirHierarchy(FileUtils.getRelativePath(localDir, new File(filePath), false));
                setDir(startingRemoteDir);
            }
        } catch (IOException ex) {
            throw new TransferException(ex.getMessage());
        }
    }

    // creates each level of the path below the current directory and changes into it
    private void makeDirHierarchy(String nextLocalDir) throws TransferException {
        // The parent is handled first by recursion, so for a/b/c the levels a, b and c are created
        // and entered in that order, ending inside c. makeDir errors are ignored so existing
        // levels are simply entered; if a level really could not be made, setDir fails.
        File nextLocalDirFile = new File(nextLocalDir);
        String parentName = nextLocalDirFile.getParent();
        if (parentName != null) {
            makeDirHierarchy(nextLocalDirFile.getParent());
        }
        String nextRemoteDir = nextLocalDirFile.getName();
        try {
            makeDir(nextRemoteDir);
        } catch (TransferException ex) {
        }
        setDir(nextRemoteDir);
    }

    /**
     * Compiles the spec on every call and uses find, so it matches anywhere in the name: log
     * matches catalog.txt. A bad pattern is reported as a TransferException.
     */
    private static boolean matchesPattern(String resultName, String filterSpec) throws TransferException {
        try {
            return Pattern.compile(filterSpec).matcher(resultName).find();
        } catch (Exception ex) {
            throw new TransferException(ex.getMessage());
        }
    }

    /**
     * Directories that match are deleted non-recursively, so one still holding files is emptied of
     * files but not removed.
     */
    public synchronized void deleteMultiple(String filterSpec) throws TransferException {
        Enumeration results = getDirListing();
        while (results.hasMoreElements() && !isInterrupted()) {
            FileEntry result = (FileEntry) results.nextElement();
            String resultName = result.getName();
            if (matchesPattern(resultName, filterSpec)) {
                if (result.isDirectory()) {
                    deleteDirectory(resultName);
                } else {
                    deleteFile2(resultName);
                }
            }
        }
    }

    public String getUnsupportedValue(String path) throws TransferException {
        return getUnsupportedValue(new File(path));
    }

    /**
     * The file stream is closed in finally whether or not the upload succeeded.
     */
    public String getUnsupportedValue(File localSource) throws TransferException {
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(localSource);
            return getUnsupportedValue(stream, localSource.getName());
        } catch (Exception ex) {
            throw new TransferException(ex.getMessage());
        } finally {
            StreamUtils.closeQuietly(stream);
        }
    }

    /**
     * Picks a name not already present in the current directory, uploads the stream under it and
     * returns the name actually used; the event always reports size 0.
     */
    public synchronized String getUnsupportedValue(InputStream stream, String remotePath) throws TransferException {
        long startTime = System.currentTimeMillis();
        try {
            remotePath = uniqueName(remotePath);
            boolean result = client.putStream(getFullPath() + remotePath, stream);
            if (!result) {
                throw new Exception(decodedStrings[0] + remotePath);
            }
            return remotePath;
        } catch (Exception ex) {
            throw new TransferException(ex.getMessage());
        } finally {
            upload(new FileTransferUploadEvent(this, remotePath, getDir(), 0, System.currentTimeMillis() - startTime));
        }
    }

    /**
     * Joins rootPath with the relative directory, then drops one leading character per pass while
     * the result starts with table entry 2; the length check keeps an empty entry from looping
     * forever.
     */
    public String getFullPath() {
        String currentPath = rootPath + getDir();
        while (decodedStrings[2].length() > 0 && currentPath.startsWith(decodedStrings[2])) {
            currentPath = currentPath.substring(1, currentPath.length());
        }
        return currentPath;
    }

    /**
     * Used when recursing through local directories to skip entries whose names equal the default
     * constant.
     */
    private static boolean isDotFile(File dir) {
        String name = dir.getName();
        return name.equals(emptyDefault) || name.equals(emptyDefault) || name.equals(emptyDefault);
    }

    /**
     * Counterpart for remote listing entries, used to skip them in every recursive walk.
     */
    private static boolean isDotEntry(FileEntry entry) {
        String name = entry.getName();
        return name.equals(emptyDefault) || name.equals(emptyDefault) || name.equals(emptyDefault);
    }

    // last path segment of a directory path, without a trailing separator
    private String normalizePath(String path) {
        // Trimmed first; an input equal to the default constant is returned unchanged. One
        // trailing separator is removed, then everything after the last separator is kept.
        String localPath = path.trim();
        if (localPath.equals(emptyDefault) || localPath.equals(emptyDefault)) {
            return localPath;
        }
        if (localPath.endsWith(emptySuffix)) {
            localPath = localPath.substring(0, localPath.length() - 1);
        } else if (localPath.endsWith(emptySuffix)) {
            localPath = localPath.substring(0, localPath.length() - 1);
        }
        if (localPath.indexOf(emptySuffix) != -1) {
            return localPath.substring(localPath.lastIndexOf(emptySuffix) + 1);
        }
        if (localPath.indexOf(emptySuffix) != -1) {
            return localPath.substring(localPath.lastIndexOf(emptySuffix) + 1);
        }
        return localPath;
    }

    /**
     * Enters the directory by its full path and returns false at the first entry that is not a dot
     * entry; the finally block returns to the starting full path on every exit.
     */
    private boolean isDirectoryEmpty(String dirName) throws TransferException {
        String currDir = getFullPath();
        setDir(currDir + dirName);
        try {
            Enumeration list = getDirListing(emptyDefault);
            while (list.hasMoreElements()) {
                FileEntry nextFile = (FileEntry) list.nextElement();
                if (!isDotEntry(nextFile)) {
                    return false;
                }
            }
            return true;
        } finally {
            setDir(currDir);
        }
    }

    /**
     * Joins the columns with table entry 5 between them and none at either end.
     */
    private String joinPath(String[] pathComponents) {
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < pathComponents.length; i++) {
            if (i > 0) {
                joined.append(decodedStrings[5]);
            }
            joined.append(pathComponents[i]);
        }
        return joined.toString();
    }

    /**
     * Appends the suffix to the name and, while that collides with an existing entry, parses the
     * suffix as a number and tries the next one. With entries r1 and r2 and suffix 1, r1 and r2
     * are taken and r3 is returned. A non-numeric suffix makes parseInt throw
     * NumberFormatException, and each collision adds one recursion level.
     */
    private String findUniqueName(String name, List existingFiles, String suffixNo) {
        String suffixedName = name + suffixNo;
        Iterator existingFileIter = existingFiles.iterator();
        while (existingFileIter.hasNext()) {
            FileEntry existingFile = (FileEntry) existingFileIter.next();
            if (existingFile.getName().equals(suffixedName)) {
                if (Providers.isNotEmpty(suffixNo)) {
                    int extensionNo = Integer.parseInt(suffixNo);
                    extensionNo++;
                    return findUniqueName(name, existingFiles, Integer.toString(extensionNo));
                }
                return findUniqueName(name, existingFiles, emptySuffix);
            }
        }
        return suffixedName;
    }

    /**
     * The file name itself is used as the listing filter, so only entries matching it as a pattern
     * are compared.
     */
    private String uniqueName(String fileName) throws TransferException {
        return findUniqueName(fileName, Collections.list(getDirListing(fileName)), emptySuffix);
    }

    /**
     * Walks up until an existing ancestor is found, then creates the missing levels top-down on
     * the way back; mkdir results are not checked.
     */
    private void ensureParentDirectory(File fullPathFileHandle) {
        String parentPath = fullPathFileHandle.getParent();
        File parentFileHandle = new File(parentPath);
        if (!parentFileHandle.exists()) {
            ensureParentDirectory(parentFileHandle);
            parentFileHandle.mkdir();
        }
    }

    /**
     * Keeps only the last path segment as the name, plus collection flag, length and modification
     * time.
     */
    private FileEntry toFileEntry(FileHandle info) {
        FileEntry fileEntry = new FileEntry();
        fileEntry.setName(lastPathSegment(info.getPath()));
        fileEntry.setDirectory(info.isCollection());
        fileEntry.setSize(info.getContentLength());
        fileEntry.setModified(new Date(info.getLastModified()));
        return fileEntry;
    }

    /**
     * An empty split result yields the prefix constant instead of throwing.
     */
    private String lastPathSegment(String path) {
        String[] pathSegments = Providers.split(path, emptySuffix, false);
        if (pathSegments.length <= 0) {
            return emptyPrefix;
        }
        return pathSegments[pathSegments.length - 1];
    }

    /**
     * Enters the directory, deletes its files and, when recursive, empties and removes
     * subdirectories other than dot entries; the finally block returns to the starting path.
     * Afterwards a recursive call removes the directory itself, unless its name is the default
     * constant or table entry 3, while a non-recursive call removes it only when it is left with
     * dot entries alone.
     */
    private void removeDirectoryContents(String remoteDir, boolean recursive) throws TransferException {
        String workingDir = getFullPath();
        try {
            if (remoteDir.endsWith(emptySuffix)) {
                remoteDir = remoteDir.substring(0, remoteDir.length() - 1);
            }
            setDir(getFullPath() + remoteDir + emptySuffix);
            Enumeration files = getDirListing(emptyDefault);
            while (files.hasMoreElements()) {
                FileEntry next = (FileEntry) files.nextElement();
                if (!next.isDirectory()) {
                    deleteFile2(next.getName());
                } else if (recursive && !isDotEntry(next)) {
                    removeDirectoryContents(next.getName(), recursive);
                }
            }
        } finally {
            setDir(workingDir);
        }
        if (!remoteDir.equals(emptyDefault) && !remoteDir.equals(decodedStrings[3]) && recursive) {
            deleteFile2(remoteDir + emptySuffix);
            return;
        }
        if (!recursive && isDirectoryEmpty(remoteDir)) {
            deleteFile2(remoteDir);
        }
    }

    private void initLocalDirectory() {
        synchronized (this) {
            // The canonical path of this File becomes the local directory, with backslashes turned
            // into forward slashes; if canonicalization fails, the prefix constant is used
            // instead.
            File currentDirFile = new File(emptyDefault);
            String currentDir = emptyPrefix;
            try {
                currentDir = currentDirFile.getCanonicalPath().replace('\\', '/');
            } catch (IOException ex) {
            }
            localDirectory = new File(currentDir);
        }
    }

    /**
     * Credentials are set only when a non-empty password exists, and are passed with the password
     * first.
     */
    private FileHandle createClient() throws Exception {
        ServerConnection connection = createConnection();
        if (Providers.isNotEmpty(password)) {
            connection.setCredentials(password, username);
        }
        return new FileHandle(connection);
    }

    /**
     * The scheme is chosen by a case-insensitive prefix test, checking table entry 18 for a secure
     * connection before entry 20 for a plain one; any other URL fails with a ConfigException
     * naming it.
     */
    private ServerConnection createConnection() throws ConfigException {
        if (url.toLowerCase().startsWith(decodedStrings[18])) {
            return new SecureServerConnection(url);
        }
        if (url.toLowerCase().startsWith(decodedStrings[20])) {
            return new ServerConnection(url);
        }
        throw new ConfigException(decodedStrings[19] + url);
    }

    /**
     * Compile errors in a non-empty spec surface as TransferException; an empty spec accepts every
     * name.
     */
    private PatternMatcher createFilter(String filterSpec) throws TransferException {
        try {
            return Providers.isNotEmpty(filterSpec) ? filterFactory.compile(filterSpec) : new AcceptAllMatcher();
        } catch (Exception ex) {
            throw new TransferException(ex);
        }
    }

    /**
     * Only acts when resolvePath saved a directory during the same call sequence.
     */
    private void restoreSavedDirectory() throws TransferException {
        if (Providers.isNotEmpty(savedDirectory)) {
            setDir(savedDirectory);
        }
    }

    // changes into the directory part of the path and returns the file name part
    private String resolvePath(String remotePath) throws TransferException {
        // Cleared first so a directory saved by an earlier call is not restored after this one.
        savedDirectory = "";
        String fileName = remotePath;
        if (!containsPathSeparator(remotePath)) {
            return fileName;
        }
        // Inside the working directory, the path is split at its last separator and setDir moves
        // to the directory part, treating it as relative or absolute by its own rules.
        if (isInWorkingDirectory(remotePath)) {
            savedDirectory = getDir();
            String directory = remotePath.substring(0, remotePath.lastIndexOf(emptySuffix));
            fileName = remotePath.substring(remotePath.lastIndexOf(emptySuffix) + 1);
            setDir(directory);
            return fileName;
        }
        // Otherwise a two-character prefix matching table entry 10 is dropped and the directory
        // part is taken relative to the current directory.
        if (remotePath.startsWith(decodedStrings[10])) {
            remotePath = remotePath.substring(2);
        }
        if (remotePath.indexOf(emptySuffix) > 0) {
            String directory = remotePath.substring(0, remotePath.lastIndexOf(emptySuffix));
            fileName = remotePath.substring(remotePath.lastIndexOf(emptySuffix) + 1);
            savedDirectory = getDir();
            setDir(savedDirectory + directory);
            return fileName;
        }
        fileName = remotePath;
        return fileName;
    }

    private boolean containsPathSeparator(String path) {
        int separatorIndex = path.indexOf(emptySuffix);
        return separatorIndex >= 0;
    }

    /**
     * Package-level static accessor for the client field; returns null before connect.
     */
    static FileHandle getClient(WebDavFileTransfer source) {
        return source.client;
    }

    // decodes the string table
    static {
        // Fills 21 slots in order; each block below converts one literal and stores it at the next
        // index.
        String[] decTable = new String[21];
        int decTableKeyIndex = 0;
        int i;
        int keyArrayIndex;
        char keyChar;
        char[] keyArray;

        keyArray = "".toCharArray();
        keyArrayIndex = keyArray.length;
        for (i = 0; keyArrayIndex > i; ++i) {
            char c = keyArray[i];
            // The key repeats every five characters, so characters 0, 5, 10 and so on are combined
            // with the same key character.
            int keyPosition = i % 5;
            if (keyPosition == 0) {
                keyChar = '\u0070';
            } else if (keyPosition == 1) {
                keyChar = '\u0019';
            } else if (keyPosition == 2) {
                keyChar = '\u0015';
            } else if (keyPosition == 3) {
                keyChar = '\u002e';
            } else {
                keyChar = '\u0031';
            }
            // XOR with the same key character reverses itself, so applying it once turns each
            // stored character into the table value.
            keyArray[i] = (char) (c ^ keyChar);
        }
        // Interning lets the table values be shared with equal constant strings elsewhere in the
        // JVM.
        decTable[decTableKeyIndex++] = new String(keyArray).intern();

        keyArray = "".toCharArray();
        keyArrayIndex = keyArray.length;
        for (i = 0; keyArrayIndex > i; ++i) {
            char c = keyArray[i];
            int keyPosition = i % 5;
            if (keyPosition == 0) {
                keyChar = '\u0070';
            } else if (keyPosition == 1) {
                keyChar = '\u0019';
            } else if (keyPosition == 2) {
                keyChar = '\u0015';
            } else if (keyPosition == 3) {
                keyChar = '\u002e';
            } else {
                keyChar = '\u0031';
            }
            keyArray[i] = (char) (c ^ keyChar);
        }
        decTable[decTableKeyIndex++] = new String(keyArray).intern();

        keyArray = "".toCharArray();
        keyArrayIndex = keyArray.length;
        for (i = 0; keyArrayIndex > i; ++i) {
            char c = keyArray[i];
            int keyPosition = i % 5;
            if (keyPosition == 0) {
                keyChar = '\u0070';
            } else if (keyPosition == 1) {
                keyChar = '\u0019';
            } else if (keyPosition == 2) {
                keyChar = '\u0015';
            } else if (keyPosition == 3) {
                keyChar = '\u002e';
            } else {
                keyChar = '\u0031';
            }
            keyArray[i] = (char) (c ^ keyChar);
        }
        decTable[decTableKeyIndex++] = new String(keyArray).intern();

        keyArray = "".toCharArray();
        keyArrayIndex = keyArray.length;
        for (i = 0; keyArrayIndex > i; ++i) {
            char c = keyArray[i];
            int keyPosition = i % 5;
            if (keyPosition == 0) {
                keyChar = '\u0070';
            } else if (keyPosition == 1) {
                keyChar = '\u0019';
            } else if (keyPosition == 2) {
                keyChar = '\u0015';
            } else if (keyPosition == 3) {
                keyChar = '\u002e';
            } else {
                keyChar = '\u0031';
            }
            keyArray[i] = (char) (c ^ keyChar);
        }
        decTable[decTableKeyIndex++] = new String(keyArray).intern();

        keyArray = "".toCharArray();
        keyArrayIndex = keyArray.length;
        for (i = 0; keyArrayIndex > i; ++i) {
            char c = keyArray[i];
            int keyPosition = i % 5;
            if (keyPosition == 0) {
                keyChar = '\u0070';
            } else if (keyPosition == 1) {
                keyChar = '\u0019';
            } else if (keyPosition == 2) {
                keyChar = '\u0015';
            } else if (keyPosition == 3) {
                keyChar = '\u002e';
            } else {
                keyChar = '\u0031';
            }
            keyArray[i] = (char) (c ^ keyChar);
        }
        decTable[decTableKeyIndex++] = new String(keyArray).intern();

        keyArray = "".toCharArray();
        keyArrayIndex = keyArray.length;
        for (i = 0; keyArrayIndex > i; ++i) {
            char c = keyArray[i];
            int keyPosition = i % 5;
            if (keyPosition == 0) {
                keyChar = '\u0070';
            } else if (keyPosition == 1) {
                keyChar = '\u0019';
            } else if (keyPosition == 2) {
                keyChar = '\u0015';
            } else if (keyPosition == 3) {
                keyChar = '\u002e';
            } else {
                keyChar = '\u0031';
            }
            keyArray[i] = (char) (c ^ keyChar);
        }
        decTable[decTableKeyIndex++] = new String(keyArray).intern();

        keyArray = "".toCharArray();
        keyArrayIndex = keyArray.length;
        for (i = 0; keyArrayIndex > i; ++i) {
            char c = keyArray[i];
            int keyPosition = i % 5;
            if (keyPosition == 0) {
                keyChar = '\u0070';
            } else if (keyPosition == 1) {
                keyChar = '\u0019';
            } else if (keyPosition == 2) {
                keyChar = '\u0015';
            } else if (keyPosition == 3) {
                keyChar = '\u002e';
            } else {
                keyChar = '\u0031';
            }
            keyArray[i] = (char) (c ^ keyChar);
        }
        decTable[decTableKeyIndex++] = new String(keyArray).intern();

        keyArray = "".toCharArray();
        keyArrayIndex = keyArray.length;
        for (i = 0; keyArrayIndex > i; ++i) {
            char c = keyArray[i];
            int keyPosition = i % 5;
            if (keyPosition == 0) {
                keyChar = '\u0070';
            } else if (keyPosition == 1) {
                keyChar = '\u0019';
            } else if (keyPosition == 2) {
                keyChar = '\u0015';
            } else if (keyPosition == 3) {
                keyChar = '\u002e';
            } else {
                keyChar = '\u0031';
            }
            keyArray[i] = (char) (c ^ keyChar);
        }
        decTable[decTableKeyIndex++] = new String(keyArray).intern();

        keyArray = "".toCharArray();
        keyArrayIndex = keyArray.length;
        for (i = 0; keyArrayIndex > i; ++i) {
            char c = keyArray[i];
            int keyPosition = i % 5;
            if (keyPosition == 0) {
                keyChar = '\u0070';
            } else if (keyPosition == 1) {
                keyChar = '\u0019';
            } else if (keyPosition == 2) {
                keyChar = '\u0015';
            } else if (keyPosition == 3) {
                keyChar = '\u002e';
            } else {
                keyChar = '\u0031';
            }
            keyArray[i] = (char) (c ^ keyChar);
        }
        decTable[decTableKeyIndex++] = new String(keyArray).intern();

        keyArray = "".toCharArray();
        keyArrayIndex = keyArray.length;
        for (i = 0; keyArrayIndex > i; ++i) {
            char c = keyArray[i];
            int keyPosition = i % 5;
            if (keyPosition == 0) {
                keyChar = '\u0070';
            } else if (keyPosition == 1) {
                keyChar = '\u0019';
            } else if (keyPosition == 2) {
                keyChar = '\u0015';
            } else if (keyPosition == 3) {
                keyChar = '\u002e';
            } else {
                keyChar = '\u0031';
            }
            keyArray[i] = (char) (c ^ keyChar);
        }
        decTable[decTableKeyIndex++] = new String(keyArray).intern();

        keyArray = "".toCharArray();
        keyArrayIndex = keyArray.length;
        for (i = 0; keyArrayIndex > i; ++i) {
            char c = keyArray[i];
            int keyPosition = i % 5;
            if (keyPosition == 0) {
                keyChar = '\u0070';
            } else if (keyPosition == 1) {
                keyChar = '\u0019';
            } else if (keyPosition == 2) {
                keyChar = '\u0015';
            } else if (keyPosition == 3) {
                keyChar = '\u002e';
            } else {
                keyChar = '\u0031';
            }
            keyArray[i] = (char) (c ^ keyChar);
        }
        decTable[decTableKeyIndex++] = new String(keyArray).intern();

        keyArray = "".toCharArray();
        keyArrayIndex = keyArray.length;
        for (i = 0; keyArrayIndex > i; ++i) {
            char c = keyArray[i];
            int keyPosition = i % 5;
            if (keyPosition == 0) {
                keyChar = '\u0070';
            } else if (keyPosition == 1) {
                keyChar = '\u0019';
            } else if (keyPosition == 2) {
                keyChar = '\u0015';
            } else if (keyPosition == 3) {
                keyChar = '\u002e';
            } else {
                keyChar = '\u0031';
            }
            keyArray[i] = (char) (c ^ keyChar);
        }
        decTable[decTableKeyIndex++] = new String(keyArray).intern();

        keyArray = "".toCharArray();
        keyArrayIndex = keyArray.length;
        for (i = 0; keyArrayIndex > i; ++i) {
            char c = keyArray[i];
            int keyPosition = i % 5;
            if (keyPosition == 0) {
                keyChar = '\u0070';
            } else if (keyPosition == 1) {
                keyChar = '\u0019';
            } else if (keyPosition == 2) {
                keyChar = '\u0015';
            } else if (keyPosition == 3) {
                keyChar = '\u002e';
            } else {
                keyChar = '\u0031';
            }
            keyArray[i] = (char) (c ^ keyChar);
        }
        decTable[decTableKeyIndex++] = new String(keyArray).intern();

        keyArray = "".toCharArray();
        keyArrayIndex = keyArray.length;
        for (i = 0; keyArrayIndex > i; ++i) {
            char c = keyArray[i];
            int keyPosition = i % 5;
            if (keyPosition == 0) {
                keyChar = '\u0070';
            } else if (keyPosition == 1) {
                keyChar = '\u0019';
            } else if (keyPosition == 2) {
                keyChar = '\u0015';
            } else if (keyPosition == 3) {
                keyChar = '\u002e';
            } else {
                keyChar = '\u0031';
            }
            keyArray[i] = (char) (c ^ keyChar);
        }
        decTable[decTableKeyIndex++] = new String(keyArray).intern();

        keyArray = "".toCharArray();
        keyArrayIndex = keyArray.length;
        for (i = 0; keyArrayIndex > i; ++i) {
            char c = keyArray[i];
            int keyPosition = i % 5;
            if (keyPosition == 0) {
                keyChar = '\u0070';
            } else if (keyPosition == 1) {
                keyChar = '\u0019';
            } else if (keyPosition == 2) {
                keyChar = '\u0015';
            } else if (keyPosition == 3) {
                keyChar = '\u002e';
            } else {
                keyChar = '\u0031';
            }
            keyArray[i] = (char) (c ^ keyChar);
        }
        decTable[decTableKeyIndex++] = new String(keyArray).intern();

        keyArray = "".toCharArray();
        keyArrayIndex = keyArray.length;
        for (i = 0; keyArrayIndex > i; ++i) {
            char c = keyArray[i];
            int keyPosition = i % 5;
            if (keyPosition == 0) {
                keyChar = '\u0070';
            } else if (keyPosition == 1) {
                keyChar = '\u0019';
            } else if (keyPosition == 2) {
                keyChar = '\u0015';
            } else if (keyPosition == 3) {
                keyChar = '\u002e';
            } else {
                keyChar = '\u0031';
            }
            keyArray[i] = (char) (c ^ keyChar);
        }
        decTable[decTableKeyIndex++] = new String(keyArray).intern();

        keyArray = "".toCharArray();
        keyArrayIndex = keyArray.length;
        for (i = 0; keyArrayIndex > i; ++i) {
            char c = keyArray[i];
            int keyPosition = i % 5;
            if (keyPosition == 0) {
                keyChar = '\u0070';
            } else if (keyPosition == 1) {
                keyChar = '\u0019';
            } else if (keyPosition == 2) {
                keyChar = '\u0015';
            } else if (keyPosition == 3) {
                keyChar = '\u002e';
            } else {
                keyChar = '\u0031';
            }
            keyArray[i] = (char) (c ^ keyChar);
        }
        decTable[decTableKeyIndex++] = new String(keyArray).intern();

        keyArray = "".toCharArray();
        keyArrayIndex = keyArray.length;
        for (i = 0; keyArrayIndex > i; ++i) {
            char c = keyArray[i];
            int keyPosition = i % 5;
            if (keyPosition == 0) {
                keyChar = '\u0070';
            } else if (keyPosition == 1) {
                keyChar = '\u0019';
            } else if (keyPosition == 2) {
                keyChar = '\u0015';
            } else if (keyPosition == 3) {
                keyChar = '\u002e';
            } else {
                keyChar = '\u0031';
            }
            keyArray[i] = (char) (c ^ keyChar);
        }
        decTable[decTableKeyIndex++] = new String(keyArray).intern();

        keyArray = "".toCharArray();
        keyArrayIndex = keyArray.length;
        for (i = 0; keyArrayIndex > i; ++i) {
            char c = keyArray[i];
            int keyPosition = i % 5;
            if (keyPosition == 0) {
                keyChar = '\u0070';
            } else if (keyPosition == 1) {
                keyChar = '\u0019';
            } else if (keyPosition == 2) {
                keyChar = '\u0015';
            } else if (keyPosition == 3) {
                keyChar = '\u002e';
            } else {
                keyChar = '\u0031';
            }
            keyArray[i] = (char) (c ^ keyChar);
        }
        decTable[decTableKeyIndex++] = new String(keyArray).intern();

        keyArray = "".toCharArray();
        keyArrayIndex = keyArray.length;
        for (i = 0; keyArrayIndex > i; ++i) {
            char c = keyArray[i];
            int keyPosition = i % 5;
            if (keyPosition == 0) {
                keyChar = '\u0070';
            } else if (keyPosition == 1) {
                keyChar = '\u0019';
            } else if (keyPosition == 2) {
                keyChar = '\u0015';
            } else if (keyPosition == 3) {
                keyChar = '\u002e';
            } else {
                keyChar = '\u0031';
            }
            keyArray[i] = (char) (c ^ keyChar);
        }
        decTable[decTableKeyIndex++] = new String(keyArray).intern();

        keyArray = "".toCharArray();
        keyArrayIndex = keyArray.length;
        for (i = 0; keyArrayIndex > i; ++i) {
            char c = keyArray[i];
            int keyPosition = i % 5;
            if (keyPosition == 0) {
                keyChar = '\u0070';
            } else if (keyPosition == 1) {
                keyChar = '\u0019';
            } else if (keyPosition == 2) {
                keyChar = '\u0015';
            } else if (keyPosition == 3) {
                keyChar = '\u002e';
            } else {
                keyChar = '\u0031';
            }
            keyArray[i] = (char) (c ^ keyChar);
        }
        // Last block: the index has reached 21, one past the final slot.
        decTable[decTableKeyIndex++] = new String(keyArray).intern();

        // Assigned only after all slots are filled, so any code reading decodedStrings sees the
        // complete table.
        decodedStrings = decTable;
    }
}
