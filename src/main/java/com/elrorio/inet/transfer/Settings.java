/*
 * Keeps the connection settings and offers the client operations. connect builds a
 * SocketConnector, going through a proxy when proxyHost is set, and a fresh TLS context from the
 * loaded key and trust managers. It gets the control connection from ConnectionBuilder, then logs
 * in. Every later operation reaches that connection through session(), which throws when there is
 * none, and sends one command per reply through sendRequest. Transfers go openData (TYPE, then
 * PASV or PORT, then REST) to obtain a data socket, copy through a StreamCopier picked by mode,
 * close the socket, and let finishTransfer read the closing reply. Listeners are told after most
 * completed operations.
 */
package com.elrorio.inet.transfer;

import com.elrorio.files.Logger2;
import com.elrorio.inet.client.ConnectEvent;
import com.elrorio.inet.client.DefaultListParser;
import com.elrorio.inet.client.Guard;
import com.elrorio.inet.client.InetException;
import com.elrorio.inet.client.ListParser;
import com.elrorio.inet.client.ListingReply;
import com.elrorio.inet.client.MkdirEvent;
import com.elrorio.inet.client.DefaultFileListParser;
import com.elrorio.inet.client.PathEvent;
import com.elrorio.inet.client.PwdEvent;
import com.elrorio.inet.client.RangeEntry;
import com.elrorio.inet.client.RenameEvent;
import com.elrorio.inet.client.RenameEvent2;
import com.elrorio.inet.client.RmdirEvent;
import com.elrorio.inet.client.TransferListener;
import com.elrorio.inet.client.TransferProgressEvent;
import com.elrorio.inet.codec.SocketConnector;
import com.elrorio.regex.PatternMatcher;
import com.elrorio.regex.RegexCompiler;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.net.Socket;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

// the FTPS client: a control connection secured with TLS and data connections made by the endpoints
public class Settings
{

    public static int moduleState = 0;

    private String host;
    private String user;
    private String password;
    private int port = 21;
    private int timeout = 30000;
    private int bufferSize = 8192;
    private File localDir = new File(".");
    private boolean passive = true;
    /**
     * getProtectionLevel maps true to 'P' (private) and false to 'C' (clear).
     */
    private boolean dataProtection = true;
    private boolean implicit;
    /**
     * 0 is ASCII, 1 binary, 2 auto; it picks the copier, and only 0 makes openData send TYPE A.
     */
    private int mode = 1;
    /**
     * Set by abort and interruptTransfer and cleared only by resetStatus, so a cancel stays in
     * force for later transfers until reset.
     */
    private boolean cancelled;
    private boolean debug;
    private boolean notifyEnabled = true;
    private boolean autoReconnect;
    private boolean keepAlive;
    private boolean noopEnabled;
    private boolean loggedIn;
    private PrintStream logStream = System.out;
    private String localEncoding;
    private String remoteEncoding;
    private String proxyHost;
    private int proxyPort;
    private String proxyUser;
    private String proxyPassword;
    private String proxyType;
    private String language;
    private HandshakeValidator handshakeValidator;
    private KeyManager keyManagers[];
    private TrustManager trustManagers[];
    private ListParser listParser = new DefaultFileListParser();
    /**
     * fireEvent walks a clone of this list, so a listener added during dispatch does not receive
     * the event in progress.
     */
    private final Vector listeners = new Vector();
    /**
     * Null whenever not connected; closeConnection resets it and session() turns null into an
     * exception.
     */
    private Connection2 connection;

    public Settings()
    {
    }

    public Settings(String host, String user, String password)
    {
        this.host = host;
        this.user = user;
        this.password = password;
    }

    public Settings(String host, String user, String password, int port)
    {
        this(host, user, password);
        this.port = port;
    }

    public Settings(String host, String user, String password, File localDir)
    {
        this(host, user, password);
        this.localDir = localDir;
    }

    // ---- session

    public synchronized void connect()
        throws InetException
    {
        // Proxy user, password and type are passed only with a proxy host, so clearProxySettings
        // (which nulls the host) goes back to a direct connection.
        SocketConnector client = proxyHost == null ? new SocketConnector(host, port, timeout)
            : new SocketConnector(host, port, timeout, proxyHost, proxyPort, proxyUser, proxyPassword, proxyType);
        ConnectionBuilder builder = new ConnectionBuilder(null);
        // The SSL context is built anew on each connect, so key or trust stores loaded after a
        // connect take effect at the next one. The null suite array keeps the context's default
        // cipher suites.
        connection = builder.createSession(this, client, createSslContext(), null, new Logger2(logStream));
        fireEvent(new ConnectEvent(this, host));
        try
        {
            // A failed login closes the new connection so isConnected turns false and a later
            // connect starts clean; loggedIn is set only after success.
            builder.initialize(connection, user, password, null);
        }
        catch(InetException e)
        {
            closeConnection();
            throw e;
        }
        loggedIn = true;
    }

    public void openSession()
        throws InetException
    {
        connect();
    }

    public void authenticate(String user, String password, String account)
        throws InetException
    {
        // Logs in on the existing connection; without one, session() throws before any command is
        // sent.
        new ConnectionBuilder(null).initialize(session(), user, password, account);
        loggedIn = true;
    }

