/*
 * Implements FileTransfer for plain FTP by passing most calls to one SessionHandler built around
 * the FtpClient held in client. Connection state, reset and the proxy settings go straight to that
 * client. Every InetException from the handler is rewrapped by failed as a TransferException, so
 * callers only ever catch TransferException. Directory listings are copied from RemoteEntry
 * objects into FileEntry objects by toFileEntries. Registered listeners sit in a Vector that the
 * static getListeners accessor hands to other classes in the package.
 */
package com.elrorio.filetransfer;

import com.elrorio.inet.client.FtpClient;
import com.elrorio.inet.client.InetException;
import com.elrorio.inet.client.RemoteEntry;
import com.elrorio.inet.client.SessionHandler;
import com.elrorio.inet.client.TransferListener;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The plain-FTP FileTransfer, over the SessionHandler facade and its FtpClient.
 */
public class FtpTransfer implements FileTransfer {

    /**
     * Created in the field initializer, so it already exists when the constructor hands it to the
     * SessionHandler. isConnected, reset and the proxy setters use it directly.
     */
    protected FtpClient client = new FtpClient();
    /**
     * Set once in the constructor and never reassigned here. Every delegating method assumes it is
     * non-null.
     */
    protected SessionHandler handler;
    /**
     * Built with this before the constructor body runs, so it is ready to be registered on the
     * handler before any call can reach the handler.
     */
    protected TransferListener eventAdapter = new FtpEventForwarder(this);
    /**
     * Synchronized Vector of FileTransferListener objects. addElement keeps duplicates, so a
     * listener added twice stays registered twice, and removeElement drops only the first copy.
     * Marked transient, so default Java serialization skips it.
     */
    private final transient Vector listeners = new Vector();

    public FtpTransfer(String host, String user, String password, int port) {
        // The handler gets the same FtpClient reference this object keeps, so calls made on client
        // directly and the handler's own work act on one client object.
        handler = new SessionHandler(host, user, password, port, client);
        handler.addTransferListener(eventAdapter);
    }

    /**
     * The InetException is kept as the cause, so its stack trace is still available. Its message,
     * null included, is copied unchanged.
     */
    private static TransferException failed(InetException e) {
        return new TransferException(e.getMessage(), e);
    }

