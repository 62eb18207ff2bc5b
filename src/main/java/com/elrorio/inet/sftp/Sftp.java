/*
 * Runs an SFTP session. connect() sets up the SSH client, connects it directly or through the
 * proxy relay, waits for authentication and opens the "sftp" channel for an SftpClient3. Every
 * remote operation then goes through client(), which fails while not connected. Transfers wrap
 * remote files in random-access streams and copy block by block, firing progress and completion
 * events to the listeners. The volatile interrupt flag is checked between blocks and between files
 * and stays set until reset(). The proxy settings are static and shared by every instance.
 */
package com.elrorio.inet.sftp;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.files.LogLevel;
import com.elrorio.inet.codec.SocketConnector;
import com.elrorio.inet.codec.transport.DebugFlags;
import com.elrorio.inet.file.FileFilter2;
import com.elrorio.inet.file.FileNode;
import com.elrorio.inet.file.NameFilter;
import com.elrorio.inet.file.RandomAccessInputStream;
import com.elrorio.inet.file.RandomAccessOutputStream;
import com.elrorio.inet.sftp.events.SftpDownloadEvent;
import com.elrorio.inet.sftp.events.SftpEvent;
import com.elrorio.inet.sftp.events.SftpListener;
import com.elrorio.inet.sftp.events.SftpListingEvent;
import com.elrorio.inet.sftp.events.SftpProgressEvent;
import com.elrorio.inet.sftp.events.SftpUploadEvent;
import com.elrorio.inet.sftp.packets.SftpFileAttributes;
import com.elrorio.inet.sftp.v3.SftpClient3;
import com.elrorio.inet.ssh.util.SshParameters;