    public synchronized void disconnect()
        throws InetException
    {
        // QUIT is tried only on an open socket and its failure is ignored, so disconnect always
        // reaches closeConnection and the event.
        if(isConnected())
        {
            try
            {
                quit();
            }
            catch(InetException ignored) { }
        }
        closeConnection();
        fireEvent(new PathEvent(this, host));
    }

    private void quit()
        throws InetException
    {
        sendRequest("QUIT");
        closeConnection();
    }

    private void closeConnection()
        throws InetException
    {
        if(connection != null)
            connection.close();
        // loggedIn is cleared with the connection, so isLoggedIn is false after any close.
        connection = null;
        loggedIn = false;
    }

    public void reconnect()
        throws InetException
    {
        closeConnection();
        connect();
    }

    public boolean isConnected()
    {
        // A connection whose socket has been closed counts as disconnected even while the field
        // still holds it.
        return connection != null && connection.isOpen();
    }

    public boolean isLoggedIn()
    {
        return loggedIn;
    }

    public boolean isSecure()
    {
        return connection != null && connection.isSecure();
    }

    private Connection2 session()
        throws InetException
    {
        if(connection == null)
            throw new InetException("not connected");
        return connection;
    }

    /**
     * Each command is followed by exactly one reply read; a reply of 400 or more arrives as an
     * InetException.
     */
    public String sendRequest(String command)
        throws InetException
    {
        Connection2 c = session();
        c.issueCommand(command);
        return c.readResponse();
    }

    /**
     * Reads the reply the server sends when a data transfer ends; callers close the data socket
     * first, and skipping this would leave that reply to be taken as the answer to the next
     * command.
     */
    public void finishTransfer()
        throws InetException
    {
        session().readResponse();
    }

    // sets the protection level of the data connections
    public void sendCharacter(char level)
        throws InetException
    {
        // Goes through setProtectionLevel, so PROT reaches the server only after PBSZ was
        // accepted.
        session().setProtectionLevel(level);
    }

    public void setDataProtection(boolean on)
        throws InetException
    {
        dataProtection = on;
        // With a connection the mapped level is passed on at once, under the same PBSZ rule;
        // without one only the flag changes.
        if(connection != null)
            connection.setProtectionLevel(getProtectionLevel());
    }

    public char getProtectionLevel()
    {
        return dataProtection ? 'P' : 'C';
    }

    public boolean isFeatureSupported(String feature)
        throws InetException
    {
        ListingReply reply = new ListingReply();
        reply.readReply(new SessionHandle(session()));
        String lines[] = reply.getLines();
        // Each line is trimmed and compared as a case-insensitive prefix, so "mlst" matches a line
        // " MLST type*;size*;".
        for(int i = 0; i < lines.length; i++)
            if(lines[i].trim().toUpperCase().startsWith(feature.toUpperCase()))
                return true;
        return false;
    }

    // ---- TLS

    private SSLContext createSslContext()
        throws InetException
    {
        try
        {
            // Null key or trust manager arrays make init fall back to the installed default
            // managers for that side.
            SSLContext context = SSLContext.getInstance(getProtocol());
            context.init(keyManagers, trustManagers, null);
            return context;
        }
        catch(Exception e)
        {
            throw new InetException(e.getMessage(), e);
        }
    }

    private static String getProtocol()
    {
        return "TLS";
    }

    // the client's own key and certificate
    public void loadKeyStore(KeyStore keyStore, String password)
        throws InetException
    {
        try
        {
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // A null password reaches the factory as a null char array.
            factory.init(keyStore, password == null ? null : password.toCharArray());
            keyManagers = factory.getKeyManagers();
        }
        catch(Exception e)
        {
            throw new InetException(e.getMessage(), e);
        }
    }

    // the certificates the server is trusted by
    public void setKeyStore(KeyStore keyStore)
        throws InetException
    {
        try
        {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            trustManagers = factory.getTrustManagers();
        }
        catch(Exception e)
        {
            throw new InetException(e.getMessage(), e);
        }
    }

    public void setHandshakeValidator(HandshakeValidator validator)
    {
        handshakeValidator = validator;
    }

    public HandshakeValidator getHandshakeValidator()
    {
        return handshakeValidator;
    }

    public void setUseImplicitSsl(boolean implicit)
    {
        this.implicit = implicit;
    }

    boolean isImplicit()
    {
        return implicit;
    }

    // ---- data connections