    /**
     * Drains the given enumeration into a new Vector and returns an enumeration over that copy. An
     * empty source gives an empty enumeration.
     */
    private static Enumeration toFileEntries(Enumeration en) throws TransferException {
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
                // The date is parsed by the parser the entry itself carries. One unparsable date
                // throws ParseException, which ends the loop, so no partial listing is ever
                // returned.
                newEntry.setModified(entry.getParser().parseDate(entry));
                elements.addElement(newEntry);
            }
        } catch (ParseException e) {
            // ParseException is not an InetException, so it is wrapped here instead of by failed.
            // The message and cause are kept the same way.
            throw new TransferException(e.getMessage(), e);
        }
        return elements.elements();
    }

    public void connect() throws TransferException {
        try { handler.connect(); } catch (InetException e) { throw failed(e); }
    }

    public void disconnect() {
        handler.disconnect();
    }

    public boolean isConnected() {
        // Reads the client's open flag directly rather than asking the handler.
        return client.isOpen();
    }

    public void deleteDirectory(String dir) throws TransferException {
        try { handler.deleteDir(dir); } catch (InetException e) { throw failed(e); }
    }

    public void deleteDirectory(String dir, boolean recursive) throws TransferException {
        try { handler.deleteDir(dir, recursive); } catch (InetException e) { throw failed(e); }
    }

    public void deleteFile2(String filename) throws TransferException {
        try { handler.deleteFile(filename); } catch (InetException e) { throw failed(e); }
    }

    public void deleteMultiple(String pattern) throws TransferException {
        try { handler.deleteMatching(pattern); } catch (InetException e) { throw failed(e); }
    }

    public void downloadToStream(OutputStream outputStream, String filename) throws TransferException {
        try { handler.download(outputStream, filename); } catch (InetException e) { throw failed(e); }
    }

    public File downloadFile(String filename) throws TransferException {
        try { return handler.download(filename); } catch (InetException e) { throw failed(e); }
    }

    public File downloadFileAs(String remoteFilename, String localFilename) throws TransferException {
        // The handler's two-name download receives the local name first and the remote name
        // second, the reverse of this method's parameter order.
        try { return handler.download(localFilename, remoteFilename); } catch (InetException e) { throw failed(e); }
    }

    public void downloadDirectory(String dir) throws TransferException {
        try { handler.downloadDir(dir); } catch (InetException e) { throw failed(e); }
    }

    public void downloadDirectory(String dir, int levels, boolean recursive) throws TransferException {
        try { handler.downloadDir(dir, levels, recursive); } catch (InetException e) { throw failed(e); }
    }

    public void downloadMultiple(Enumeration filenames) throws TransferException {
        try { handler.downloadAll(filenames); } catch (InetException e) { throw failed(e); }
    }

    public void downloadMultiple(String pattern) throws TransferException {
        try { handler.downloadMatching(pattern); } catch (InetException e) { throw failed(e); }
    }

    public void resumeDownload(String remoteFilename, long fromPos) throws TransferException {
        try { handler.resumeDownload(remoteFilename, fromPos); } catch (InetException e) { throw failed(e); }
    }

    public void resumeDownload(String remoteFilename, String localFilename, long fromPos) throws TransferException {
        // As in downloadFileAs, the local name goes to the handler before the remote one, followed
        // by the start position.
        try { handler.resumeDownload(localFilename, remoteFilename, fromPos); } catch (InetException e) { throw failed(e); }
    }

    public InputStream getInputStream(String filename, long startPos) throws TransferException {
        try { return handler.getInputStream(filename, startPos); } catch (InetException e) { throw failed(e); }
    }

    public OutputStream getOutputStream(String filename, long startPos, boolean resume) throws TransferException {
        try { return handler.getOutputStream(filename, startPos, resume); } catch (InetException e) { throw failed(e); }
    }

    public String getDir() throws TransferException {
        try { return handler.getDir(); } catch (InetException e) { throw failed(e); }
    }

    public void setDir(String dir) throws TransferException {
        try { handler.setDir(dir); } catch (InetException e) { throw failed(e); }
    }

    public void setDirUp() throws TransferException {
        try { handler.refreshDir(); } catch (InetException e) { throw failed(e); }
    }

    public Enumeration getDirListing() throws TransferException {
        // The handler's RemoteEntry listing is converted before it is returned, so callers get
        // FileEntry objects. The string and name listings below are passed through unconverted.
        try { return toFileEntries(handler.getDirListing()); } catch (InetException e) { throw failed(e); }
    }

    public Enumeration getDirListing(String dir) throws TransferException {
        try { return toFileEntries(handler.getDirListing(dir)); } catch (InetException e) { throw failed(e); }
    }

    public String getDirListingAsString() throws TransferException {
        try { return handler.getDirListingAsString(); } catch (InetException e) { throw failed(e); }
    }

    public String getDirListingAsString(String dir) throws TransferException {
        try { return handler.getDirListingAsString(dir); } catch (InetException e) { throw failed(e); }
    }

    public Enumeration getNameListing() throws TransferException {
        return getNameListing("");
    }

    public Enumeration getNameListing(String directory) throws TransferException {
        try { return handler.getNameListing(directory); } catch (InetException e) { throw failed(e); }
    }

    public long getFileSize(String filename) throws TransferException {
        try { return handler.getFilesize(filename); } catch (InetException e) { throw failed(e); }
    }

    public Date getFileTimestamp(String filename) throws TransferException {
        try { return handler.getFileTimestamp(filename); } catch (InetException e) { throw failed(e); }
    }

    public void setFileTimestamp(String filename, Date timestamp) throws TransferException {
        try { handler.setFileTimestamp(filename, timestamp); } catch (InetException e) { throw failed(e); }
    }

    public void makeDir(String dir) throws TransferException {
        try { handler.makeDir(dir); } catch (InetException e) { throw failed(e); }
    }

    public void makeDirRecursive(String dir) throws TransferException {
        try { handler.makeDirRecursive(dir); } catch (InetException e) { throw failed(e); }
    }

    public void renameFile2(String oldFilename, String newFilename) throws TransferException {
        try { handler.renameFile(oldFilename, newFilename); } catch (InetException e) { throw failed(e); }
    }

    public void setAscii() throws TransferException {
        try { handler.setAscii(); } catch (InetException e) { throw failed(e); }
    }

    public void setBinary() throws TransferException {
        try { handler.setBinary(); } catch (InetException e) { throw failed(e); }
    }

    public void setAuto(boolean auto) {
        // Unlike setAscii and setBinary, no InetException is caught here, and nothing is declared
        // as thrown.
        handler.setAuto(auto);
    }

    /**
     * The client counts 0 for auto, 1 for ASCII and 2 for binary.
     */
    public int getMode() {
        int type = handler.getTransferType();
        // Only 0 and 1 are told apart. Every other type value, 2 or any other such as 5, falls
        // through to MODE_BINARY.
        return type == 0 ? MODE_AUTO : type == 1 ? MODE_ASCII : MODE_BINARY;
    }

    public boolean isAuto() {
        // True exactly when the handler's type is 0, the value getMode maps to MODE_AUTO.
        return handler.getTransferType() == 0;
    }

    public void resumeUpload(File file, long fromPos) throws TransferException {
        try { handler.resumeUpload(file, fromPos); } catch (InetException e) { throw failed(e); }
    }

    public void resumeUpload(String filename, long fromPos) throws TransferException {
        try { handler.resumeUpload(filename, fromPos); } catch (InetException e) { throw failed(e); }
    }

    public void uploadBytes(byte[] b, String filename) throws TransferException {
        try { handler.upload(b, filename); } catch (InetException e) { throw failed(e); }
    }

    public void uploadBytes(byte[] b, String filename, boolean append) throws TransferException {
        try { handler.upload(b, filename, append); } catch (InetException e) { throw failed(e); }
    }

    public void uploadFile(File file) throws TransferException {
        try { handler.upload(file); } catch (InetException e) { throw failed(e); }
    }

    public void uploadFile(File file, boolean append) throws TransferException {
        try { handler.upload(file, append); } catch (InetException e) { throw failed(e); }
    }

    public void uploadFile(String path, File remotePath) throws TransferException {
        // Unlike the other uploadFile overloads, this String-then-File form calls the handler's
        // uploadWithExtension.
        try { handler.uploadWithExtension(path, remotePath); } catch (InetException e) { throw failed(e); }
    }

    public void uploadFile(File file, String remotePath) throws TransferException {
        try { handler.upload(file, remotePath); } catch (InetException e) { throw failed(e); }
    }

    public void uploadFile(File file, String remoteFile, boolean append) throws TransferException {
        try { handler.upload(file, remoteFile, append); } catch (InetException e) { throw failed(e); }
    }

    public void uploadFile(String path) throws TransferException {
        try { handler.upload(path); } catch (InetException e) { throw failed(e); }
    }

    public void uploadFile(String path, boolean append) throws TransferException {
        try { handler.upload(path, append); } catch (InetException e) { throw failed(e); }
    }

    public void uploadFile(String localPath, String remotePath) throws TransferException {
        try { handler.upload(localPath, remotePath); } catch (InetException e) { throw failed(e); }
    }

    public void uploadFile(String localPath, String remotePath, boolean append) throws TransferException {
        try { handler.upload(localPath, remotePath, append); } catch (InetException e) { throw failed(e); }
    }

    public void uploadDirectory(File dir) throws TransferException {
        try { handler.uploadDir(dir); } catch (InetException e) { throw failed(e); }
    }

    public void uploadDirectory(File dir, String rootDir) throws TransferException {
        try { handler.uploadDir(dir, rootDir); } catch (InetException e) { throw failed(e); }
    }

    public void uploadDirectory(File dir, int levels, boolean recursive, String rootDir) throws TransferException {
        try { handler.uploadDir(dir, levels, 0, recursive, rootDir); } catch (InetException e) { throw failed(e); }
    }

    public void uploadMultiple(Enumeration filenames) throws TransferException {
        try { handler.uploadAll(filenames); } catch (InetException e) { throw failed(e); }
    }

    public void uploadMultiple(String pattern) throws TransferException {
        try { handler.uploadMatching(pattern); } catch (InetException e) { throw failed(e); }
    }

    public String getUnsupportedValue(String localFilename) throws TransferException {
        // All three getUnsupportedValue overloads upload through the handler's uploadUnique and
        // return the string it gives back.
        try { return handler.uploadUnique(localFilename); } catch (InetException e) { throw failed(e); }
    }

    public String getUnsupportedValue(File file) throws TransferException {
        try { return handler.uploadUnique(file); } catch (InetException e) { throw failed(e); }
    }

    public String getUnsupportedValue(InputStream inputStream, String string) throws TransferException {
        try { return handler.uploadUnique(inputStream, string); } catch (InetException e) { throw failed(e); }
    }

    public boolean isUnsupported() {
        // Reports the handler's passive setting. setUnsupportedFlag below writes that same
        // setting.
        return handler.isPassive();
    }

    public void setUnsupportedFlag(boolean flag) {
        handler.setPassive(flag);
    }

    public void setUnsupportedOption(String command) {
        // Stored on the handler as its startup command. getDefaultValue reads it back from there.
        handler.setStartupCommand(command);
    }

    public String getDefaultValue() {
        return handler.getStartupCommand();
    }

    public void interruptTransfer() {
        handler.interrupt();
    }

    public boolean isInterrupted() {
        return handler.isInterrupted();
    }

    public void reset() {
        // Acts on the client directly rather than going through the handler's disconnect.
        client.markDisconnected();
    }

    public PrintStream getDebugStream() {
        return handler.getLogStream();
    }

    public void setDebugStream(PrintStream debugStream) {
        handler.setLogStream(debugStream);
    }

    public void setDebug(boolean debug) {
        handler.setVerbose(debug);
    }

    public String getHostname() {
        return handler.getHostname();
    }

    public void setHostname(String hostname) {
        handler.setHostname(hostname);
    }

    public String getUsername() {
        return handler.getUsername();
    }

    public void setUsername(String username) {
        handler.setUsername(username);
    }

    public String getPassword() {
        return handler.getPassword();
    }

    public void setPassword(String password) {
        handler.setPassword(password);
    }

    public int getPort() {
        return handler.getPort();
    }

    public void setPort(int port) {
        handler.setPort(port);
    }

    public int getTimeout() {
        return handler.getTimeout();
    }

    public void setTimeout(int timeout) {
        handler.setTimeout(timeout);
    }

    public File getLocalDir() {
        return handler.getLocalDir();
    }

    public void setLocalDir(File localDir) {
        handler.setLocalDir(localDir);
    }

    public Enumeration getLocalDirListing() {
        return handler.getLocalDirListing();
    }

    public File makeLocalDir(String dir) {
        return handler.makeLocalDir(dir);
    }

    public void setUploadBlock(int uploadBlockSize) {
        // The upload block size is kept as the handler's buffer size, and getUploadBlock returns
        // that same value.
        handler.setBufferSize(uploadBlockSize);
    }

    public int getUploadBlock() {
        return handler.getBufferSize();
    }

    public void setProxyAuthentication(String username, String password) {
        // The proxy methods, including clearProxySettings, go to the client rather than to the
        // handler. The handler holds that same client object.
        client.setProxyHostAndUser(username, password);
    }

    public void setProxyHost(String host, int port) {
        client.setProxy(host, port);
    }

    public void setProxyType(String proxyType) {
        client.setTempDirectory(proxyType);
    }

    public void clearProxySettings() {
        client.reset();
    }

    public Object getSftp() {
        // There is no SFTP object behind a plain-FTP transfer, so callers of this method must
        // handle a null result.
        return null;
    }

    public void addTransferListener(FileTransferListener listener) {
        listeners.addElement(listener);
    }

    public void removeTransferListener(FileTransferListener listener) {
        listeners.removeElement(listener);
    }

    /**
     * Hands out the live listener Vector, not a copy. Changes made through it change this
     * transfer's registrations.
     */
    static Vector getListeners(FtpTransfer transfer) {
        return transfer.listeners;
    }
}
