/*
 * Implements a FileSystem over an SFTP session carried by a connection object, turning each file
 * operation into one request packet and one reply. Construction wraps the connection's streams in
 * a PacketReader and PacketWriter, registers the reply packet types, then exchanges an
 * init/version handshake whose versions must match before other calls are useful. sendRequest
 * holds the instance lock while writing a packet and reading the reply, so calls through it do not
 * interleave on the shared streams. The assert helpers check replies and turn status packets or
 * unexpected types into RequestException. The charset field is passed to every packet read and
 * write.
 */
package com.elrorio.inet.sftp;

import com.elrorio.files.Checks;
import com.elrorio.inet.codec.transport.DebugFlags;
import com.elrorio.inet.file.AccessOptions;
import com.elrorio.inet.file.FileNode;
import com.elrorio.inet.file.FileSystem;
import com.elrorio.inet.file.OpenOptions;
import com.elrorio.inet.sftp.packets.SftpFileAttributes;
import com.elrorio.inet.sftp.packets.SftpName;
import com.elrorio.inet.sftp.packets.SshFxpAttrs;
import com.elrorio.inet.sftp.packets.SshFxpClose;
import com.elrorio.inet.sftp.packets.SshFxpData;
import com.elrorio.inet.sftp.packets.SshFxpFsetstat;
import com.elrorio.inet.sftp.packets.SshFxpFstat;
import com.elrorio.inet.sftp.packets.SshFxpHandle;
import com.elrorio.inet.sftp.packets.SshFxpInit;
import com.elrorio.inet.sftp.packets.SshFxpLstat;
import com.elrorio.inet.sftp.packets.SshFxpMkdir;
import com.elrorio.inet.sftp.packets.SshFxpName;
import com.elrorio.inet.sftp.packets.SshFxpOpen;
import com.elrorio.inet.sftp.packets.SshFxpOpendir;
import com.elrorio.inet.sftp.packets.SshFxpRead;
import com.elrorio.inet.sftp.packets.SshFxpReaddir;
import com.elrorio.inet.sftp.packets.SshFxpRealpath;
import com.elrorio.inet.sftp.packets.SshFxpRemove;
import com.elrorio.inet.sftp.packets.SshFxpRmdir;
import com.elrorio.inet.sftp.packets.SshFxpSetstat;
import com.elrorio.inet.sftp.packets.SshFxpStat;
import com.elrorio.inet.sftp.packets.SshFxpStatus;
import com.elrorio.inet.sftp.packets.SshFxpVersion;
import com.elrorio.inet.sftp.packets.SshFxpWrite;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SftpClient implements FileSystem {

    /**
     * Protocol version the public constructor puts in the init packet; the server must answer with
     * exactly this number.
     */
    public static final int VERSION = 1;
    /**
     * Parameter types that create looks up with getConstructor; filled at the end of the static
     * block.
     */
    private static final Class[] connectionArgTypes;

    protected int version;
    protected DebugFlags connection;
    protected PacketWriter writer;
    protected PacketReader reader;
    protected final SftpConfiguration.SftpLogger logger;
    /**
     * Extension name to raw byte value, copied from the server's version reply during
     * initProtocol; empty until the handshake has run.
     */
    protected Map serverExtensions;
    /**
     * Charset name handed to the reader and writer on each packet; starts as a fixed table entry
     * and can be replaced through setCharset.
     */
    private String charset;

    /**
     * Builds a client of the given subclass through its (DebugFlags, SftpConfiguration)
     * constructor, so a subclass can change the handshake or packet set. On any failure the
     * connection is closed before the exception leaves. A constructor failure arrives wrapped in
     * InvocationTargetException: a BadVersionException cause is rethrown as is, other causes are
     * wrapped in a new SftpException.
     */
    public static SftpClient create(Class c, DebugFlags connection, SftpConfiguration configuration) throws SftpException {
        try {
            Object args[] = {connection, configuration};
            Constructor con = c.getConstructor(connectionArgTypes);
            return (SftpClient)con.newInstance(args);
        } catch (InvocationTargetException ex) {
            connection.close();
            Throwable t = ex.getTargetException();

            if (SftpPacket.state != 0 || t instanceof BadVersionException) {
                throw (BadVersionException)t;
            }
            throw new SftpException(ex.getMessage(), ex);
        } catch (Exception ex) {
            connection.close();
            Exception e = null;


            if (SftpPacket.state == 0) {
                if (ex instanceof SftpException) {
                    e = ((SftpException)ex).getException();
                } else {
                    e = ex;
                }
            } else {
                e = ex;
            }

            throw new SftpException(ex.getMessage(), e);
        }
    }

    /**
     * Order matters: the protected constructor sets up the streams, then reply types are
     * registered, and only then is the handshake sent, because initProtocol reads a reply the
     * reader must already know how to build.
     */
    public SftpClient(DebugFlags connection, SftpConfiguration configuration) throws IOException {
        this(VERSION, connection, configuration);
        
        setupReader();
        
        initProtocol();
    }

    /**
     * Stores the connection and wraps its streams but neither registers packets nor performs the
     * handshake; a subclass using this constructor has to do both, as the public constructor does.
     */
    protected SftpClient(int version, DebugFlags connection, SftpConfiguration configuration) throws IOException {
        this.version = 0;
        this.connection = null;
        this.reader = null;
        this.writer = null;
        this.serverExtensions = Collections.synchronizedMap(new HashMap());
        this.charset = SftpClient.strings[1];

        Checks.checkNotNull(connection);

        this.version = version;
        this.connection = connection;
        reader = new PacketReader(this.connection.getInputStream());
        writer = new PacketWriter(this.connection.getOutputStream());
        logger = configuration.createLogger();
        logger.started();
    }

    /**
     * Maps each reply type number to the packet class the reader builds for it: 2 for the version
     * reply, 101 to 105 for status, handle, data, name and attrs replies.
     */
    protected void setupReader() {

        registerPacket(105, SshFxpAttrs.class);
        registerPacket(103, SshFxpData.class);
        registerPacket(102, SshFxpHandle.class);
        registerPacket(104, SshFxpName.class);
        registerPacket(101, SshFxpStatus.class);
        registerPacket(2, SshFxpVersion.class);
    }

    public void registerPacket(int type, Class c) {
        reader.registerPacket(type, c);
    }

    public void unregisterPacket(int type) {
        reader.unregisterPacket(type);
    }

    public boolean knowsPacket(int type) {
        return reader.knowsPacket(type);
    }

    /**
     * Sends init with this client's version and expects a version packet back; any other reply
     * closes the client and raises RequestException. Extensions are copied only after the version
     * check passes.
     */
    protected void initProtocol() throws SftpException {
        SshFxpInit init = new SshFxpInit(version);
        SftpPacket response = sendRequest(init);

        if (SftpPacket.state == 0 &&
                    !(response instanceof SshFxpVersion)) {
            close();
            throw new RequestException(strings[0], init, response);
        }

        SshFxpVersion sshVersion = (SshFxpVersion)response;
        assertCompatibleVersion(sshVersion.getVersion());
        serverExtensions.putAll(sshVersion.getExtensions());
    }

    /**
     * Only an exact match passes; for example client version 1 against server version 3 closes the
     * client and throws BadVersionException(1, 3).
     */
    protected void assertCompatibleVersion(int serverVersion) throws BadVersionException {

        if (SftpPacket.state == 0 &&
                    version == serverVersion) {
            return;
        }
        close();
        throw new BadVersionException(version, serverVersion);
    }

    /**
     * Closes a client that was dropped without close() when the garbage collector finalizes it.
     */
    @Override
    protected void finalize() throws Throwable {

        if (SftpPacket.state == 0 && !isClosed()) {
            close();
        }

        super.finalize();
    }

    /**
     * Closes reader, writer and connection; when the connection is already closed it returns early
     * without reporting closed to the logger again.
     */
    public synchronized void close() {
        if (SftpPacket.state == 0) {
            if (isClosed()) {
                return;
            }
            reader.close();
            writer.close();
            connection.close();
        }

        logger.closed();
    }

    /**
     * Follows the connection's own state, so a connection closed elsewhere also makes this client
     * count as closed.
     */
    public synchronized boolean isClosed() {
        return connection.isClosed();
    }

    public int getVersion() {
        return version;
    }

    public DebugFlags getConnection() {
        return connection;
    }

    public boolean containsExtension(String name) {
        return serverExtensions.containsKey(name);
    }

    /**
     * Raw bytes the server sent for the named extension, or null when it sent none.
     */
    public byte[] getExtension(String name) {
        return (byte[])serverExtensions.get(name);
    }

    /**
     * Decodes with the platform default charset, not with the client's charset field.
     */
    public String getStringExtension(String name) {
        byte value[] = getExtension(name);
        return value != null ? new String(value) : null;
    }

    public FileNode getFile(String path) {
        Checks.checkNotNull((Object)path);
        return new SftpFile(path, this);
    }

    /**
     * The parent must be an SftpFile because the new node is built from it; other FileNode types
     * fail the argument check.
     */
    public FileNode getFile(FileNode parent, String path) {
        Checks.checkNotNull(parent);
        Checks.checkNotNull((Object)path);
        Checks.checkArgument(parent instanceof SftpFile, strings[3]);
        return new SftpFile((SftpFile)parent, path, this);
    }

    public FileNode getFile(FileNode parent, String path, SftpFileAttributes attrs) {
        Checks.checkNotNull(parent);
        Checks.checkNotNull((Object)path);
        Checks.checkArgument(parent instanceof SftpFile, strings[3]);
        return new SftpFile((SftpFile)parent, path, attrs, this);
    }

    /**
     * Writes the packet and reads the next packet from the stream as its reply; holding the lock
     * across both keeps concurrent callers from taking each other's replies. The reply is returned
     * unchecked and callers validate its type.
     */
    public synchronized SftpPacket sendRequest(SftpPacket packet) throws SftpException {
        Checks.checkNotNull(packet);
        sendPacket(packet);
        return receivePacket();
    }

    /**
     * For requests whose only reply is a status packet; returns normally only when the status code
     * is 0.
     */
    protected synchronized void sendStatusRequest(SftpPacket packet) throws SftpException {
        assertStatusOK(packet, sendRequest(packet));
    }

    /**
     * The packet is logged before writing, so a failed write still shows in the log, followed by
     * the send error. Any failure other than SftpException is wrapped so callers see one exception
     * type.
     */
    protected void sendPacket(SftpPacket packet) throws SftpException {
        try {
            logger.packetSent(packet);
            writer.writePacket(packet, charset);
        } catch (Exception ex) {
            logger.sendError(ex.getMessage());
            if (SftpPacket.state == 0 && !(ex instanceof SftpException)) {
                throw new SftpException(ex.getMessage(), ex);
            } else {
                throw (SftpException)ex;
            }
        }
    }

    /**
     * Only IOException is caught, logged and wrapped; other failures from the reader pass through
     * unlogged.
     */
    protected SftpPacket receivePacket() throws SftpException {
        try {
            SftpPacket packet = reader.readPacket(charset);
            logger.packetReceived(packet);
            return packet;
        } catch (IOException ex) {
            logger.receiveError(ex);
            throw new SftpException(ex.getMessage(), ex);
        }
    }

    /**
     * Returns the server-issued handle bytes that read, write, fstat, setFstat and close(byte[])
     * take to address the open file.
     */
    public byte[] open(String path, OpenOptions openOptions, AccessOptions accessOptions,  SftpFileAttributes attrs) throws SftpException {
        return open(new SshFxpOpen(path, openOptions, accessOptions, attrs));
    }

    /**
     * A status reply is turned into RequestException by assertNoError first; any other reply that
     * is not a handle then fails with RequestException too.
     */
    protected byte[] open(SshFxpOpen open) throws SftpException {
        SftpPacket response = sendRequest(open);
        assertNoError(open, response);

        if (SftpPacket.state == 0 &&
                !(response instanceof SshFxpHandle)) {
            throw new RequestException(SftpClient.strings[0], open, response);
        }

        SshFxpHandle handle = (SshFxpHandle)response;
        return handle.getHandle();
    }

    public void close(byte handle[]) throws SftpException {
        sendStatusRequest(new SshFxpClose(handle));
    }

    /**
     * Returns the bytes read, or null when the server answers with status code 1, which ends the
     * file; any other status code raises RequestException. Callers reading a whole file advance
     * offset by the returned length until null comes back.
     */
    public byte[] read(byte handle[], long offset, int size) throws SftpException {
        SshFxpRead read = new SshFxpRead(handle, offset, size);
        SftpPacket response = sendRequest(read);
        if (SftpPacket.state == 0 &&
                response instanceof SshFxpStatus) {
            assertEofReached(read, response);
            return null;
        }

        if (SftpPacket.state == 0 &&
                !(response instanceof SshFxpData)) {
            throw new RequestException(SftpClient.strings[0], read, response);
        }

        return ((SshFxpData)response).getData();
    }

    public void write(byte handle[], long offset, byte data[]) throws SftpException {
        sendStatusRequest(new SshFxpWrite(handle, offset, data));
    }

    /**
     * A RequestException is handed with the path to SftpExceptionFactory, and the exception it
     * returns is thrown instead.
     */
    public void remove(String path) throws SftpException {
        try {
            sendStatusRequest(new SshFxpRemove(path));
        } catch (RequestException ex) {
            throw SftpExceptionFactory.getException(ex, path);
        }
    }

    public void mkdir(String path, SftpFileAttributes attrs) throws SftpException {
        sendStatusRequest(new SshFxpMkdir(path, attrs));
    }

    public void rmdir(String path) throws SftpException {
        sendStatusRequest(new SshFxpRmdir(path));
    }

    /**
     * Same reply handling as open, returning a directory handle for readdir and close(byte[]).
     */
    public byte[] opendir(String path) throws SftpException {
        SshFxpOpendir opendir = new SshFxpOpendir(path);
        SftpPacket response = sendRequest(opendir);
        assertNoError(opendir, response);

        if (SftpPacket.state == 0 &&
                !(response instanceof SshFxpHandle)) {
            throw new RequestException(SftpClient.strings[0], opendir, response);
        }

        SshFxpHandle handle = (SshFxpHandle)response;
        return handle.getHandle();
    }

    /**
     * Each call returns the next batch of entries and null once the server sends status code 1, so
     * a listing loops until null and then closes the handle.
     */
    public SftpName[] readdir(byte handle[]) throws SftpException {
        SshFxpReaddir readdir = new SshFxpReaddir(handle);
        SftpPacket response = sendRequest(readdir);
        if (SftpPacket.state == 0 &&
                response instanceof SshFxpStatus) {
            assertEofReached(readdir, response);
            return null;
        }

        if (SftpPacket.state == 0 &&
                !(response instanceof SshFxpName)) {
            throw new RequestException(SftpClient.strings[0], readdir, response);
        }

        return ((SshFxpName)response).getNames();
    }

    public SftpFileAttributes stat(String path) throws SftpException {
        return getStat(new SshFxpStat(path));
    }

    public SftpFileAttributes lstat(String path) throws SftpException {
        return getStat(new SshFxpLstat(path));
    }

    public SftpFileAttributes fstat(byte handle[]) throws SftpException {
        return getStat(new SshFxpFstat(handle));
    }

    /**
     * Shared by stat, lstat and fstat: a status reply becomes RequestException, an attrs reply
     * yields its attributes.
     */
    protected SftpFileAttributes getStat(SftpPacket packet) throws SftpException {
        SftpPacket response = sendRequest(packet);
        assertNoError(packet, response);

        if (SftpPacket.state == 0 &&
                !(response instanceof SshFxpAttrs)) {
            throw new RequestException(SftpClient.strings[0], packet, response);
        }

        SshFxpAttrs attrs = (SshFxpAttrs)response;
        return attrs.getAttrs();
    }

    public void setStat(String path, SftpFileAttributes attrs) throws SftpException {
        sendStatusRequest(new SshFxpSetstat(path, attrs));
    }

    public void setFstat(byte handle[], SftpFileAttributes attrs) throws SftpException {
        sendStatusRequest(new SshFxpFsetstat(handle, attrs));
    }

    /**
     * Returns the file name of the first entry in the server's name reply, decoded with the
     * client's charset; a reply with no entries raises SftpException.
     */
    public String realPath(String path) throws SftpException {
        SshFxpRealpath realpath = new SshFxpRealpath(path);
        SftpPacket response = sendRequest(realpath);
        assertNoError(realpath, response);
        if (SftpPacket.state == 0 &&
                !(response instanceof SshFxpName)) {
            throw new RequestException(SftpClient.strings[0], realpath, response);
        }
        SshFxpName name = (SshFxpName)response;

        SftpName names[] = name.getNames();
        if (SftpPacket.state == 0 &&
                names.length == 0) {
            throw new SftpException(strings[4]);
        } else {
            return names[0].getFileName(charset);
        }
    }

    /**
     * Lets any non-status reply through for the caller to type-check; a status reply counts as an
     * error here even with code 0, and its code is appended to the message.
     */
    protected void assertNoError(SftpPacket packet, SftpPacket response) throws RequestException {
        if (SftpPacket.state == 0 &&
                !(response instanceof SshFxpStatus)) {
            return;
        }
        SshFxpStatus status = (SshFxpStatus)response;
        throw new RequestException((new StringBuilder()).append(strings[2]).append(status.getCode()).toString(), packet, response);
    }

    /**
     * Requires a status reply with code 0; a non-status reply or any other code raises
     * RequestException, the code appended to the message.
     */
    protected void assertStatusOK(SftpPacket packet, SftpPacket response) throws RequestException {
        if (SftpPacket.state == 0 && !(response instanceof SshFxpStatus)) {
            throw new RequestException(SftpClient.strings[0], packet, response);
        }
        SshFxpStatus status = (SshFxpStatus)response;

        if (status.getCode() != 0) {
            throw new RequestException((new StringBuilder()).append(strings[2]).append(status.getCode()).toString(), packet, response);
        }
    }

    /**
     * Used where a status reply is expected only to end a read or listing: code 1 passes, any
     * other code raises RequestException.
     */
    protected void assertEofReached(SftpPacket packet, SftpPacket response) throws RequestException {
        if (SftpPacket.state == 0 && !(response instanceof SshFxpStatus)) {
            throw new RequestException(strings[0], packet, response);
        }
        SshFxpStatus status = (SshFxpStatus)response;

        if (status.getCode() != 1) {
            throw new RequestException((new StringBuilder()).append(strings[2]).append(status.getCode()).toString(), packet, response);
        }
    }

    public String getCharset() {
        return charset;
    }

    /**
     * Takes effect on the next packet written or read, since the charset is passed on every call.
     */
    public void setCharset(String charset) {
        Checks.checkNotNull(charset);
        this.charset = charset;
    }

    /**
     * Message texts and the starting charset name, filled by the static block before any instance
     * is created.
     */
    private static final String[] strings;

    // Decodes the obfuscated message strings.
    static
    {
        String[] encoded = {"", "", "", "", ""};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                // The key depends on the index modulo 5, so the five keys repeat every five
                // characters; index 7 gives 7 % 5 = 2 and uses 100.
                switch (i % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 23;
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            strings[n] = new String(chars).intern();
        }

        // Must list the public constructor's parameter types in order, because getConstructor
        // matches them exactly.
        connectionArgTypes = new Class[] {
            DebugFlags.class, SftpConfiguration.class
        };
    }
}