    private Socket openData(String command, long offset, boolean text)
        throws InetException
    {
        Connection2 c = session();
        sendRequest(text ? "TYPE A" : "TYPE I");
        // The level comes from the connection, which holds what setProtectionLevel last stored,
        // not from this class's dataProtection flag.
        boolean secure = c.getProtectionLevel() == 'P';
        SocketEndpoint endpoint;
        if(passive)
        {
            String reply = sendRequest("PASV");
            // The six numbers between the parentheses of the PASV reply are split on commas.
            StringTokenizer st = new StringTokenizer(reply.substring(reply.indexOf('(') + 1, reply.indexOf(')')), ",");
            String ip = st.nextToken() + "." + st.nextToken() + "." + st.nextToken() + "." + st.nextToken();
            // The first four give the address; the last two are the port's high and low bytes, so
            // "...,19,137)" means 19 * 256 + 137 = 5001.
            int dataPort = Integer.parseInt(st.nextToken().trim()) * 256 + Integer.parseInt(st.nextToken().trim());
            // passiveHost, when set, takes the place of the address from the reply.
            endpoint = new ClientSocketEndpoint(c, c, c.passiveHost == null ? ip : c.passiveHost, host, dataPort, timeout, secure, false);
        } else
        {
            // Active mode listens on a port the system picks (0), then tells the server in PORT
            // the local address with dots turned into commas and the port split into bytes, so
            // 5001 becomes "19,137".
            ServerSocketEndpoint server = new ServerSocketEndpoint(c, 0, timeout, secure, c.getSslContext());
            int dataPort = server.getLocalPort();
            endpoint = server;
            try
            {
                // If PORT is refused, the listener is closed before the exception moves on.
                sendRequest("PORT " + Connection2.localAddressOf(c).getHostAddress().replace('.', ',') + "," + (dataPort >> 8) + "," + (dataPort & 255));
            }
            catch(InetException e)
            {
                server.close();
                throw e;
            }
        }
        try
        {
            // REST is sent only for a positive offset, after the data channel is agreed; the
            // transfer command itself goes to acceptSocket.
            if(offset > 0L)
                sendRequest("REST " + offset);
            return endpoint.acceptSocket(command);
        }
        finally
        {
            // The endpoint is closed whether acceptSocket succeeds or fails; callers close the
            // returned data socket themselves.
            endpoint.close();
        }
    }

    // ascii: lines converted, binary: bytes as they are, auto: chosen by the file's content type
    private StreamCopier copier()
    {
        // Any mode other than 0 or 2 gets the binary copier.
        return mode == 0 ? new SubstitutingCopier(this) : mode == 2 ? new ContentTypeCopier(this) : (StreamCopier)new BinaryStreamCopier(this);
    }

    private void upload(InputStream in, String remote, String local, long offset, boolean append)
        throws InetException
    {
        // Only mode 0 asks for TYPE A; auto mode transfers as TYPE I.
        send(in, openData((append ? "APPE " : "STOR ") + remote, offset, mode == 0), remote, local, offset);
    }

    private void send(InputStream in, Socket data, String remote, String local, long offset)
        throws InetException
    {
        long count;
        try
        {
            OutputStream out = data.getOutputStream();
            count = copier().copy(in, out, remote, 0, -1L, offset);
            // The data stream is closed before finishTransfer so the server sees the end of data
            // and sends its closing reply; reading first would wait on a reply the server holds
            // back.
            out.close();
        }
        catch(IOException e)
        {
            throw new InetException(e.getMessage(), e);
        }
        finally
        {
            closeQuietly(data);
        }
        finishTransfer();
        // The range event reports bytes offset to offset plus the copied count, and fires only
        // after the closing reply was accepted.
        fireEvent(new RangeEntry(this, remote, local, offset, offset + count));
    }

    private void download(OutputStream out, String remote, String local, long offset)
        throws InetException
    {
        long count;
        try
        {
            Socket data = openData("RETR " + remote, offset, mode == 0);
            try
            {
                count = copier().copy(data.getInputStream(), out, remote, 1, -1L, offset);
            }
            finally
            {
                // The data socket is closed before finishTransfer for the same reason as in send.
                closeQuietly(data);
            }
        }
        catch(IOException e)
        {
            throw new InetException(e.getMessage(), e);
        }
        finishTransfer();
        // Both position values are offset plus count, so resuming at 1000 with 500 bytes copied
        // reports 1500 twice.
        fireEvent(new TransferProgressEvent(this, remote, local, offset + count, offset + count));
    }

