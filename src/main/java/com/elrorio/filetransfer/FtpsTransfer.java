/*
 * Adapts a Settings client object to the FileTransfer interface by delegating almost every call to
 * it and rewrapping client failures as TransferException. Each constructor builds the Settings
 * instance from its arguments and registers eventAdapter, an FtpsEventForwarder bound to this
 * object, as that client's transfer listener. FileTransferListener registrations are held in a
 * local Vector, which getListeners exposes to code in this package. Directory listings are copied
 * into FileEntry objects. The loggedIn flag, set by connect and setDataProtection from a feature
 * probe, and the useImplicitSsl flag together decide which listing call getDirListing makes, so
 * connect should run before listing.
 */
package com.elrorio.filetransfer;

import com.elrorio.inet.client.DefaultListParser;
import com.elrorio.inet.client.InetException;
import com.elrorio.inet.client.ListParser;
import com.elrorio.inet.client.RemoteEntry;
import com.elrorio.inet.client.TransferListener;
import com.elrorio.inet.transfer.HandshakeValidator;
import com.elrorio.inet.transfer.Settings;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.security.KeyStore;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class FtpsTransfer implements FileTransfer {

    /**
     * Client that every operation delegates to; each constructor assigns it, and it is protected
     * so subclasses can reach it directly.
     */
    protected Settings ftpClient;
    /**
     * Field initializers run before any constructor body, so this forwarder already exists when
     * the constructors pass it to ftpClient.addTransferListener.
     */
    protected TransferListener eventAdapter = new FtpsEventForwarder(this);
    /**
     * Listeners added through addTransferListener; transient keeps them out of serialized state,
     * and Vector synchronizes its own add and remove calls.
     */
    private final transient Vector listeners = new Vector();
    /**
     * Result of isFeatureSupported(""), refreshed by connect and setDataProtection; when true the
     * listing methods use the extended listing path. isLoggedIn() does not read this field, it
     * asks ftpClient.
     */
    private boolean loggedIn = false;
    /**
     * Local copy of the implicit-SSL setting, changed only by setUseImplicitSsl, so getDirListing
     * can choose listWithArguments without querying the client; defaults to false.
     */
    private boolean useImplicitSsl = false;

    /**
     * Builds a client with no host or credentials; these can be supplied afterwards through
     * setHostname, setUsername, setPassword and setPort.
     */
    public FtpsTransfer() throws TransferException{
        ftpClient = new Settings();
        ftpClient.addTransferListener(eventAdapter);
    }

    public FtpsTransfer(String host, String user, String passwd) throws TransferException {
        ftpClient = new Settings(host, user, passwd);
        ftpClient.addTransferListener(eventAdapter);
    }

    /**
     * Port is passed through unchanged; no range check happens here.
     */
    public FtpsTransfer(String host, String user, String passwd, int port) throws TransferException {
        ftpClient = new Settings(host, user, passwd, port);
        ftpClient.addTransferListener(eventAdapter);
    }

    /**
     * port.intValue() is evaluated before the chained constructor runs, so a null Integer throws
     * NullPointerException and no client is created.
     */
    public FtpsTransfer(String host, String user, String passwd, Integer port) throws TransferException {
        this(host, user, passwd, port.intValue());
    }

    /**
     * Passes the File to the Settings constructor alongside the credentials; listener registration
     * matches the other constructors.
     */
    public FtpsTransfer(String host, String user, String passwd, File file) throws TransferException {
        ftpClient = new Settings(host, user, passwd, file);
        ftpClient.addTransferListener(eventAdapter);
    }

    /**
     * Installs the validator on the client's handshake; the local listener Vector is not touched.
     */
    public void setEventListener(HandshakeValidator validator) {
        ftpClient.setHandshakeValidator(validator);
    }

    /**
     * Connection failures are rethrown with the InetException's message and its inner exception as
     * cause, and the probe below is then skipped.
     */
    public void connect() throws TransferException {
        try {
            this.ftpClient.connect();
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
        // Probe runs only after a successful connect; any exception it throws is swallowed and
        // leaves loggedIn false, so listings fall back to the plain listing calls.
        try
        {
            this.loggedIn = this.ftpClient.isFeatureSupported("");
        } catch (Exception e) {
            this.loggedIn = false;
        }
    }

    /**
     * loggedIn keeps its last value here; the next connect or setDataProtection recomputes it.
     */
    public void disconnect() throws TransferException {
        try {
            this.ftpClient.disconnect();
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    /**
     * Forwards the flag to setPassiveMode; isUnsupported reads the same setting back through
     * isPassive.
     */
    public void setUnsupportedFlag(boolean passive) {
        this.ftpClient.setPassiveMode(passive);
    }

    /**
     * Re-probes after changing protection so loggedIn matches the new state. Unlike connect, an
     * InetException from the probe is not swallowed: it surfaces as TransferException, and
     * loggedIn then keeps its previous value.
     */
    public void setDataProtection(boolean dataProtectionOn) throws TransferException {
        try {
            this.ftpClient.setDataProtection(dataProtectionOn);
            this.loggedIn = this.ftpClient.isFeatureSupported("");
        } catch (InetException ex) {
            throw new TransferException(ex.getMessage(), ex.getException());
        }
    }

    public void setAscii() throws TransferException {
        try {
            this.ftpClient.setAscii();
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    public void renameFile2(String oldName, String newName) throws TransferException {
        try {
            this.ftpClient.rename(oldName, newName);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    public void setDir(String path) throws TransferException {
        try {
            this.ftpClient.changeDirectory(path);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    public void deleteDirectory(String dir, boolean recursive) throws TransferException {
        try {
            this.ftpClient.deleteDirectory(dir, recursive);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    public void makeDir(String dirName) throws TransferException {
        try {
            this.ftpClient.createDirectory(dirName);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    /**
     * Catches every Exception, not only InetException, and wraps the caught exception itself as
     * the cause.
     */
    public void abort() throws TransferException {
        try {
            this.ftpClient.abort();
        } catch (Exception ex) {
            throw new TransferException(ex.getMessage(), ex);
        }
    }

    /**
     * Writes the remote file into the caller's stream; the stream is not closed here.
     */
    public void downloadToStream(OutputStream out, String filePath) throws TransferException {
        try {
            this.ftpClient.downloadTo(out, filePath);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    /**
     * Returns whatever File the client produces for the given local directory.
     */
    public File downloadFile(String localDir) throws TransferException {
        try {
            return this.ftpClient.downloadFile(localDir);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    /**
     * Delegates to getFile with the remote and local names in that order.
     */
    public File downloadFileAs(String remoteFilename, String localFilename) throws TransferException {
        try {
            return this.ftpClient.getFile(remoteFilename, localFilename);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    public void deleteFile2(String filename) throws TransferException {
        try {
            this.ftpClient.deleteFile(filename);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    /**
     * levels and recursive are forwarded as given; the two-argument overload further down passes
     * only the directory.
     */
    public void downloadDirectory(String dir, int levels, boolean recursive) throws TransferException {
        try {
            this.ftpClient.downloadDirectory(dir, levels, recursive);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    /**
     * Asks the client directly; no local connection flag is kept.
     */
    public boolean isConnected() {
        return this.ftpClient.isConnected();
    }

    public PrintStream getDebugStream() {
        return this.ftpClient.getLogStream();
    }

    public String getDir() throws TransferException {
        try {
            return this.ftpClient.getCurrentDirectory();
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    /**
     * Copies each RemoteEntry into a new FileEntry. The modified date comes from whichever list
     * parser the client holds at the time of the call, which is why the listing methods swap
     * parsers before calling this. An empty enumeration yields an empty Vector. A non-RemoteEntry
     * element throws ClassCastException. A ParseException on any entry discards the entries
     * converted so far and is rethrown as TransferException with the ParseException as cause.
     */
    private Vector convertEntries(Enumeration en) throws TransferException {
        Vector elements = new Vector();
        try {
            while (en.hasMoreElements()) {
                RemoteEntry entry = (RemoteEntry) en.nextElement();
                FileEntry newEntry = new FileEntry();
                newEntry.setName(entry.getName());
                newEntry.setDirectory(entry.isDirectory());
                newEntry.setFile(entry.isFile());
                newEntry.setSize(entry.getSize());
                newEntry.setPath(entry.getPath());
                newEntry.setModified(this.ftpClient.getListParser().parseDate(entry));
                elements.addElement(newEntry);
            }
        } catch(ParseException e) {
            throw new TransferException(e.getMessage(), e);
        }
        return elements;
    }

    /**
     * Three paths. With loggedIn true, listExtended("") is called and DefaultListParser is
     * installed, so dates are parsed by it. With loggedIn false and useImplicitSsl true,
     * listWithArguments("") is used. With both false, listCurrentDirectory() is used. In the last
     * two cases the client's parser stays in place and parser stays null.
     */
    public Enumeration getDirListing() throws TransferException {
        Enumeration en = null;
        try {
            ListParser parser = null;
            if (this.loggedIn) {
                en = this.ftpClient.listExtended("");
                // the previous parser is restored once the entries are converted
                parser = this.ftpClient.getListParser();
                // The swap comes after the listing call returns and before conversion, so the date
                // parsing in convertEntries uses DefaultListParser.
                this.ftpClient.setListParser(new DefaultListParser());
            } else {
                en = this.useImplicitSsl ? this.ftpClient.listWithArguments("") : this.ftpClient.listCurrentDirectory();
            }
            Vector elements = convertEntries(en);
            // A null parser means the extended path was not taken, so there is nothing to put
            // back.
            if (parser != null)
                this.ftpClient.setListParser(parser);
            // Returns an enumeration over the freshly built Vector, which is independent of the
            // client's own enumeration.
            return elements.elements();
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    /**
     * Same parser swap as the no-argument version, but the non-extended path always calls
     * listDirectory(dir) and ignores useImplicitSsl.
     */
    public Enumeration getDirListing(String dir) throws TransferException {
        try {
            Enumeration en = null;
            ListParser parser = null;
            if (this.loggedIn) {
                en = this.ftpClient.listExtendedDirectory("", dir);
                parser = this.ftpClient.getListParser();
                this.ftpClient.setListParser(new DefaultListParser());
            } else {
                en = this.ftpClient.listDirectory(dir);
            }
            Vector elements = convertEntries(en);
            if (parser != null) {
                this.ftpClient.setListParser(parser);
            }
            return elements.elements();
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    /**
     * Returns the client's raw listing text, with no FileEntry conversion and no parser swap.
     */
    public String getDirListingAsString() throws TransferException {
        try {
            return this.ftpClient.getDirListingAsString();
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    /**
     * The directory variant delegates to getFileText rather than a listing call.
     */
    public String getDirListingAsString(String dir) throws TransferException {
        try {
            return this.ftpClient.getFileText(dir);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    public long getFileSize(String file) throws TransferException {
        try {
            return this.ftpClient.getFileSize(file);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    /**
     * Returns the client's date for the file; setFileTimestamp below sends a date the other way.
     */
    public Date getFileTimestamp(String fileName) throws TransferException {
        try {
            return this.ftpClient.getFileDate(fileName);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    public void setFileTimestamp(String fileName, Date fileDate) throws TransferException {
        try {
            this.ftpClient.setFileDate(fileName, fileDate);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    public String getHostname() {
        return this.ftpClient.getHost();
    }

    public File getLocalDir() {
        return this.ftpClient.getLocalFile();
    }

    /**
     * Local-side listing; no remote call is made and no TransferException is declared.
     */
    public Enumeration getLocalDirListing() {
        return this.ftpClient.getLocalDirListing();
    }

    public int getPort() {
        return this.ftpClient.getPort();
    }

    /**
     * Name-only listings that return the client's enumeration as is, without FileEntry conversion.
     */
    public Enumeration getNameListing() throws TransferException {
        try {
            return this.ftpClient.getRemoteFiles();
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    public Enumeration getNameListing(String dir) throws TransferException {
        try {
            return this.ftpClient.listNames(dir);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    public boolean isAuto() {
        return this.ftpClient.isAuto();
    }

    public String getUsername() {
        return this.ftpClient.getUser();
    }

    public int getTimeout() {
        return this.ftpClient.getTimeout();
    }

    /**
     * Reads getBufferSize, while setUploadBlock writes through setBlockSize.
     */
    public int getUploadBlock() {
        return this.ftpClient.getBufferSize();
    }

    public String getPassword() {
        return this.ftpClient.getPassword();
    }

    public void reset() {
        this.ftpClient.resetStatus();
    }

    public boolean isSecure() {
        return this.ftpClient.isSecure();
    }

    /**
     * Reports the client's own login state, which can differ from the loggedIn field used to
     * choose the listing path.
     */
    public boolean isLoggedIn() {
        return this.ftpClient.isLoggedIn();
    }

    /**
     * The pattern is handed to the client unchanged; this class does no matching.
     */
    public void deleteMultiple(String pattern) throws TransferException {
        try {
            this.ftpClient.deleteMultiple(pattern);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    public void downloadMultiple(String pattern) throws TransferException {
        try {
            this.ftpClient.downloadMultiple(pattern);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    /**
     * Single-argument overload; the recursive flag exists only on the two-argument version above.
     */
    public void deleteDirectory(String dir) throws TransferException {
        try {
            this.ftpClient.deleteDirectory(dir);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    public File makeLocalDir(String dir) {
        return this.ftpClient.makeLocalDir(dir);
    }

    /**
     * Takes an enumeration of items to upload and forwards it whole; downloadMultiple(Enumeration)
     * below mirrors it for downloads.
     */
    public void uploadMultiple(Enumeration en) throws TransferException {
        try {
            this.ftpClient.uploadFiles(en);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    public void uploadMultiple(String pattern) throws TransferException {
        try {
            this.ftpClient.uploadMultiple(pattern);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    public void downloadMultiple(Enumeration en) throws TransferException {
        try {
            this.ftpClient.downloadFiles(en);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    public void downloadDirectory(String remoteDir) throws TransferException {
        try {
            this.ftpClient.downloadDirectory(remoteDir);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    public void setProxyCredentials(String username, String password) throws TransferException {
        try {
            this.ftpClient.setProxyCredentials(username, password);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    public void interruptTransfer() {
        this.ftpClient.interruptTransfer();
    }

    /**
     * Upload resumes from fromPos, while the File overload below passes a size instead.
     */
    public void resumeUpload(String filename, long fromPos) throws TransferException {
        try {
            this.ftpClient.resumeUpload(filename, fromPos);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    /**
     * Despite the resume name, this delegates to transferRange with the remote name, local path
     * and length.
     */
    public void resumeDownload(String fileName, String localFilePath, long length) throws TransferException {
        try {
            this.ftpClient.transferRange(fileName, localFilePath, length);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    public void resumeUpload(File file, long size) throws TransferException {
        try {
            this.ftpClient.resumeUpload(file, size);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    public void resumeDownload(String remoteFilePath, long localFileSize) throws TransferException {
        try {
            this.ftpClient.resumeDownload(remoteFilePath, localFileSize);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    public void setBinary() throws TransferException {
        try {
            this.ftpClient.setBinary();
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    /**
     * Wraps the InetException itself as cause, not its inner exception as most wrappers here do.
     */
    public void setAutoReconnect(boolean autoReconnect) throws TransferException {
        try {
            this.ftpClient.setAutoReconnect(autoReconnect);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    /**
     * Failures take the same wrapping as connect, but the feature probe is not rerun, so loggedIn
     * keeps its value from the last probe.
     */
    public void reconnect() throws TransferException {
        try {
            this.ftpClient.reconnect();
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    public void setNotifyEnabled(boolean notify) {
        this.ftpClient.setNotifyEnabled(notify);
    }

    public void setDebugStream(PrintStream log) {
        this.ftpClient.setLogStream(log);
    }

    public void setEncoding(String encoding) throws TransferException {
        try {
            this.ftpClient.setEncoding(encoding);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }


    /**
     * Moves to the parent remote directory; setDir changes to a named one.
     */
    public void setDirUp() throws TransferException {
        try {
            this.ftpClient.changeToParent();
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    public void setVerbose(boolean verbose) {
        this.ftpClient.setVerbose(verbose);
    }

    public boolean isDebug() {
        return this.ftpClient.isDebug();
    }

    public void setPassword(String password) {
        this.ftpClient.setPassword(password);
    }

    public void setTimeout(int timeout) {
        this.ftpClient.setTimeout(timeout);
    }

    public void setLocalDir(File file) {
        this.ftpClient.setLocalDir(file);
    }

    /**
     * The TransferException built here carries only the message, with no cause attached.
     */
    public void uploadFile(String path) throws TransferException {
        try {
            this.ftpClient.uploadFile(path);
        } catch (InetException e) {
            throw new TransferException(e.getMessage());
        }
    }

    public void setDebug(boolean debug) {
        this.ftpClient.setDebugMode(debug);
    }

    public void setHostname(String hostname) {
        this.ftpClient.setHost(hostname);
    }

    /**
     * Key-store, permission, authentication and ownership calls from here to setFilePermissions
     * wrap the InetException itself as cause.
     */
    public void loadKeyStore(KeyStore keyStore, String password) throws TransferException {
        try {
            this.ftpClient.loadKeyStore(keyStore, password);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    public void changePermissions(String remoteFile, String permissions) throws TransferException {
        try {
            this.ftpClient.changePermissions(remoteFile, permissions);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    public void authenticate(String username, String password, String authLevel) throws TransferException {
        try {
            this.ftpClient.authenticate(username, password, authLevel);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    public void setKeyStore(KeyStore keyStore) throws TransferException {
        try {
            this.ftpClient.setKeyStore(keyStore);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    public void setOwner(String remoteFile, String permissions) throws TransferException {
        try {
            this.ftpClient.setOwner(remoteFile, permissions);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    /**
     * The three strings are passed in order as permissions, owner and options, with no checks
     * here.
     */
    public void setFilePermissions(String permissions, String owner, String options) throws TransferException {
        try {
            this.ftpClient.setFilePermissions(permissions, owner, options);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    public void setPort(int portNumber) {
        this.ftpClient.setPortNumber(portNumber);
    }

    public void setUsername(String username) {
        this.ftpClient.setUser(username);
    }

    /**
     * synchronized locks this instance, but the unsynchronized methods do not take that lock, so
     * it only orders the synchronized methods among themselves.
     */
    public synchronized void setAuto(boolean auto) {
        this.ftpClient.setAuto(auto);
    }

    /**
     * Updates the local copy before forwarding, so getDirListing and the client agree on the
     * setting once this returns; changing either copy alone would make them disagree.
     */
    public synchronized void setUseImplicitSsl(boolean implicitSsl) {
        this.useImplicitSsl = implicitSsl;
        this.ftpClient.setUseImplicitSsl(implicitSsl);
    }

    public synchronized boolean isInterrupted() {
        return this.ftpClient.isInterrupted();
    }

    public void setNoopEnabled(boolean noopEnabled) {
        this.ftpClient.setNoopEnabled(noopEnabled);
    }

    /**
     * Sets the client's language; getDefaultValue below reads the same value back through
     * getLanguage.
     */
    public synchronized void setUnsupportedOption(String language) {
        this.ftpClient.setLanguage(language);
    }

    public synchronized String getDefaultValue() {
        return this.ftpClient.getLanguage();
    }

    /**
     * Unlike the other remote operations, both checksum methods let InetException propagate
     * without wrapping it.
     */
    public String getChecksum(String checksum) throws InetException {
        return this.ftpClient.getChecksum(checksum);
    }

    public String computeChecksum(File localFile) throws InetException {
        return this.ftpClient.computeChecksum(localFile);
    }

    public void uploadBytes(byte[] fileContents, String path) throws TransferException {
        try {
            this.ftpClient.uploadByteArray(fileContents, path);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    /**
     * append is forwarded to the client's uploadBytes, while the two-argument overload above calls
     * uploadByteArray instead.
     */
    public void uploadBytes(byte[] fileContents, String path, boolean append) throws TransferException {
        try {
            this.ftpClient.uploadBytes(fileContents, path, append);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    /**
     * The uploadFile overloads map to different client methods: uploadLocalFile for a bare File,
     * storeFile for a File plus remote name, and uploadFile for the rest.
     */
    public void uploadFile(File source) throws TransferException {
        try {
            this.ftpClient.uploadLocalFile(source);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    public void uploadFile(File source, boolean append) throws TransferException {
        try {
            this.ftpClient.uploadFile(source, append);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    public void uploadFile(String path, File remotePath) throws TransferException {
        try {
            this.ftpClient.uploadFile(path, remotePath);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    public void uploadFile(File local, String remote) throws TransferException {
        try {
            this.ftpClient.storeFile(local, remote);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    public void uploadFile(File local, String remote, boolean append) throws TransferException {
        try {
            this.ftpClient.uploadFile(local, remote, append);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    /**
     * Creates the whole remote path in one client call; makeDir creates a single directory.
     */
    public void makeDirRecursive(String path) throws TransferException {
        try {
            this.ftpClient.makeDirRecursive(path);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    public void uploadFile(String path, boolean append) throws TransferException {
        try {
            this.ftpClient.uploadFile(path, append);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    public void uploadFile(String localPath, String remotePath) throws TransferException {
        try {
            this.ftpClient.uploadFile(localPath, remotePath);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    public void uploadFile(String path, String remotePath, boolean append) throws TransferException {
        try {
            this.ftpClient.uploadFile(path, remotePath, append);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    /**
     * Returns the String produced by the client's uploadUnique; all three overloads throw a
     * TransferException with the message only and no cause.
     */
    public String getUnsupportedValue(String name) throws TransferException {
        try {
            return this.ftpClient.uploadUnique(name);
        } catch (InetException e) {
            throw new TransferException(e.getMessage());
        }
    }

    public String getUnsupportedValue(File file) throws TransferException {
        try {
            return this.ftpClient.uploadUnique(file);
        } catch (InetException e) {
            throw new TransferException(e.getMessage());
        }
    }

    public String getUnsupportedValue(InputStream inputStream, String token) throws TransferException {
        try {
            return this.ftpClient.uploadUnique(inputStream, token);
        } catch (InetException e) {
            throw new TransferException(e.getMessage());
        }
    }

    public void uploadDirectory(File dir) throws TransferException {
        try {
            this.ftpClient.uploadDirectory(dir);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    public void uploadDirectory(File dir, String rootDir) throws TransferException {
        try {
            this.ftpClient.uploadDirectory(dir, rootDir);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    /**
     * levels, recursive and rootDir are forwarded unchanged; the shorter overloads leave those
     * choices to the client.
     */
    public void uploadDirectory(File dir, int levels, boolean recursive, String rootDir) throws TransferException {
        try {
            this.ftpClient.uploadDirectory(dir, levels, recursive, rootDir);
        } catch (InetException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    /**
     * Only records the listener; nothing in this class notifies it. Vector accepts duplicates, so
     * adding the same listener twice stores it twice.
     */
    public void addTransferListener(FileTransferListener listener) {
        this.listeners.addElement(listener);
    }

    /**
     * removeElement drops only the first matching entry, so a listener added twice stays
     * registered once.
     */
    public void removeTransferListener(FileTransferListener listener) {
        this.listeners.removeElement(listener);
    }

    /**
     * Failures here arrive as IOException rather than InetException and are wrapped as the cause
     * directly.
     */
    public InputStream getInputStream(String path, long size) throws TransferException {
        try {
            return this.ftpClient.getInputStream(path, size);
        } catch (IOException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    /**
     * Returns the Settings client itself typed as Object, giving callers direct access to the
     * delegate.
     */
    public Object getSftp() {
        return this.ftpClient;
    }

    /**
     * size and flag go to the client unchanged; closing the returned stream is left to the caller.
     */
    public OutputStream getOutputStream(String path, long size,
                                        boolean flag) throws TransferException {
        try {
            return this.ftpClient.getOutputStream(path, size, flag);
        } catch (IOException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    public void setUploadBlock(int size) {
        this.ftpClient.setBlockSize(size);
    }

    public int getMode() {
        return this.ftpClient.getMode();
    }

    public void setKeepAlive(boolean keepAlive) {
        this.ftpClient.setKeepAlive(keepAlive);
    }

    public boolean isUnsupported() {
        return this.ftpClient.isPassive();
    }

    public void setProxyAuthentication(String user, String passwd) {
        this.ftpClient.setProxyAuthentication(user, passwd);
    }

    /**
     * Host and port are handed over together; clearProxySettings below resets the proxy
     * configuration on the client.
     */
    public void setProxyHost(String host, int port) {
        this.ftpClient.setProxyHost(host, port);
    }

    public void setProxyType(String proxyType) {
        this.ftpClient.setProxyType(proxyType);
    }

    public void clearProxySettings() {
        this.ftpClient.clearProxySettings();
    }

    /**
     * Hands out the live Vector, not a copy, so changes made through it show up in this instance's
     * registrations; package-private and static, so code in this package, including
     * FtpsEventForwarder, can reach it given a transfer object.
     */
    static Vector getListeners(FtpsTransfer transfer) {
        return transfer.listeners;
    }

}
