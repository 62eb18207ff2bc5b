/*
 * Adapts an Sftp client to the FileTransfer interface. Each constructor builds an Sftp from an
 * SshParameters object, optionally with an SftpConfiguration, and registers an SftpEventRelay that
 * holds this object. Host, port and credentials are read and written on that SshParameters object,
 * while transfer settings go to the Sftp. Most operations forward a single call and rethrow any
 * SftpException as a TransferException. Directory listings are converted into FileEntry objects
 * before they are returned. FileTransferListeners sit in a Vector that the package-level
 * getListeners hands out.
 */
package com.elrorio.filetransfer;

import com.elrorio.inet.file.FilePermissions;
import com.elrorio.inet.sftp.Sftp;
import com.elrorio.inet.sftp.SftpConfiguration;
import com.elrorio.inet.sftp.SftpException;
import com.elrorio.inet.sftp.SftpFile;
import com.elrorio.inet.sftp.events.SftpListener;
import com.elrorio.inet.ssh.util.SshParameters;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class SftpTransfer implements FileTransfer {

    /**
     * Field initializers run before any constructor body, so this relay already exists when each
     * constructor registers it with sftp. The relay receives this object before construction has
     * finished.
     */
    protected SftpListener listener = new SftpEventRelay(this);
    /**
     * Each constructor assigns it exactly once and nothing reassigns it. getSftp returns this same
     * object.
     */
    private Sftp sftp;
    /**
     * The getters and setters for hostname, username, password and port use this object rather
     * than sftp.
     */
    private SshParameters sshParameters;
    /**
     * Vector methods are synchronized, so adding and removing from different threads is
     * serialized. Being final, it is the same instance for the object's lifetime, which is what
     * getListeners returns. Being transient, default Java serialization skips it.
     */
    private final transient Vector listeners = new Vector();

    /**
     * The hostname-based constructors chain here. The relay is registered immediately after the
     * Sftp is created, before any other call can reach it.
     */
    public SftpTransfer(SshParameters sshParameters) {
        this.sshParameters = sshParameters;
        sftp = new Sftp(this.sshParameters);
        sftp.addSftpListener(listener);
    }

    /**
     * No port is given here, so the port is whatever SshParameters chooses for this three-argument
     * form.
     */
    public SftpTransfer(String hostname, String username, String password) {
        this(new SshParameters(hostname, username, password));
    }

    public SftpTransfer(String hostname, String username, String password, int port) {
        this(new SshParameters(hostname, port, username, password));
    }

    /**
     * port.intValue() throws NullPointerException when port is null, before any Sftp is built.
     */
    public SftpTransfer(String hostname, String username, String password, Integer port) {
        this(hostname, username, password, port.intValue());
    }

    /**
     * The key file is stored with the credentials in SshParameters, and getPrivateKey later
     * returns it.
     */
    public SftpTransfer(String hostname, String username, String password, File privateKeyFile) {
        this(new SshParameters(hostname, username, password, privateKeyFile));
    }

    /**
     * This constructor builds its own SshParameters instead of chaining, because Sftp has to be
     * created with the configuration. It repeats the relay registration that the other
     * constructors perform.
     */
    public SftpTransfer(String hostname, String username, String password, int port, SftpConfiguration sftpConfiguration) {
        sshParameters = new SshParameters(hostname, port, username, password);
        sftp = new Sftp(sshParameters, sftpConfiguration);
        sftp.addSftpListener(listener);
    }

    /**
     * This is the same as the single-argument constructor, except that Sftp also receives the
     * configuration.
     */
    public SftpTransfer(SshParameters sshParameters, SftpConfiguration sftpConfiguration) {
        this.sshParameters = sshParameters;
        sftp = new Sftp(this.sshParameters, sftpConfiguration);
        sftp.addSftpListener(listener);
    }

    public void setAscii() throws TransferException {
        sftp.setAscii();
    }

    public void setAuto(boolean auto) {
        sftp.setAuto(auto);
    }

    public void setBinary() throws TransferException {
        sftp.setBinary();
    }

    /**
     * This is an alias of setUploadBlockSize, so both paths set the same Sftp value and
     * getUploadBlock always agrees with getUploadBlockSize.
     */
    public void setUploadBlock(int uploadBlockSize) {
        setUploadBlockSize(uploadBlockSize);
    }

    public int getUploadBlock() {
        return getUploadBlockSize();
    }

    public boolean isConnected() {
        return sftp.isConnected();
    }

    public void setDebug(boolean debug) {
        sftp.setDebug(debug);
    }

    public boolean isUnsupported() {
        throw new RuntimeException("");
    }

    public void setDebugStream(PrintStream printStream) {
        sftp.setDebugStream(printStream);
    }

    public PrintStream getDebugStream() {
        return sftp.getDebugStream();
    }

    /**
     * A failure becomes a TransferException that keeps the SftpException's message and the
     * exception itself as its cause. The same pattern repeats through the rest of the class.
     */
    public void setDir(String dir) throws TransferException {
        try {
            sftp.setDir(dir);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    /**
     * There is no try block because sftp.getDir declares no SftpException, so the result passes
     * through unwrapped.
     */
    public String getDir() throws TransferException {
        return sftp.getDir();
    }

    /**
     * The whole listing is drained into a Vector of FileEntry before returning, so the caller's
     * enumeration is a finished copy. An SftpException from the listing, or from converting any
     * single entry, aborts the whole call. An empty directory yields an empty enumeration.
     */
    public Enumeration getDirListing() throws TransferException {
        try {
            Enumeration e = sftp.getDirListing();
            Vector v = new Vector();
            while (e.hasMoreElements()) {
                SftpFile temp = (SftpFile) e.nextElement();
                v.addElement(toFileEntry(temp));
            }
            return v.elements();
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    /**
     * Performs the same eager conversion as the no-argument form, but for the named directory
     * instead of the working one.
     */
    public Enumeration getDirListing(String dir) throws TransferException {
        try {
            Enumeration e = sftp.getDirListing(dir);
            Vector v = new Vector();
            while (e.hasMoreElements()) {
                SftpFile temp = (SftpFile) e.nextElement();
                v.addElement(toFileEntry(temp));
            }
            return v.elements();
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    /**
     * Name, directory flag, size and date are copied across unchanged. Only the owner part of the
     * permissions feeds the enabled and visible flags.
     */
    private FileEntry toFileEntry(SftpFile sftpFile) throws SftpException {
        FileEntry entry = new FileEntry();
        entry.setName(sftpFile.getFilename());
        entry.setDirectory(sftpFile.isDirectory());
        entry.setSize(sftpFile.getFilesize());
        entry.setModified(sftpFile.getDate());

        FilePermissions temp = sftpFile.getPermissions();
        // Without permissions, enabled and visible keep whatever values the FileEntry constructor
        // gave them.
        if (temp == null) {
            return entry;
        }
        entry.setEnabled(temp.getOwner().isEnabled());
        entry.setVisible(temp.getOwner().isVisible());
        return entry;

    }

    /**
     * Returns sftp's own text form of the listing, with no FileEntry conversion.
     */
    public String getDirListingAsString() throws TransferException {
        try {
            return sftp.getDirListingAsString();
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    public String getDirListingAsString(String dir) throws TransferException {
        try {
            return sftp.getDirListingAsString(dir);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    public void setDirUp() throws TransferException {
        try {
            sftp.setDirUp();
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    /**
     * This is not part of FileTransfer. It is the download counterpart of setUploadBlockSize, kept
     * on sftp.
     */
    public void setDownloadBlockSize(int downloadBlockSize) {
        sftp.setDownloadBlockSize(downloadBlockSize);
    }

    public int getDownloadBlockSize() {
        return sftp.getDownloadBlockSize();
    }

    public void setFileTimestamp(String filename, Date timestamp) throws TransferException {
        //We don't support the ability to set the file's timestamp.
    }

    /**
     * Unlike the other wrappers, it prints the stack trace to standard error before rethrowing.
     */
    public Date getFileTimestamp(String filename) throws TransferException {
        try {
            return sftp.getFileTimestamp(filename);
        }
        catch (SftpException e) {
            e.printStackTrace();
            throw new TransferException(e.getMessage(), e);
        }
    }

    /**
     * Forwards to sftp.getFilesize; note the different spelling of the Sftp method name.
     */
    public long getFileSize(String filename) throws TransferException {
        try {
            return sftp.getFilesize(filename);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    /**
     * Updates the SshParameters instance passed to Sftp at construction. getHostname reads back
     * from that same object.
     */
    public void setHostname(String hostname) {
        sshParameters.setSshHostname(hostname);
    }

    public String getHostname() {
        return sshParameters.getSshHostname();
    }

    /**
     * startPos is handed to sftp unchanged. Per the interface, 0 reads from the start of the file.
     */
    public InputStream getInputStream(String filename, long startPos) throws TransferException {
        try {
            return sftp.getInputStream(filename, startPos);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    /**
     * The return type is Object, so callers must cast. Calls made directly on the returned client
     * bypass this class's TransferException wrapping.
     */
    public Object getSftp() {
        return sftp;
    }

    /**
     * This is not part of FileTransfer. The terminator is handed to sftp unchanged.
     */
    public void setLineTerminator(String terminator) {
        sftp.setLineTerminator(terminator);
    }

    /**
     * The local directory is kept in sftp, not in SshParameters, so getLocalDir and
     * getLocalDirListing read it back from there.
     */
    public void setLocalDir(File dir) {
        sftp.setLocalDir(dir);
    }

    public File getLocalDir() {
        return sftp.getLocalDir();
    }

    public Enumeration getLocalDirListing() {
        return sftp.getLocalDirListing();
    }

    public int getMode() {
        return sftp.getMode();
    }

    public Enumeration getNameListing() throws TransferException {
        try {
            return sftp.getNameListing();
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    public Enumeration getNameListing(String string) throws TransferException {
        try {
            return sftp.getNameListing(string);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    /**
     * The interface names the flag resume; here it is passed to sftp as append, together with
     * startPos.
     */
    public OutputStream getOutputStream(String filename, long startPos, boolean append) throws TransferException {
        try {
            return sftp.getOutputStream(filename, startPos, append);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    public void setUnsupportedFlag(boolean flag) {
        // Not supported for SFTP; the flag is ignored.
    }

    public boolean isAuto() {
        return false;
    }

    /**
     * Stored in SshParameters like the hostname. getPassword returns the value as stored.
     */
    public void setPassword(String password) {
        sshParameters.setSshPassword(password);
    }

    public String getPassword() {
        return sshParameters.getSshPassword();
    }


    public void setPort(int port) {
        sshParameters.setSshPort(port);
    }

    public int getPort() {
        return sshParameters.getSshPort();
    }

    /**
     * This is not part of FileTransfer. It reads the key file from SshParameters, which is set by
     * the private-key constructor or by a parameters object passed in.
     */
    public File getPrivateKey() {
        return sshParameters.getPrivateKey();
    }

    /**
     * All three proxy setters go to sftp, not to SshParameters.
     */
    public void setProxyAuthentication(String username, String password) {
        sftp.setProxyAuthentication(username, password);
    }

    public void setProxyHost(String hostname, int port) {
        sftp.setProxyHost(hostname, port);
    }

    public void setProxyType(String proxyType) {
        sftp.setProxyType(proxyType);
    }

    /**
     * This is a static call on the Sftp class, not a call on this instance's sftp field.
     */
    public void clearProxySettings() {
        Sftp.clearProxySettings();
    }

    /**
     * The timeout is kept in sftp and read back from there by getTimeout.
     */
    public void setTimeout(int timeout) {
        sftp.setTimeout(timeout);
    }

    public int getTimeout() {
        return sftp.getTimeout();
    }

    public void setUploadBlockSize(int uploadBlockSize) {
        sftp.setUploadBlockSize(uploadBlockSize);
    }

    public int getUploadBlockSize() {
        return sftp.getUploadBlockSize();
    }

    public void setUsername(String username) {
        sshParameters.setSshUsername(username);
    }

    public String getUsername() {
        return sshParameters.getSshUsername();
    }

    /**
     * This is not part of FileTransfer. It forwards to sftp and wraps failures the same way the
     * interface methods do.
     */
    public boolean isValidPath(String path) throws TransferException {
        try {
            return sftp.isValidPath(path);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    public void setUnsupportedOption(String option) {
        // Not supported for SFTP; the option is ignored.
    }

    /**
     * Returns the shared interned constant declared in FileTransfer.
     */
    public String getDefaultValue() {
        return DEFAULT_TEXT;
    }

    /**
     * Vector.addElement does not check for duplicates, so adding the same listener twice stores it
     * twice. Nothing in this class notifies listeners directly; getListeners gives package code
     * the Vector.
     */
    public void addTransferListener(FileTransferListener listener) {
        this.listeners.addElement(listener);
    }

    public void connect() throws TransferException {
        try {
            sftp.connect();
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    /**
     * The one-argument form maps to sftp.deleteDir(dir); the two-argument form below passes the
     * recursive flag through.
     */
    public void deleteDirectory(String dir) throws TransferException {
        try {
            sftp.deleteDir(dir);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    public void deleteDirectory(String dir, boolean recursive) throws TransferException {
        try {
            sftp.deleteDir(dir, recursive);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    /**
     * Maps the interface's deleteFile2 name onto sftp.deleteFile.
     */
    public void deleteFile2(String filename) throws TransferException {
        try {
            sftp.deleteFile(filename);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    /**
     * There is no wrapping because sftp.disconnect declares no SftpException.
     */
    public void disconnect() throws TransferException {
        sftp.disconnect();
    }

    /**
     * Data is written into the caller's stream; whether sftp closes it is up to sftp.
     */
    public void downloadToStream(OutputStream outputStream, String filename) throws TransferException {
        try {
            sftp.download(outputStream, filename);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    /**
     * Returns whatever File sftp.download reports. downloadFileAs differs only in passing the
     * local name.
     */
    public File downloadFile(String filename) throws TransferException {
        try {
            return sftp.download(filename);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    public File downloadFileAs(String remoteFilename, String localFilename) throws TransferException {
        try {
            return sftp.download(remoteFilename, localFilename);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    public void downloadDirectory(String dir) throws TransferException {
        try {
            sftp.downloadDir(dir);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    public void downloadDirectory(String dir, int depth, boolean recursive) throws TransferException {
        try {
            sftp.downloadDir(dir, depth);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    /**
     * Both interruption methods delegate, so the interrupted state belongs to the Sftp object
     * rather than to this adapter.
     */
    public void interruptTransfer() {
        sftp.interrupt();
    }

    public boolean isInterrupted() {
        return sftp.interrupted();
    }

    public void makeDir(String dir) throws TransferException {
        try {
            sftp.makeDir(dir);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    /**
     * makeDirRecursive maps to sftp.makeDirRecursive, while makeDir maps to a single sftp.makeDir.
     */
    public void makeDirRecursive(String dir) throws TransferException {
        try {
            sftp.makeDirRecursive(dir);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    /**
     * The local directory is created through sftp, and no SftpException is declared, so there is
     * no wrapping.
     */
    public File makeLocalDir(String dir) {
        return sftp.makeLocalDir(dir);
    }

    /**
     * The cause passed on is e.getException(), the exception held inside the SftpException, rather
     * than e itself. The levels-based uploadDirectory does the same.
     */
    public void deleteMultiple(String filenames) throws TransferException {
        try {
            sftp.mdelete(filenames);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    /**
     * The two downloadMultiple overloads pick sftp's mdownload by argument type: an Enumeration of
     * names, or a single pattern string.
     */
    public void downloadMultiple(Enumeration filenames) throws TransferException {
        try {
            sftp.mdownload(filenames);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    public void downloadMultiple(String pattern) throws TransferException {
        try {
            sftp.mdownload(pattern);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    /**
     * Mirrors downloadMultiple, using sftp's mupload for a name enumeration or a pattern.
     */
    public void uploadMultiple(Enumeration filenames) throws TransferException {
        try {
            sftp.mupload(filenames);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    public void uploadMultiple(String pattern) throws TransferException {
        try {
            sftp.mupload(pattern);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    /**
     * Vector.removeElement drops only the first equal entry, so a listener added twice stays
     * registered once.
     */
    public void removeTransferListener(FileTransferListener listener) {
        this.listeners.removeElement(listener);
    }

    /**
     * Maps renameFile2 onto sftp.renameFile, with old and new names in the same order.
     */
    public void renameFile2(String oldFilename, String newFilename) throws TransferException {
        try {
            sftp.renameFile(oldFilename, newFilename);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    /**
     * Forwards to sftp.reset, which declares no SftpException.
     */
    public void reset() {
        sftp.reset();
    }

    /**
     * fromPos is passed unchanged. The three-argument overload below also names the local file.
     */
    public void resumeDownload(String remoteFilename, long fromPos) throws TransferException {
        try {
            sftp.resumeDownload(remoteFilename, fromPos);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    public void resumeDownload(String remoteFilename, String localFilename, long fromPos) throws TransferException {
        try {
            sftp.resumeDownload(remoteFilename, localFilename, fromPos);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    /**
     * The File and String overloads of resumeUpload both hand the same fromPos to sftp.
     */
    public void resumeUpload(File file, long fromPos) throws TransferException {
        try {
            sftp.resumeUpload(file, fromPos);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    public void resumeUpload(String filename, long fromPos) throws TransferException {
        try {
            sftp.resumeUpload(filename, fromPos);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    /**
     * Without the append flag, sftp's two-argument upload is used, so any default write mode comes
     * from sftp.
     */
    public void uploadBytes(byte[] bytes, String remoteFilename) throws TransferException {
        try {
            sftp.upload(bytes, remoteFilename);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    public void uploadBytes(byte[] bytes, String remoteFilename, boolean append) throws TransferException {
        try {
            sftp.upload(bytes, remoteFilename, append);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    /**
     * Each uploadFile overload maps one-to-one onto the sftp.upload overload with the same
     * argument types.
     */
    public void uploadFile(File file) throws TransferException {
        try {
            sftp.upload(file);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    public void uploadFile(File file, boolean append) throws TransferException {
        try {
            sftp.upload(file, append);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    /**
     * The remote destination arrives as a File and is passed to sftp unchanged.
     */
    public void uploadFile(String localFilename, File remoteFile) throws TransferException {
        try {
            sftp.upload(localFilename, remoteFile);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    public void uploadFile(File localFile, String remoteFilename) throws TransferException {
        try {
            sftp.upload(localFile, remoteFilename);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    public void uploadFile(File localFile, String remoteFilename, boolean append) throws TransferException {
        try {
            sftp.upload(localFile, remoteFilename, append);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    public void uploadFile(String localFilename) throws TransferException {
        try {
            sftp.upload(localFilename);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    public void uploadFile(String localFilename, boolean append) throws TransferException {
        try {
            sftp.upload(localFilename, append);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    /**
     * On failure, sftp's working directory is printed to standard output before rethrowing.
     * sftp.getDir declares no checked exception, so it can be called inside this catch without
     * another try.
     */
    public void uploadFile(String localFilename, String remoteFilename) throws TransferException {
        try {
            sftp.upload(localFilename, remoteFilename);
        }
        catch (SftpException e) {
            System.out.println("" + sftp.getDir());
            throw new TransferException(e.getMessage(), e);
        }
    }

    public void uploadFile(String localFilename, String remoteFilename, boolean append) throws TransferException {
        try {
            sftp.upload(localFilename, remoteFilename, append);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    /**
     * The one-argument form lets sftp.uploadDir choose the remote name.
     */
    public void uploadDirectory(File dir) throws TransferException {
        try {
            sftp.uploadDir(dir);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    /**
     * dir.getName() supplies the remote directory name, so a null dir throws NullPointerException
     * before sftp is called.
     */
    public void uploadDirectory(File dir, String root) throws TransferException {
        try {
            sftp.uploadDir(dir, dir.getName(), root);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e);
        }
    }

    /**
     * levels and root are forwarded to sftp.uploadDir, and the cause is unwrapped as in
     * deleteMultiple.
     */
    public void uploadDirectory(File dir, int levels, boolean recursive, String root) throws TransferException {
        try {
            sftp.uploadDir(dir, levels, root);
        }
        catch (SftpException e) {
            throw new TransferException(e.getMessage(), e.getException());
        }
    }

    /**
     * All three getUnsupportedValue overloads ignore their arguments and return a constant without
     * touching sftp.
     */
    public String getUnsupportedValue(String s) throws TransferException {
        return "";
    }

    public String getUnsupportedValue(File file) throws TransferException {
        return "";
    }

    public String getUnsupportedValue(InputStream inputStream, String string) throws TransferException {
        return "";
    }

    /**
     * It is static and package-private, taking the instance explicitly. It returns the live Vector
     * rather than a copy, so changes made through it and through add or remove show up in each
     * other.
     */
    static Vector getListeners(SftpTransfer transfer) {
        return transfer.listeners;
    }
}