    private String readText(String command)
        throws InetException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            // Listings always travel in ASCII type from offset 0, whatever the mode.
            Socket data = openData(command, 0L, true);
            try
            {
                InputStream in = data.getInputStream();
                byte buffer[] = new byte[bufferSize];
                for(int n = in.read(buffer); n != -1; n = in.read(buffer))
                    out.write(buffer, 0, n);
            }
            finally
            {
                closeQuietly(data);
            }
            finishTransfer();
            // The bytes are decoded with the remote encoding or UTF-8, matching the control
            // connection's default.
            return remoteEncoding == null ? out.toString("UTF-8") : out.toString(remoteEncoding);
        }
        catch(IOException e)
        {
            throw new InetException(e.getMessage(), e);
        }
    }

    private static void closeQuietly(Object o)
    {
        try
        {
            // Objects of any other type are left alone, as are close errors.
            if(o instanceof Socket)
                ((Socket)o).close();
            else if(o instanceof InputStream)
                ((InputStream)o).close();
            else if(o instanceof OutputStream)
                ((OutputStream)o).close();
        }
        catch(IOException ignored) { }
    }

    // ---- listings

    private Enumeration parse(String listing, ListParser parser)
        throws InetException
    {
        try
        {
            return parser.parseListing(new BufferedReader(new StringReader(listing)));
        }
        catch(IOException e)
        {
            throw new InetException(e.getMessage(), e);
        }
    }

    public Enumeration listCurrentDirectory()
        throws InetException
    {
        return parse(readText("LIST"), listParser);
    }

    public Enumeration listDirectory()
        throws InetException
    {
        return listCurrentDirectory();
    }

    public Enumeration listDirectory(String dir)
        throws InetException
    {
        return parse(readText("LIST " + dir), listParser);
    }

    public Enumeration listWithArguments(String arguments)
        throws InetException
    {
        return parse(readText("LIST " + arguments), listParser);
    }

    public Enumeration listExtended(String arguments)
        throws InetException
    {
        // The trim drops the trailing space left when arguments is empty, giving plain "MLSD".
        return parse(readText(("MLSD " + arguments).trim()), new DefaultListParser());
    }

    public Enumeration listExtendedDirectory(String arguments, String dir)
        throws InetException
    {
        return parse(readText(("MLSD " + arguments + " " + dir).trim()), new DefaultListParser());
    }

    public String getDirListingAsString()
        throws InetException
    {
        return readText("LIST");
    }

    public String getFileText(String dir)
        throws InetException
    {
        return readText("LIST " + dir);
    }

    public Enumeration getRemoteFiles()
        throws InetException
    {
        return names(readText("NLST"));
    }

    public Enumeration listNames(String dir)
        throws InetException
    {
        return names(readText("NLST " + dir));
    }

    private static Enumeration names(String listing)
    {
        Vector names = new Vector();
        // CR and LF each act as a delimiter, so CRLF line ends and empty lines yield no empty
        // names.
        StringTokenizer st = new StringTokenizer(listing, "\r\n");
        while(st.hasMoreTokens())
            names.addElement(st.nextToken());
        return names.elements();
    }

    public ListParser getListParser()
    {
        return listParser;
    }

    public void setListParser(ListParser parser)
    {
        listParser = parser;
    }

    // ---- directories

    public String getCurrentDirectory()
        throws InetException
    {
        String reply = sendRequest("PWD");
        int start = reply.indexOf('"');
        // For a reply such as 257 "/home/u" is current, the text between the first two quotes,
        // /home/u, is returned; without quotes, everything after the first four characters.
        return start < 0 ? reply.substring(4) : reply.substring(start + 1, reply.indexOf('"', start + 1));
    }

    public String getWorkingDirectory()
        throws InetException
    {
        return getCurrentDirectory();
    }

    public void changeDirectory(String path)
        throws InetException
    {
        sendRequest("CWD " + path);
        fireEvent(new PwdEvent(this, path));
    }

    public void changeToParent()
        throws InetException
    {
        sendRequest("CDUP");
        fireEvent(new PwdEvent(this, ".."));
    }

    public void createDirectory(String dir)
        throws InetException
    {
        sendRequest("MKD " + dir);
        // A second command (PWD) fetches the working directory for the event.
        fireEvent(new MkdirEvent(this, dir, getCurrentDirectory()));
    }

    public void makeDirectory(String dir)
        throws InetException
    {
        createDirectory(dir);
    }

    // creates each missing directory on the path
    public void makeDirRecursive(String path)
        throws InetException
    {
        // For "/a/b" this tries MKD /a and then MKD /a/b; a relative path builds "a", then "a/b".
        String made = path.startsWith("/") ? "/" : "";
        StringTokenizer st = new StringTokenizer(path, "/");
        while(st.hasMoreTokens())
        {
            made += st.nextToken();
            try
            {
                // Every failure is swallowed, not only the one for an existing directory.
                createDirectory(made);
            }
            catch(InetException exists) { }
            made += "/";
        }
    }

    public void deleteDirectory(String dir)
        throws InetException
    {
        deleteDirectory(dir, false);
    }

    // deletes the directory; when recursive, what it holds first
    public void deleteDirectory(String dir, boolean recursive)
        throws InetException
    {
        if(recursive)
        {
            // The working directory is saved and restored in finally, so a failure inside still
            // leaves the session where it was. The final RMD is then resolved against that
            // restored directory, as is each nested call relative to its parent.
            String back = getCurrentDirectory();
            changeDirectory(dir);
            try
            {
                for(Enumeration e = getRemoteFiles(); e.hasMoreElements();)
                {
                    String name = (String)e.nextElement();
                    if(isDirectory(name))
                        deleteDirectory(name, true);
                    else
                        deleteFile(name);
                }
            }
            finally
            {
                changeDirectory(back);
            }
        }
        sendRequest("RMD " + dir);
        fireEvent(new RmdirEvent(this, dir, getCurrentDirectory()));
    }

    /**
     * Probes with CWD, which succeeds only for a directory, and CDUP back; any failure, including
     * one of the CDUP, reports false.
     */
    private boolean isDirectory(String name)
    {
        try
        {
            sendRequest("CWD " + name);
            sendRequest("CDUP");
            return true;
        }
        catch(InetException e)
        {
            return false;
        }
    }

    public void deleteFile(String file)
        throws InetException
    {
        sendRequest("DELE " + file);
        // Deletions are announced with a RenameEvent carrying the working directory.
        fireEvent(new RenameEvent(this, file, getCurrentDirectory()));
    }

    // deletes the files and directories of the working directory whose names match
    public void deleteMultiple(String pattern)
        throws InetException
    {
        // Names come from NLST of the working directory and are matched with the compiled pattern;
        // directories are deleted with their contents.
        PatternMatcher matcher = matcher(pattern);
        for(Enumeration e = getRemoteFiles(); e.hasMoreElements();)
        {
            String name = (String)e.nextElement();
            if(!matcher.matches(name))
                continue;
            if(isDirectory(name))
                deleteDirectory(name, true);
            else
                deleteFile(name);
        }
    }

    private static PatternMatcher matcher(String pattern)
        throws InetException
    {
        try
        {
            return new RegexCompiler().compile(pattern);
        }
        catch(Exception e)
        {
            throw new InetException(e.getMessage(), e);
        }
    }

    public void rename(String oldName, String newName)
        throws InetException
    {
        // A refused RNFR throws, so RNTO is never sent for it.
        sendRequest("RNFR " + oldName);
        sendRequest("RNTO " + newName);
        fireEvent(new RenameEvent2(this, oldName, newName, getCurrentDirectory()));
    }

    public void changePermissions(String remoteFile, String permissions)
        throws InetException
    {
        sendRequest("SITE CHMOD " + permissions + " " + remoteFile);
    }

    public void setOwner(String remoteFile, String owner)
        throws InetException
    {
        sendRequest("SITE CHOWN " + owner + " " + remoteFile);
    }

    public void setFilePermissions(String permissions, String owner, String remoteFile)
        throws InetException
    {
        changePermissions(remoteFile, permissions);
        setOwner(remoteFile, owner);
    }

    // ---- file facts

    public long getFileSize(String file)
        throws InetException
    {
        // For a reply "213 4096" the text after the first four characters is parsed, giving 4096.
        return Long.parseLong(sendRequest("SIZE " + file).substring(4).trim());
    }

    public Date getFileDate(String file)
        throws InetException
    {
        try
        {
            return timestampFormat().parse(sendRequest("MDTM " + file).substring(4).trim());
        }
        catch(java.text.ParseException e)
        {
            throw new InetException(e.getMessage(), e);
        }
    }

    public void setFileDate(String file, Date date)
        throws InetException
    {
        sendRequest("MFMT " + timestampFormat().format(date) + " " + file);
    }

    private static SimpleDateFormat timestampFormat()
    {
        // MDTM and MFMT use fourteen digits year to second in GMT; a new formatter is built per
        // call because SimpleDateFormat keeps parse state.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }

    public String getChecksum(String remoteFile)
        throws InetException
    {
        // The last whitespace-separated word of the reply is returned, so "251 name SUM" gives
        // "SUM"; the reply text is not otherwise checked.
        StringTokenizer st = new StringTokenizer(sendRequest("MD5 " + remoteFile));
        String last = null;
        while(st.hasMoreTokens())
            last = st.nextToken();
        return last;
    }

    public String computeChecksum(File localFile)
        throws InetException
    {
        try
        {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(localFile);
            try
            {
                byte buffer[] = new byte[bufferSize];
                for(int n = in.read(buffer); n != -1; n = in.read(buffer))
                    digest.update(buffer, 0, n);
            }
            finally
            {
                in.close();
            }
            StringBuilder hex = new StringBuilder();
            byte sum[] = digest.digest();
            for(int i = 0; i < sum.length; i++)
                hex.append(Character.forDigit((sum[i] >> 4) & 15, 16)).append(Character.forDigit(sum[i] & 15, 16));
            return hex.toString();
        }
        catch(Exception e)
        {
            throw new InetException(e.getMessage(), e);
        }
    }

    // ---- uploads

    private InputStream open(File file, long offset)
        throws InetException
    {
        try
        {
            // The stream is moved past offset bytes so a resumed upload sends only the rest.
            InputStream in = new FileInputStream(file);
            in.skip(offset);
            return in;
        }
        catch(IOException e)
        {
            throw new InetException(e.getMessage(), e);
        }
    }

    public void uploadFile(File local, String remote, boolean append)
        throws InetException
    {
        InputStream in = open(local, 0L);
        try
        {
            upload(in, remote, local.getPath(), 0L, append);
        }
        finally
        {
            closeQuietly(in);
        }
    }

    public void storeFile(File local, String remote)
        throws InetException
    {
        uploadFile(local, remote, false);
    }

    public void uploadLocalFile(File local)
        throws InetException
    {
        storeFile(local, local.getName());
    }

    public void uploadFile(File local, boolean append)
        throws InetException
    {
        uploadFile(local, local.getName(), append);
    }

    public void uploadFile(String localPath)
        throws InetException
    {
        uploadLocalFile(new File(localPath));
    }

    public void uploadFile(String localPath, boolean append)
        throws InetException
    {
        uploadFile(new File(localPath), append);
    }

    public void uploadFile(String localPath, String remote)
        throws InetException
    {
        storeFile(new File(localPath), remote);
    }

    public void uploadFile(String localPath, String remote, boolean append)
        throws InetException
    {
        uploadFile(new File(localPath), remote, append);
    }

    public void uploadFile(String localPath, File remote)
        throws InetException
    {
        // Local separators become '/', so a Windows path "dir\a.txt" is stored as "dir/a.txt".
        storeFile(new File(localPath), remote.getPath().replace(File.separatorChar, '/'));
    }

    public void uploadByteArray(byte bytes[], String remote)
        throws InetException
    {
        uploadBytes(bytes, remote, false);
    }

    public void uploadBytes(byte bytes[], String remote, boolean append)
        throws InetException
    {
        // The remote name also serves as the local name in the transfer event.
        upload(new ByteArrayInputStream(bytes), remote, remote, 0L, append);
    }

    // STOU: the server names the file and tells the name in its first reply; the name is given back
    public String uploadUnique(InputStream in, String name)
        throws InetException
    {
        Socket data = openData("STOU", 0L, mode == 0);
        String reply = session().getReplyText();
        // The name is the last space-separated word of the reply last read on the control
        // connection.
        String unique = reply.substring(reply.lastIndexOf(' ') + 1);
        send(in, data, unique, name, 0L);
        return unique;
    }

    public String uploadUnique(File local)
        throws InetException
    {
        InputStream in = open(local, 0L);
        try
        {
            return uploadUnique(in, local.getPath());
        }
        finally
        {
            closeQuietly(in);
        }
    }

    public String uploadUnique(String localPath)
        throws InetException
    {
        return uploadUnique(new File(localPath));
    }

    public void uploadFiles(Enumeration files)
        throws InetException
    {
        while(files.hasMoreElements())
        {
            Object o = files.nextElement();
            // File elements are used as they are; any other element is turned into a name under
            // localDir through toString.
            uploadLocalFile(o instanceof File ? (File)o : new File(localDir, o.toString()));
        }
    }

    // uploads the files and directories of the local directory whose names match
    public void uploadMultiple(String pattern)
        throws InetException
    {
        PatternMatcher matcher = matcher(pattern);
        File files[] = localDir.listFiles();
        // listFiles gives null for a missing or non-directory localDir, and the loop then does
        // nothing.
        for(int i = 0; files != null && i < files.length; i++)
        {
            if(!matcher.matches(files[i].getName()))
                continue;
            if(files[i].isDirectory())
                uploadDirectory(files[i]);
            else
                uploadLocalFile(files[i]);
        }
    }

    public void uploadDirectory(File dir)
        throws InetException
    {
        uploadDirectory(dir, 0, true, null);
    }

    public void uploadDirectory(File dir, String rootDir)
        throws InetException
    {
        uploadDirectory(dir, 0, true, rootDir);
    }

    // uploads a local directory into rootDir (or a directory of its own name), levels deep (0: all)
    public void uploadDirectory(File dir, int levels, boolean recursive, String rootDir)
        throws InetException
    {
        // The remote directory is created if possible (failures ignored), entered, and left again
        // in finally. Nested directories are named relative to it.
        String remoteDir = rootDir == null ? dir.getName() : rootDir;
        try
        {
            createDirectory(remoteDir);
        }
        catch(InetException exists) { }
        String back = getCurrentDirectory();
        changeDirectory(remoteDir);
        try
        {
            File files[] = dir.listFiles();
            for(int i = 0; files != null && i < files.length; i++)
            {
                // levels counts directory depth: 2 uploads the files here and those of direct
                // subdirectories (called with 1, which descends no further). 0 never reaches 1
                // when lowered, so it goes all the way down.
                if(!files[i].isDirectory())
                    uploadLocalFile(files[i]);
                else if(recursive && levels != 1)
                    uploadDirectory(files[i], levels - 1, recursive, files[i].getName());
            }
        }
        finally
        {
            changeDirectory(back);
        }
    }

    public void resumeUpload(File file, long offset)
        throws InetException
    {
        InputStream in = open(file, offset);
        try
        {
            // A resume stores under the file's bare name with REST offset, sending the bytes from
            // offset on.
            upload(in, file.getName(), file.getPath(), offset, false);
        }
        finally
        {
            closeQuietly(in);
        }
    }

    public void resumeUpload(String localPath, long offset)
        throws InetException
    {
        resumeUpload(new File(localPath), offset);
    }

    public OutputStream getOutputStream(String remote, long offset, boolean append)
        throws IOException
    {
        try
        {
            // The returned stream owns the data socket and writes bytes unconverted. Its close
            // closes the socket and reads the closing reply, so it must be closed before any other
            // command is sent.
            final Socket data = openData((append ? "APPE " : "STOR ") + remote, offset, mode == 0);
            return new FilterOutputStream(data.getOutputStream()) {
                public void write(byte b[], int off, int len)
                    throws IOException
                {
                    out.write(b, off, len);
                }

                public void close()
                    throws IOException
                {
                    // Order matters: stream and socket are shut before finish, so the server can
                    // send the closing reply that finish waits for.
                    super.close();
                    data.close();
                    finish();
                }
            };
        }
        catch(InetException e)
        {
            // InetException is wrapped to fit the IOException-only signature expected of a stream
            // method.
            throw new IOException(e.getMessage(), e);
        }
    }

    private void finish()
        throws IOException
    {
        try
        {
            finishTransfer();
        }
        catch(InetException e)
        {
            throw new IOException(e.getMessage(), e);
        }
    }

    // ---- downloads

    private static String nameOf(String remote)
    {
        // Returns the part after the last '/', or the whole string when there is none (index -1
        // plus 1 is 0).
        return remote.substring(remote.lastIndexOf('/') + 1);
    }

    private static OutputStream create(File file, long offset)
        throws InetException
    {
        try
        {
            final RandomAccessFile raf = new RandomAccessFile(file, "rw");
            // The file is cut or padded to offset and written from there, so a resume keeps the
            // first offset bytes and drops anything after; offset 0 empties it.
            raf.setLength(offset);
            raf.seek(offset);
            // The stream writes through the RandomAccessFile's descriptor; its close also closes
            // that file.
            return new FileOutputStream(raf.getFD()) {
                public void close()
                    throws IOException
                {
                    super.close();
                    raf.close();
                }
            };
        }
        catch(IOException e)
        {
            throw new InetException(e.getMessage(), e);
        }
    }

    public void downloadTo(OutputStream out, String remote)
        throws InetException
    {
        download(out, remote, remote, 0L);
    }

    public void downloadToFile(String remote, File local)
        throws InetException
    {
        // Downloads from offset 0, which empties any existing local file first.
        transferRange(remote, local.getPath(), 0L);
    }

    public File getFile(String remote, String localPath)
        throws InetException
    {
        File local = new File(localPath);
        downloadToFile(remote, local);
        return local;
    }

    public File downloadFile(String remote)
        throws InetException
    {
        // Saved under localDir by the last segment of the remote path.
        return getFile(remote, new File(localDir, nameOf(remote)).getPath());
    }

    public void downloadFiles(Enumeration names)
        throws InetException
    {
        while(names.hasMoreElements())
            downloadFile(names.nextElement().toString());
    }

    // downloads the files and directories of the working directory whose names match
    public void downloadMultiple(String pattern)
        throws InetException
    {
        PatternMatcher matcher = matcher(pattern);
        for(Enumeration e = getRemoteFiles(); e.hasMoreElements();)
        {
            String name = (String)e.nextElement();
            if(!matcher.matches(name))
                continue;
            if(isDirectory(name))
                downloadDirectory(name);
            else
                downloadFile(name);
        }
    }

    public void downloadDirectory(String dir)
        throws InetException
    {
        downloadDirectory(dir, 0, true);
    }

    // downloads a remote directory into the local directory, levels deep (0: all)
    public void downloadDirectory(String dir, int levels, boolean recursive)
        throws InetException
    {
        // localDir is switched to the new local folder so downloadFile saves inside it. Both it
        // and the remote directory are restored in finally, even on failure. levels works as in
        // uploadDirectory.
        File saved = localDir;
        File target = new File(localDir, nameOf(dir));
        target.mkdirs();
        String back = getCurrentDirectory();
        changeDirectory(dir);
        localDir = target;
        try
        {
            for(Enumeration e = getRemoteFiles(); e.hasMoreElements();)
            {
                String name = (String)e.nextElement();
                if(!isDirectory(name))
                    downloadFile(name);
                else if(recursive && levels != 1)
                    downloadDirectory(name, levels - 1, recursive);
            }
        }
        finally
        {
            localDir = saved;
            changeDirectory(back);
        }
    }

    public void resumeDownload(String remote, long offset)
        throws InetException
    {
        // Keeps the first offset bytes of the local copy in localDir and fetches the rest with
        // REST offset.
        transferRange(remote, new File(localDir, nameOf(remote)).getPath(), offset);
    }

    public void transferRange(String remote, String localPath, long offset)
        throws InetException
    {
        OutputStream out = create(new File(localPath), offset);
        try
        {
            download(out, remote, localPath, offset);
        }
        finally
        {
            closeQuietly(out);
        }
    }

    public InputStream getInputStream(String remote, long offset)
        throws IOException
    {
        try
        {
            // The returned stream owns the data socket. Its close shuts the socket and reads the
            // closing reply, so it must be closed before another command.
            final Socket data = openData("RETR " + remote, offset, mode == 0);
            return new FilterInputStream(data.getInputStream()) {
                public void close()
                    throws IOException
                {
                    super.close();
                    data.close();
                    finish();
                }
            };
        }
        catch(InetException e)
        {
            throw new IOException(e.getMessage(), e);
        }
    }

    // ---- local side

    public File getLocalFile()
    {
        return localDir;
    }

    public void setLocalDir(File dir)
    {
        localDir = dir;
    }

    public Enumeration getLocalDirListing()
    {
        Vector files = new Vector();
        File list[] = localDir.listFiles();
        for(int i = 0; list != null && i < list.length; i++)
            files.addElement(list[i]);
        return files.elements();
    }

    public File makeLocalDir(String dir)
    {
        File file = new File(localDir, dir);
        file.mkdirs();
        return file;
    }

    // ---- transfer state, used by the copiers

    public void abort()
    {
        // Only the flag is set; nothing is sent to the server.
        cancelled = true;
    }

    public void interruptTransfer()
    {
        cancelled = true;
    }

    public boolean isInterrupted()
    {
        return cancelled;
    }

    public boolean isCancelled()
    {
        return cancelled;
    }

    static boolean isAborted(Settings settings)
    {
        return settings.cancelled;
    }

    public void resetStatus()
    {
        cancelled = false;
    }

    static int bufferSize(Settings settings)
    {
        return settings.bufferSize;
    }

    // converts one byte from one character set to another
    static int convert(int b, String from, String to)
    {
        // Returns the byte unchanged when either charset is null or both match, when a charset is
        // unsupported (that exception is an IOException), or when the result needs more than one
        // byte.
        if(from == null || to == null || from.equalsIgnoreCase(to))
            return b;
        try
        {
            byte converted[] = new String(new byte[] {(byte)b}, from).getBytes(to);
            // For example 0xE9 from ISO-8859-1 to UTF-8 encodes to two bytes, so 0xE9 comes back
            // unchanged; single-byte results are masked into 0 to 255.
            return converted.length == 1 ? converted[0] & 255 : b;
        }
        catch(IOException e)
        {
            return b;
        }
    }

    public String getLocalEncoding()
    {
        return localEncoding;
    }

    public String getRemoteEncoding()
    {
        return remoteEncoding;
    }

    public void setEncoding(String encoding)
        throws InetException
    {
        // Connection2 picks the encoding when its streams are built, so the control connection
        // uses a new value only after the next connect; readText uses it at once.
        remoteEncoding = encoding;
    }

    // ---- events and log

    public void addTransferListener(TransferListener listener)
    {
        listeners.addElement(listener);
    }

    public boolean hasProgressListeners()
    {
        return notifyEnabled && !listeners.isEmpty();
    }

    public void fireEvent(Guard event)
    {
        if(!notifyEnabled)
            return;
        // Each call dispatches over a snapshot of the listener list.
        Vector copy = (Vector)listeners.clone();
        for(int i = 0; i < copy.size(); i++)
            event.accept((TransferListener)copy.elementAt(i));
    }

    public void setNotifyEnabled(boolean enabled)
    {
        notifyEnabled = enabled;
    }

    void log(String line)
    {
        // Connection2 sends every command and reply through here; nothing is printed unless debug
        // is on.
        if(debug && logStream != null)
            logStream.println(line);
    }

    public PrintStream getLogStream()
    {
        return logStream;
    }

    public void setLogStream(PrintStream stream)
    {
        // connect hands this stream to the Logger2 it creates, so a new stream reaches that logger
        // only on the next connect, while log uses it at once.
        logStream = stream;
    }

    public void setDebugMode(boolean debug)
    {
        this.debug = debug;
    }

    public void setVerbose(boolean verbose)
    {
        debug = verbose;
    }

    public boolean isDebug()
    {
        return debug;
    }

    // ---- settings

    public String getHost()
    {
        return host;
    }

    public void setHost(String host)
    {
        this.host = host;
    }

    public String getUser()
    {
        return user;
    }

    public void setUser(String user)
    {
        this.user = user;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getPassword()
    {
        return password;
    }

    public int getPort()
    {
        return port;
    }

    public void setPortNumber(int port)
    {
        this.port = port;
    }

    public void setProxyHost(String proxyHost, int proxyPort)
    {
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
    }

    public void setProxyType(String proxyType)
    {
        this.proxyType = proxyType;
    }

    public void setProxyAuthentication(String user, String password)
    {
        proxyUser = user;
        proxyPassword = password;
    }

    public void clearProxySettings()
    {
        proxyHost = null;
        proxyUser = null;
        proxyPassword = null;
        proxyType = null;
    }

    public void setProxyCredentials(String user, String password)
        throws InetException
    {
        proxyUser = user;
        proxyPassword = password;
    }

    public int getTimeout()
    {
        return timeout;
    }

    public void setTimeout(int timeout)
    {
        // Read when the next control or data connection is opened; connections already open keep
        // their old value.
        this.timeout = timeout;
    }

    public int getBufferSize()
    {
        return bufferSize;
    }

    public void setBlockSize(int size)
    {
        bufferSize = size;
    }

    public boolean isPassive()
    {
        return passive;
    }

    public void setPassiveMode(boolean passive)
    {
        this.passive = passive;
    }

    public int getMode()
    {
        return mode;
    }

    public void setAscii()
        throws InetException
    {
        // Applies from the next transfer: TYPE A and the substituting copier.
        mode = 0;
    }

    public void setBinary()
        throws InetException
    {
        mode = 1;
    }

    public void setAuto(boolean auto)
    {
        // setAuto(false) selects binary even if ASCII was chosen before.
        mode = auto ? 2 : 1;
    }

    public boolean isAuto()
    {
        return mode == 2;
    }

    public void setAutoReconnect(boolean autoReconnect)
        throws InetException
    {
        this.autoReconnect = autoReconnect;
    }

    public void setKeepAlive(boolean keepAlive)
    {
        this.keepAlive = keepAlive;
    }

    public void setNoopEnabled(boolean noopEnabled)
    {
        this.noopEnabled = noopEnabled;
    }

    public String getLanguage()
    {
        return language;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }
}
