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

public class FtpsTransfer implements ConfigBase {

    protected Settings ftpClient;
    protected TransferListener eventAdapter = new FtpsEventForwarder(this);
    private final transient Vector listeners = new Vector();
    private boolean loggedIn = false;
    private boolean useImplicitSsl = false;

    public FtpsTransfer() throws DebugFlags{
        ftpClient = new Settings();
        ftpClient.addTransferListener(eventAdapter);
    }

    public FtpsTransfer(String host, String user, String passwd) throws DebugFlags {
        ftpClient = new Settings(host, user, passwd);
        ftpClient.addTransferListener(eventAdapter);
    }

    public FtpsTransfer(String host, String user, String passwd, int port) throws DebugFlags {
        ftpClient = new Settings(host, user, passwd, port);
        ftpClient.addTransferListener(eventAdapter);
    }

    public FtpsTransfer(String host, String user, String passwd, Integer port) throws DebugFlags {
        this(host, user, passwd, port.intValue());
    }

    public FtpsTransfer(String host, String user, String passwd, File file) throws DebugFlags {
        ftpClient = new Settings(host, user, passwd, file);
        ftpClient.addTransferListener(eventAdapter);
    }

    public void setEventListener(HandshakeValidator validator) {
        ftpClient.setHandshakeValidator(validator);
    }