import org.apache.sshd.client.SshClient;
import org.apache.sshd.client.channel.ChannelSubsystem;
import org.apache.sshd.client.future.ConnectFuture;
import org.apache.sshd.client.session.ClientSession;
import org.apache.sshd.common.util.buffer.ByteArrayBuffer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An SFTP session: the SSH connection (Apache MINA SSHD's client) opened from SshParameters, its "sftp"
 * subsystem channel, and the project's own SftpClient speaking over it. Names are taken relative to the
 * remote working directory and, on the local side, to the local directory. With a proxy set, the
 * SSH connection runs over the socket SocketConnector opens through it: MINA's client takes no open
 * socket, so it connects to a loopback port whose one connection is piped to that socket.
 */
public class Sftp {

    /**
     * Static: a setProxy* call on any instance affects the next connect() of every instance, until
     * clearProxySettings().
     */
    private static String proxyHost;
    private static int proxyPort;
    private static String proxyType;
    private static String proxyUser;
    private static String proxyPassword;

    private final SshParameters parameters;
    private final SftpConfiguration configuration;
    private final Vector listeners = new Vector();
    private SshClient client;
    private ClientSession session;
    private SftpClient sftp;
    /**
     * The remote working directory, always stored in the form the server's realPath returned.
     */
    private String dir;
    private File localDir = new File(System.getProperty("user.dir"));
    private int mode = FileTransfer.MODE_BINARY;
    private String lineTerminator = System.getProperty("line.separator");
    private boolean debug;
    private PrintStream debugStream = System.out;
    /**
     * The size of the buffer each read in copy() fills, so also the step between progress events.
     */
    private int downloadBlockSize = 32768;
    private int uploadBlockSize = 32768;
    /**
     * Milliseconds, read only by connect(); 0 means no limit.
     */
    private int timeout;
    /**
     * Volatile so that interrupt() called from another thread is seen by a running transfer loop.
     */
    private volatile boolean interrupted;

    public Sftp(SshParameters parameters) {
        this(parameters, new SftpConfiguration());
    }

    public Sftp(SshParameters parameters, SftpConfiguration configuration) {
        this.parameters = parameters;
        this.configuration = configuration;
        this.timeout = parameters.getConnectionTimeout();
    }

    public static void clearProxySettings() {
        proxyHost = null;
        proxyPort = 0;
        proxyType = null;
        proxyUser = null;
        proxyPassword = null;
    }

    public void addSftpListener(SftpListener listener) {
        listeners.addElement(listener);
    }

    /**
     * Listeners are called in registration order on the thread that caused the event.
     */
    private void fire(SftpEvent event) {
        for (int i = 0; i < listeners.size(); i++) {
            event.acceptListener((SftpListener) listeners.elementAt(i));
        }
    }

    // ---- connection

    public void connect() throws SftpException {
        String host = parameters.getSshHostname();
        String user = parameters.getSshUsername();
        // SocketConnector and MINA's waits take 0 as no limit
        long timeout = this.timeout > 0 ? this.timeout : Long.MAX_VALUE;
        if (debug) {
            configuration.setLoggerStream(debugStream);
            configuration.setLoggerLevel(LogLevel.INFO);
        }
        try {
            client = SshClient.setUpDefaultClient();
            // The key is written as an SSH public-key blob and getCompactData returns just the
            // bytes written. The verifier gets the remote IP; through a proxy that is the loopback
            // relay's address, not the SSH server's.
            client.setServerKeyVerifier((clientSession, address, key) -> {
                ByteArrayBuffer blob = new ByteArrayBuffer();
                blob.putRawPublicKey(key);
                return parameters.getHostKeyVerifier().isValidKey(((InetSocketAddress) address).getAddress(),
                        blob.getCompactData());
            });
            client.start();
            SocketConnector connector = parameters.getConnectionParameters();
            // The static proxy settings replace the connector's own only when a proxy host has
            // been set.
            if (proxyHost != null) {
                connector.setProxyHost(proxyHost);
                connector.setProxyPort(proxyPort);
                connector.setProxyType(proxyType);
                connector.setProxyUser(proxyUser);
                connector.setProxyPassword(proxyPassword);
            }
            connector.setTimeout(this.timeout);
            ConnectFuture future;
            // The connector's proxy host decides the path, so connection parameters that carry
            // their own proxy still go through the relay.
            if (connector.getProxyHost() == null) {
                future = client.connect(user, host, parameters.getSshPort());
            } else {
                // The tunnel to the SSH server is opened before MINA connects, so a proxy failure
                // ends connect() before any SSH traffic.
                Socket remote = connector.openSocket();
                // Port 0 picks a free port, the backlog is 1, and the address is loopback only,
                // for the one connection MINA makes.
                ServerSocket relay = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                try {
                    // Limits how long accept() waits for MINA's connection.
                    relay.setSoTimeout(this.timeout);
                    // client.connect returns a future without waiting, which lets accept() below
                    // receive the connection it makes.
                    future = client.connect(user, relay.getInetAddress().getHostAddress(), relay.getLocalPort());
                    Socket local = relay.accept();
                    // One thread per direction carries the SSH bytes between MINA's loopback
                    // socket and the proxy tunnel.
                    pipe(local, remote);
                    pipe(remote, local);
                } finally {
                    // Closing the listening socket does not close the accepted one, which the pipe
                    // threads keep using.
                    relay.close();
                }
            }
            // verify waits up to the limit and throws if the connection failed.
            session = future.verify(timeout).getSession();
            // CLOSED before WAIT_AUTH means the server dropped the connection, for example after
            // the host key verifier returned false.
            if (session.waitFor(EnumSet.of(ClientSession.ClientSessionEvent.WAIT_AUTH,
                    ClientSession.ClientSessionEvent.CLOSED), timeout).contains(ClientSession.ClientSessionEvent.CLOSED)) {
                throw new SftpException("connection to " + host + " closed before login (host key refused?)");
            }
            // Only a non-empty password is offered, and a key pair is added too when set, so both
            // can be tried.
            if (parameters.getSshPassword() != null && parameters.getSshPassword().length() > 0) {
                session.addPasswordIdentity(parameters.getSshPassword());
            }
            if (parameters.getKeyPair() != null) {
                session.addPublicKeyIdentity(parameters.getKeyPair());
            }
        } catch (IOException e) {
            // disconnect() stops the client and closes the session, whichever of them exists so
            // far.
            disconnect();
            throw new SftpException(e.getMessage(), e);
        }
        try {
            // Any authentication failure becomes SftpAuthenticationException for this host and
            // user, without the underlying cause.
            session.auth().verify(timeout);
        } catch (IOException e) {
            disconnect();
            throw new SftpAuthenticationException(host, user);
        }
        try {
            ChannelSubsystem channel = session.createSubsystemChannel("sftp");
            channel.open().verify(timeout);
            // MINA's inverted out is the stream of the server's data and its inverted in is the
            // stream to the server, which matches the (in, out) order.
            DebugFlags connection = new DebugFlags(channel.getInvertedOut(), channel.getInvertedIn(), channel);
            sftp = SftpClient.create(SftpClient3.class, connection, configuration);
            // The working directory starts as the server's resolved form of SftpFile.CURRENT_DIR.
            dir = sftp.realPath(SftpFile.CURRENT_DIR);
        } catch (SftpException e) {
            disconnect();
            throw e;
        } catch (IOException e) {
            disconnect();
            throw new SftpException(e.getMessage(), e);
        }
    }

    /** Copies from one socket to the other until either ends, then closes both. */
    private static void pipe(final Socket from, final Socket to) {
        Thread t = new Thread() {
            public void run() {
                byte[] buffer = new byte[32768];
                try {
                    InputStream in = from.getInputStream();
                    OutputStream out = to.getOutputStream();
                    for (int n; (n = in.read(buffer)) != -1;) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                }
                try {
                    from.close();
                    to.close();
                } catch (IOException e) {
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    public boolean isConnected() {
        return sftp != null && !sftp.isClosed();
    }

    /**
     * Each part is null-checked and then cleared, so this works after a half-finished connect()
     * and when called repeatedly; close errors are dropped.
     */
    public void disconnect() {
        if (sftp != null) {
            sftp.close();
            sftp = null;
        }
        try {
            if (session != null) {
                session.close();
            }
            if (client != null) {
                client.stop();
            }
        } catch (IOException e) {
        }
        session = null;
        client = null;
    }

    private SftpClient client() throws SftpException {
        if (!isConnected()) {
            throw new SftpException("not connected");
        }
        return sftp;
    }

    /** The remote file a name stands for: absolute, or relative to the working directory. */
    private SftpFile file(String name) throws SftpException {
        SftpClient c = client();
        return (SftpFile) (name.startsWith("/") ? c.getFile(name) : c.getFile(c.getFile(dir), name));
    }

    /**
     * Copies the FileNode array into an SftpFile array so that callers can use the SFTP methods
     * without casts.
     */
    private static SftpFile[] list(SftpFile dir, FileFilter2 filter) throws SftpException {
        FileNode[] files = filter == null ? dir.listFiles() : dir.listFiles(filter);
        SftpFile[] result = new SftpFile[files.length];
        System.arraycopy(files, 0, result, 0, files.length);
        return result;
    }

    private File localFile(String name) {
        File f = new File(name);
        return f.isAbsolute() ? f : new File(localDir, name);
    }

    /**
     * "/a/b/c.txt" gives "c.txt", a name without '/' is returned whole, and "a/b/" gives "".
     */
    private static String baseName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    // ---- settings

    public void setAscii() {
        mode = FileTransfer.MODE_ASCII;
    }

    public void setBinary() {
        mode = FileTransfer.MODE_BINARY;
    }

    /**
     * false leaves the current mode as it is; setAscii or setBinary switch away from auto.
     */
    public void setAuto(boolean auto) {
        if (auto) {
            mode = FileTransfer.MODE_AUTO;
        }
    }

    public int getMode() {
        return mode;
    }

    public void setLineTerminator(String terminator) {
        lineTerminator = terminator;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setDebugStream(PrintStream stream) {
        debugStream = stream;
    }

    public PrintStream getDebugStream() {
        return debugStream;
    }

    public void setDownloadBlockSize(int size) {
        downloadBlockSize = size;
    }

    public int getDownloadBlockSize() {
        return downloadBlockSize;
    }

    public void setUploadBlockSize(int size) {
        uploadBlockSize = size;
    }

    public int getUploadBlockSize() {
        return uploadBlockSize;
    }

    /**
     * Takes effect at the next connect(), not on an open session.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    /** The proxy settings are the class's; connect() hands them to its SocketConnector. */
    public void setProxyAuthentication(String user, String password) {
        proxyUser = user;
        proxyPassword = password;
    }

    public void setProxyHost(String host, int port) {
        proxyHost = host;
        proxyPort = port;
    }

    public void setProxyType(String type) {
        proxyType = type;
    }

    /**
     * Until reset(), every later transfer copies no bytes and every batch loop stops before its
     * first file.
     */
    public void interrupt() {
        interrupted = true;
    }

    public boolean interrupted() {
        return interrupted;
    }

    public void reset() {
        interrupted = false;
    }

    // ---- local side

    public void setLocalDir(File dir) {
        localDir = dir;
    }

    public File getLocalDir() {
        return localDir;
    }

    /**
     * listFiles returns null when localDir is not a readable directory, which gives an empty
     * enumeration.
     */
    public Enumeration getLocalDirListing() {
        Vector v = new Vector();
        File[] files = localDir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            v.addElement(files[i]);
        }
        return v.elements();
    }

    public File makeLocalDir(String name) {
        File f = localFile(name);
        // mkdirs' result is not checked; the File is returned whether or not the directory exists.
        f.mkdirs();
        return f;
    }

    // ---- remote directories and listings

    public String getDir() {
        return dir;
    }

    public void setDir(String name) throws SftpException {
        SftpFile f = file(name);
        if (!f.isDirectory()) {
            throw new SftpException("not a directory: " + f.getPath());
        }
        // sftp is used directly because file() above has already checked the connection.
        dir = sftp.realPath(f.getPath());
    }

    public void setDirUp() throws SftpException {
        // The parent of the working directory, resolved by the server, so ".." never builds up in
        // dir.
        dir = client().realPath(((SftpFile) file(dir).getParentFile()).getPath());
    }

    public boolean isValidPath(String path) throws SftpException {
        return file(path).exists();
    }

    public Enumeration getDirListing() throws SftpException {
        return getDirListing(dir);
    }

    public Enumeration getDirListing(String name) throws SftpException {
        SftpFile[] files = list(file(name), null);
        Vector v = new Vector();
        for (int i = 0; i < files.length; i++) {
            v.addElement(files[i]);
        }
        // Listeners get their own enumeration, and the caller a second fresh one, so a listener
        // reading its copy does not use up the caller's.
        fire(new SftpListingEvent(this, v.elements()));
        return v.elements();
    }

    public String getDirListingAsString() throws SftpException {
        return getDirListingAsString(dir);
    }

    public String getDirListingAsString(String name) throws SftpException {
        StringBuffer buffer = new StringBuffer();
        for (Enumeration e = getDirListing(name); e.hasMoreElements();) {
            // Each entry is written with its toString() and followed by the line terminator, the
            // last one included.
            buffer.append(e.nextElement()).append(lineTerminator);
        }
        return buffer.toString();
    }

    public Enumeration getNameListing() throws SftpException {
        return getNameListing(dir);
    }

    public Enumeration getNameListing(String name) throws SftpException {
        Vector v = new Vector();
        for (Enumeration e = getDirListing(name); e.hasMoreElements();) {
            v.addElement(((FileNode) e.nextElement()).getFilename());
        }
        return v.elements();
    }

    public void makeDir(String name) throws SftpException {
        client().mkdir(file(name).getPath(), new SftpFileAttributes());
    }

    /**
     * Missing parents are created first, top-down. The recursion ends at an existing ancestor or
     * at a parent whose path is empty.
     */
    public void makeDirRecursive(String name) throws SftpException {
        SftpFile f = (SftpFile) client().getFile(file(name).getPath());
        if (!f.exists()) {
            String parent = ((SftpFile) f.getParentFile()).getPath();
            if (parent.length() > 0) {
                makeDirRecursive(parent);
            }
            f.createNewDirectory();
        }
    }

    public void deleteDir(String name) throws SftpException {
        deleteDir(name, false);
    }

    public void deleteDir(String name, boolean recursive) throws SftpException {
        SftpFile f = file(name);
        if (recursive) {
            // The recursive path leaves the deletion to SftpFile.deleteRecursive.
            f.deleteRecursive();
        } else {
            client().rmdir(f.getPath());
        }
    }

    public void deleteFile(String name) throws SftpException {
        client().remove(file(name).getPath());
    }

    public void mdelete(String pattern) throws SftpException {
        // Matches only the entries of the working directory, not of subdirectories; matched
        // directories are removed with rmdir, files with remove.
        SftpFile[] files = list(file(dir), new NameFilter(pattern));
        for (int i = 0; i < files.length && !interrupted; i++) {
            if (files[i].isDirectory()) {
                client().rmdir(files[i].getPath());
            } else {
                client().remove(files[i].getPath());
            }
        }
    }

    public void renameFile(String from, String to) throws SftpException {
        file(from).renameTo(file(to));
    }

    public Date getFileTimestamp(String name) throws SftpException {
        // The modification time comes in seconds and Date takes milliseconds.
        return new Date(file(name).getModificationTime() * 1000L);
    }

    public long getFilesize(String name) throws SftpException {
        return file(name).getFilesize();
    }

    // ---- streams

    public InputStream getInputStream(String name, long from) throws SftpException {
        try {
            return new RandomAccessInputStream(file(name), from);
        } catch (SftpException e) {
            throw e;
        } catch (IOException e) {
            throw new SftpException(e.getMessage(), e);
        }
    }

    public OutputStream getOutputStream(String name, long from, boolean append) throws SftpException {
        SftpFile f = file(name);
        try {
            // Appending to an existing file starts at its size and ignores from; otherwise writing
            // starts at from.
            return new RandomAccessOutputStream(f, append && f.exists() ? f.getFilesize() : from);
        } catch (SftpException e) {
            throw e;
        } catch (IOException e) {
            throw new SftpException(e.getMessage(), e);
        }
    }

    /** Copies in to out in blocks, reporting progress; returns the bytes copied. */
    private long copy(InputStream in, OutputStream out, String name, int direction, long total, int block)
            throws IOException {
        byte[] buffer = new byte[block];
        long count = 0;
        for (int n; !interrupted && (n = in.read(buffer)) != -1;) {
            out.write(buffer, 0, n);
            count += n;
            fire(new SftpProgressEvent(this, name, direction, count, total));
        }
        return count;
    }

    // ---- downloads

    public void download(OutputStream out, String name) throws SftpException {
        download(out, name, 0);
    }

    /**
     * total is the whole remote size even when resuming, while the progress count starts at 0. The
     * final event reports from + count: from 1000 with 500 bytes copied reports 1500. The remote
     * stream is closed here, and out stays open for the caller.
     */
    private void download(OutputStream out, String name, long from) throws SftpException {
        SftpFile f = file(name);
        long start = System.currentTimeMillis();
        try {
            long total = f.getFilesize();
            InputStream in = new RandomAccessInputStream(f, from);
            try {
                long count = copy(in, out, f.getFilename(), SftpProgressEvent.DOWNLOAD, total, downloadBlockSize);
                fire(new SftpDownloadEvent(this, f.getFilename(), f.getPath(), from + count,
                        System.currentTimeMillis() - start));
            } finally {
                in.close();
            }
        } catch (SftpException e) {
            throw e;
        } catch (IOException e) {
            throw new SftpException(e.getMessage(), e);
        }
    }

    public File download(String name) throws SftpException {
        return download(name, baseName(name));
    }

    public File download(String name, String localName) throws SftpException {
        File target = localFile(localName);
        downloadTo(name, target, 0);
        return target;
    }

    private void downloadTo(String name, File target, long from) throws SftpException {
        // Checks the connection before the local file is created or truncated.
        client();
        try {
            FileOutputStream out = new FileOutputStream(target, from > 0);
            try {
                // Cuts the local file to the resume point, dropping any bytes past it, so the
                // download appends exactly there. A 1500-byte file resumed from 1000 is cut to
                // 1000, and a file shorter than from is left as it is.
                out.getChannel().truncate(from);
                download(out, name, from);
            } finally {
                out.close();
            }
        } catch (SftpException e) {
            throw e;
        } catch (IOException e) {
            throw new SftpException(e.getMessage(), e);
        }
    }

    public void resumeDownload(String name, long from) throws SftpException {
        resumeDownload(name, baseName(name), from);
    }

    public void resumeDownload(String name, String localName, long from) throws SftpException {
        downloadTo(name, localFile(localName), from);
    }

    public void downloadDir(String name) throws SftpException {
        downloadDir(name, Integer.MAX_VALUE);
    }

    public void downloadDir(String name, int depth) throws SftpException {
        // The local directory is named after the remote directory's base name and created under
        // localDir.
        downloadDir(file(name), localFile(baseName(file(name).getPath())), depth);
    }

    /**
     * Files are copied at every level entered, while subdirectories are entered only while depth >
     * 1, so depth 1 copies just the files directly inside.
     */
    private void downloadDir(SftpFile remote, File local, int depth) throws SftpException {
        local.mkdirs();
        SftpFile[] files = list(remote, null);
        for (int i = 0; i < files.length && !interrupted; i++) {
            File target = new File(local, files[i].getFilename());
            if (!files[i].isDirectory()) {
                downloadTo(files[i].getPath(), target, 0);
            } else if (depth > 1) {
                downloadDir(files[i], target, depth - 1);
            }
        }
    }

    public void mdownload(Enumeration names) throws SftpException {
        while (names.hasMoreElements() && !interrupted) {
            // Each element's toString() is a remote name, saved under its base name in localDir.
            download(names.nextElement().toString());
        }
    }

    public void mdownload(String pattern) throws SftpException {
        SftpFile[] files = list(file(dir), new NameFilter(pattern));
        for (int i = 0; i < files.length && !interrupted; i++) {
            // Matching directories are skipped; only files are downloaded.
            if (!files[i].isDirectory()) {
                download(files[i].getPath());
            }
        }
    }

    // ---- uploads

    private void upload(InputStream in, String name, long from, boolean append, long total) throws SftpException {
        SftpFile f = file(name);
        long start = System.currentTimeMillis();
        try {
            if (append && f.exists()) {
                from = f.getFilesize();
            }
            OutputStream out = new RandomAccessOutputStream(f, from);
            try {
                long count = copy(in, out, f.getFilename(), SftpProgressEvent.UPLOAD, total, uploadBlockSize);
                fire(new SftpUploadEvent(this, f.getFilename(), f.getPath(), from + count,
                        System.currentTimeMillis() - start));
            } finally {
                out.close();
            }
        } catch (SftpException e) {
            throw e;
        } catch (IOException e) {
            throw new SftpException(e.getMessage(), e);
        }
    }

    private void uploadFrom(File local, String name, long from, boolean append) throws SftpException {
        try {
            InputStream in = new FileInputStream(local);
            try {
                // The local file is read from the same offset as the remote write position, so a
                // resumed upload lines up byte for byte.
                in.skip(from);
                // The whole local length is passed as the total, also when resuming.
                upload(in, name, from, append, local.length());
            } finally {
                in.close();
            }
        } catch (SftpException e) {
            throw e;
        } catch (IOException e) {
            throw new SftpException(e.getMessage(), e);
        }
    }

    public void upload(byte[] bytes, String name) throws SftpException {
        upload(bytes, name, false);
    }

    public void upload(byte[] bytes, String name, boolean append) throws SftpException {
        upload(new ByteArrayInputStream(bytes), name, 0, append, bytes.length);
    }

    public void upload(File local) throws SftpException {
        upload(local, false);
    }

    public void upload(File local, boolean append) throws SftpException {
        upload(local, local.getName(), append);
    }

    public void upload(String localName, File remote) throws SftpException {
        upload(localFile(localName), remote.getPath(), false);
    }

    public void upload(File local, String name) throws SftpException {
        upload(local, name, false);
    }

    public void upload(File local, String name, boolean append) throws SftpException {
        uploadFrom(local, name, 0, append);
    }

    public void upload(String localName) throws SftpException {
        upload(localName, false);
    }

    public void upload(String localName, boolean append) throws SftpException {
        upload(localFile(localName), append);
    }

    public void upload(String localName, String name) throws SftpException {
        upload(localName, name, false);
    }

    public void upload(String localName, String name, boolean append) throws SftpException {
        upload(localFile(localName), name, append);
    }

    public void resumeUpload(File local, long from) throws SftpException {
        // append is false, so the remote writes start at from and do not follow the remote size.
        uploadFrom(local, local.getName(), from, false);
    }

    public void resumeUpload(String localName, long from) throws SftpException {
        resumeUpload(localFile(localName), from);
    }

    public void uploadDir(File local) throws SftpException {
        uploadDir(local, Integer.MAX_VALUE, dir);
    }

    public void uploadDir(File local, String name, String root) throws SftpException {
        uploadDir(local, name, root, Integer.MAX_VALUE);
    }

    public void uploadDir(File local, int depth, String root) throws SftpException {
        uploadDir(local, local.getName(), root, depth);
    }

    /**
     * Creates the target directory under root, uploads the files into it, and enters
     * subdirectories while depth > 1. With depth 2, the files of local and of its direct
     * subdirectories are uploaded.
     */
    private void uploadDir(File local, String name, String root, int depth) throws SftpException {
        SftpFile target = (SftpFile) client().getFile(file(root), name);
        target.createNewDirectory();
        File[] files = local.listFiles();
        for (int i = 0; files != null && i < files.length && !interrupted; i++) {
            if (files[i].isFile()) {
                uploadFrom(files[i], target.getPath() + "/" + files[i].getName(), 0, false);
            } else if (depth > 1) {
                uploadDir(files[i], files[i].getName(), target.getPath(), depth - 1);
            }
        }
    }

    public void mupload(Enumeration names) throws SftpException {
        while (names.hasMoreElements() && !interrupted) {
            Object next = names.nextElement();
            // File elements are used as they are and other elements are names resolved against
            // localDir; each is uploaded under its own name into the working directory.
            upload(next instanceof File ? (File) next : localFile(next.toString()));
        }
    }

    public void mupload(String pattern) throws SftpException {
        NameFilter filter = new NameFilter(pattern);
        File[] files = localDir.listFiles();
        for (int i = 0; files != null && i < files.length && !interrupted; i++) {
            // The pattern is matched against the names in localDir, and only regular files are
            // uploaded.
            if (files[i].isFile() && filter.accept(files[i].getName())) {
                upload(files[i]);
            }
        }
    }
}