    public void connect() throws DebugFlags {
        try {
            this.ftpClient.connect();
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
        try
        {
            this.loggedIn = this.ftpClient.isFeatureSupported("");
        } catch (Exception e) {
            this.loggedIn = false;
        }
    }

    public void disconnect() throws DebugFlags {
        try {
            this.ftpClient.disconnect();
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void setPassiveMode(boolean active) {
        this.ftpClient.setPassiveMode(active);
    }

    public void setDataProtection(boolean dataProtectionOn) throws DebugFlags {
        try {
            this.ftpClient.setDataProtection(dataProtectionOn);
            this.loggedIn = this.ftpClient.isFeatureSupported("");
        } catch (InetException ex) {
            throw new DebugFlags(ex.getMessage(), ex.getException());
        }
    }

    public void quit() throws DebugFlags {
        try {
            this.ftpClient.quit();
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void rename(String oldName, String newName) throws DebugFlags {
        try {
            this.ftpClient.rename(oldName, newName);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void changeDirectory(String path) throws DebugFlags {
        try {
            this.ftpClient.changeDirectory(path);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void setTransferMode(String mode, boolean particular) throws DebugFlags {
        try {
            this.ftpClient.setTransferMode(mode, particular);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void createDirectory(String dirName) throws DebugFlags {
        try {
            this.ftpClient.createDirectory(dirName);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void abort() throws DebugFlags {
        try {
            this.ftpClient.abort();
        } catch (Exception ex) {
            throw new DebugFlags(ex.getMessage(), ex);
        }
    }

    public void downloadTo(OutputStream out, String filePath) throws DebugFlags {
        try {
            this.ftpClient.downloadTo(out, filePath);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public File downloadFile(String localDir) throws DebugFlags {
        try {
            return this.ftpClient.downloadFile(localDir);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public File getFile(String localDir, String fileName) throws DebugFlags {
        try {
            return this.ftpClient.getFile(localDir, fileName);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void deleteFile(String dir) throws DebugFlags {
        try {
            this.ftpClient.deleteFile(dir);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void setDataConnection(String jvmKey, int dataConnection, boolean secure) throws DebugFlags {
        try {
            this.ftpClient.setDataConnection(jvmKey, dataConnection, secure);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public boolean isConnected() {
        return this.ftpClient.isConnected();
    }

    public PrintStream getLogStream() {
        return this.ftpClient.getLogStream();
    }

    public String getCurrentDirectory() throws DebugFlags {
        try {
            return this.ftpClient.getCurrentDirectory();
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    private Vector convertEntries(Enumeration en) throws DebugFlags {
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
            throw new DebugFlags(e.getMessage(), e);
        }
        return elements;
    }

    public Enumeration listFiles() throws DebugFlags {
        Enumeration en = null;
        try {
            ListParser parser = null;
            if (this.loggedIn) {
                en = this.ftpClient.listExtended("");
                // the previous parser is restored once the entries are converted
                parser = this.ftpClient.getListParser();
                this.ftpClient.setListParser(new DefaultListParser());
            } else {
                en = this.useImplicitSsl ? this.ftpClient.listWithArguments("") : this.ftpClient.listCurrentDirectory();
            }
            Vector elements = convertEntries(en);
            if (parser != null)
                this.ftpClient.setListParser(parser);
            return elements.elements();
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public Enumeration listDirectory(String dir) throws DebugFlags {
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
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public String getSystemType() throws DebugFlags {
        try {
            return this.ftpClient.getSystemType();
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public String getFileText(String dir) throws DebugFlags {
        try {
            return this.ftpClient.getFileText(dir);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public long getFileSize(String file) throws DebugFlags {
        try {
            return this.ftpClient.getFileSize(file);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public Date getFileDate(String fileName) throws DebugFlags {
        try {
            return this.ftpClient.getFileDate(fileName);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void setFileDate(String fileName, Date fileDate) throws DebugFlags {
        try {
            this.ftpClient.setFileDate(fileName, fileDate);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public String getHost() {
        return this.ftpClient.getHost();
    }

    public File getLocalFile() {
        return this.ftpClient.getLocalFile();
    }

    public Enumeration getSiteInfo() {
        return this.ftpClient.getSiteInfo();
    }

    public int getPort() {
        return this.ftpClient.getPort();
    }

    public Enumeration getRemoteFiles() throws DebugFlags {
        try {
            return this.ftpClient.getRemoteFiles();
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public Enumeration listNames(String dir) throws DebugFlags {
        try {
            return this.ftpClient.listNames(dir);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public boolean isAscii() {
        return this.ftpClient.isAscii();
    }

    public String getUser() {
        return this.ftpClient.getUser();
    }

    public int getTimeout() {
        return this.ftpClient.getTimeout();
    }

    public int getBufferSize() {
        return this.ftpClient.getBufferSize();
    }

    public String getProtocol() {
        return this.ftpClient.getProtocol();
    }

    public void resetStatus() {
        this.ftpClient.resetStatus();
    }

    public boolean isSecure() {
        return this.ftpClient.isSecure();
    }

    public boolean isLoggedIn() {
        return this.ftpClient.isLoggedIn();
    }

    public void setHost(String host) throws DebugFlags {
        try {
            this.ftpClient.setHost(host);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void setUser(String user) throws DebugFlags {
        try {
            this.ftpClient.setUser(user);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void setDirectory(String dir) throws DebugFlags {
        try {
            this.ftpClient.setDirectory(dir);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public File getRemoteFileHandle(String dir) {
        return this.ftpClient.getRemoteFileHandle(dir);
    }

    public void uploadFiles(Enumeration en) throws DebugFlags {
        try {
            this.ftpClient.uploadFiles(en);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void setPassword(String passwd) throws DebugFlags {
        try {
            this.ftpClient.setPassword(passwd);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void downloadFiles(Enumeration en) throws DebugFlags {
        try {
            this.ftpClient.downloadFiles(en);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void setRemoteDirectory(String remoteDir) throws DebugFlags {
        try {
            this.ftpClient.setRemoteDirectory(remoteDir);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void setProxyCredentials(String username, String password) throws DebugFlags {
        try {
            this.ftpClient.setProxyCredentials(username, password);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void flush() {
        this.ftpClient.flush();
    }

    public void setFileLength(String fileName, long length) throws DebugFlags {
        try {
            this.ftpClient.setFileLength(fileName, length);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void transferRange(String fileName, String localFilePath, long length) throws DebugFlags {
        try {
            this.ftpClient.transferRange(fileName, localFilePath, length);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void resumeUpload(File file, long size) throws DebugFlags {
        try {
            this.ftpClient.resumeUpload(file, size);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void resumeDownload(String remoteFilePath, long localFileSize) throws DebugFlags {
        try {
            this.ftpClient.resumeDownload(remoteFilePath, localFileSize);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void close() throws DebugFlags {
        try {
            this.ftpClient.close();
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void setAutoReconnect(boolean autoReconnect) throws DebugFlags {
        try {
            this.ftpClient.setAutoReconnect(autoReconnect);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e);
        }
    }

    public void reconnect() throws DebugFlags {
        try {
            this.ftpClient.reconnect();
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void setNotifyEnabled(boolean notify) {
        this.ftpClient.setNotifyEnabled(notify);
    }

    public void setLogStream(PrintStream log) {
        this.ftpClient.setLogStream(log);
    }

    public void setEncoding(String encoding) throws DebugFlags {
        try {
            this.ftpClient.setEncoding(encoding);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }


    public void changeToParent() throws DebugFlags {
        try {
            this.ftpClient.changeToParent();
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void setVerbose(boolean verbose) {
        this.ftpClient.setVerbose(verbose);
    }

    public boolean isDebug() {
        return this.ftpClient.isDebug();
    }

    public void setCharset(String charset) {
        this.ftpClient.setCharset(charset);
    }

    public void setTimeoutSeconds(int timeout) {
        this.ftpClient.setTimeoutSeconds(timeout);
    }

    public void setLogFile(File file) {
        this.ftpClient.setLogFile(file);
    }

    public void setRemoteRoot(String remoteRoot) throws DebugFlags {
        try {
            this.ftpClient.setRemoteRoot(remoteRoot);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage());
        }
    }

    public void setDebugMode(boolean debug) {
        this.ftpClient.setDebugMode(debug);
    }

    public void setServerName(String serverName) {
        this.ftpClient.setServerName(serverName);
    }

    public void loadKeyStore(KeyStore keyStore, String password) throws DebugFlags {
        try {
            this.ftpClient.loadKeyStore(keyStore, password);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e);
        }
    }

    public void changePermissions(String remoteFile, String permissions) throws DebugFlags {
        try {
            this.ftpClient.changePermissions(remoteFile, permissions);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e);
        }
    }

    public void authenticate(String username, String password, String authLevel) throws DebugFlags {
        try {
            this.ftpClient.authenticate(username, password, authLevel);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e);
        }
    }

    public void setKeyStore(KeyStore keyStore) throws DebugFlags {
        try {
            this.ftpClient.setKeyStore(keyStore);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e);
        }
    }

    public void setOwner(String remoteFile, String permissions) throws DebugFlags {
        try {
            this.ftpClient.setOwner(remoteFile, permissions);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e);
        }
    }

    public void setFilePermissions(String permissions, String owner, String options) throws DebugFlags {
        try {
            this.ftpClient.setFilePermissions(permissions, owner, options);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e);
        }
    }

    public void setPortNumber(int portNumber) {
        this.ftpClient.setPortNumber(portNumber);
    }

    public void setInitialDirectory(String dir) {
        this.ftpClient.setInitialDirectory(dir);
    }

    public synchronized void setAsciiMode(boolean ascii) {
        this.ftpClient.setAsciiMode(ascii);
    }

    public synchronized void setUseImplicitSsl(boolean implicitSsl) {
        this.useImplicitSsl = implicitSsl;
    }

    public synchronized boolean isRetrying() {
        return this.ftpClient.isRetrying();
    }

    public void setNoopEnabled(boolean noopEnabled) {
        this.ftpClient.setNoopEnabled(noopEnabled);
    }

    public synchronized void setLanguage(String language) {
        this.ftpClient.setLanguage(language);
    }

    public synchronized String getLanguage() {
        return this.ftpClient.getLanguage();
    }

    public String getChecksum(String checksum) throws InetException {
        return this.ftpClient.getChecksum(checksum);
    }

    public String computeChecksum(File localFile) throws InetException {
        return this.ftpClient.computeChecksum(localFile);
    }

    public void uploadByteArray(byte[] fileContents, String path) throws DebugFlags {
        try {
            this.ftpClient.uploadByteArray(fileContents, path);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void uploadByteArrayMode(byte[] fileContents, String path, boolean ascii) throws DebugFlags {
        try {
            this.ftpClient.uploadByteArrayMode(fileContents, path, ascii);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void uploadLocalFile(File source) throws DebugFlags {
        try {
            this.ftpClient.uploadLocalFile(source);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void uploadFileAscii(File source, boolean ascii) throws DebugFlags {
        try {
            this.ftpClient.uploadFileAscii(source, ascii);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void downloadToFile(String remote, File local) throws DebugFlags {
        try {
            this.ftpClient.downloadToFile(remote, local);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void storeFile(File local, String remote) throws DebugFlags {
        try {
            this.ftpClient.storeFile(local, remote);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void storeFileWithMode(File local, String remote, boolean ascii) throws DebugFlags {
        try {
            this.ftpClient.storeFileWithMode(local, remote, ascii);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void setWorkingDirectory(String path) throws DebugFlags {
        try {
            this.ftpClient.setWorkingDirectory(path);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void setRecursive(String path, boolean recursive) throws DebugFlags {
        try {
            this.ftpClient.setRecursive(path, recursive);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void setRemoteName(String remoteName, String pattern) throws DebugFlags {
        try {
            this.ftpClient.setRemoteName(remoteName, pattern);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void transferFile(String path, String target, boolean ascii) throws DebugFlags {
        try {
            this.ftpClient.transferFile(path, target, ascii);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public String getFileProperty(String name) throws DebugFlags {
        try {
            return this.ftpClient.getFileProperty(name);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage());
        }
    }

    public String getFileDigest(File file) throws DebugFlags {
        try {
            return this.ftpClient.getFileDigest(file);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage());
        }
    }

    public String readStream(InputStream inputStream, String token) throws DebugFlags {
        try {
            return this.ftpClient.readStream(inputStream, token);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage());
        }
    }

    public void deleteLocalFile(File localFile) throws DebugFlags {
        try {
            this.ftpClient.deleteLocalFile(localFile);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void setFileOwner(File file, String owner) throws DebugFlags {
        try {
            this.ftpClient.setFileOwner(file, owner);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void uploadFileRange(File file, int fileSize, boolean option, String destination) throws DebugFlags {
        try {
            this.ftpClient.uploadFileRange(file, fileSize, option, destination);
        } catch (InetException e) {
            throw new DebugFlags(e.getMessage(), e.getException());
        }
    }

    public void addFileTransferListener(FileTransferListener listener) {
        this.listeners.addElement(listener);
    }

    public void removeFileTransferListener(FileTransferListener listener) {
        this.listeners.removeElement(listener);
    }

    public InputStream getInputStream(String path, long size) throws DebugFlags {
        try {
            return this.ftpClient.getInputStream(path, size);
        } catch (IOException e) {
            throw new DebugFlags(e.getMessage(), e);
        }
    }

    public Object getDelegate() {
        return this.ftpClient;
    }

    public OutputStream getOutputStream(String path, long size,
                                        boolean flag) throws DebugFlags {
        try {
            return this.ftpClient.getOutputStream(path, size, flag);
        } catch (IOException e) {
            throw new DebugFlags(e.getMessage(), e);
        }
    }

    public void setBlockSize(int size) {
        this.ftpClient.setBlockSize(size);
    }

    public int getResponseCode() {
        return this.ftpClient.getResponseCode();
    }

    public void setKeepAlive(boolean keepAlive) {
        this.ftpClient.setKeepAlive(keepAlive);
    }

    public boolean isPassive() {
        return this.ftpClient.isPassive();
    }

    public void setCredentials(String user, String passwd) {
        this.ftpClient.setCredentials(user, passwd);
    }

    public void setPort(String jvmKey, int port) {
        this.ftpClient.setPort(jvmKey, port);
    }

    public void setDataDirectory(String dir) {
        this.ftpClient.setDataDirectory(dir);
    }

    public void clearSession() {
        this.ftpClient.clearSession();
    }

    static Vector getListeners(FtpsTransfer transfer) {
        return transfer.listeners;
    }

}
