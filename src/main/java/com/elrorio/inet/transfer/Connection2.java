/*
 * Holds the control connection of one session. create opens the socket through the SocketConnector
 * and reads the greeting. In implicit mode it wraps the socket in TLS first; in explicit mode it
 * reads the greeting in clear text, sends AUTH TLS, and then wraps it. issueCommand writes
 * CRLF-terminated lines and readResponse reads one possibly multi-line reply, recording its text
 * and code for getReplyCode and getReplyText. The static helpers expose the SSL context, cipher
 * suites, timeout, logger, settings and local address to other code of the package. PROT is only
 * sent once prepareProtection has had PBSZ accepted; before that setProtectionLevel only stores
 * the level.
 */
package com.elrorio.inet.transfer;

import com.elrorio.files.Logger2;
import com.elrorio.inet.client.CommandEvent;
import com.elrorio.inet.client.InetException;
import com.elrorio.inet.client.NamedNode;
import com.elrorio.inet.codec.SocketConnector;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

// the control connection of an FTPS session
class Connection2
{

    /**
     * Instances come only from create, which sets socket, in and out before handing the object
     * out.
     */
    private Connection2(Settings config, SSLContext sslContext, String suites[], Logger2 logger)
    {
        this.config = config;
        this.sslContext = sslContext;
        this.suites = suites;
        this.logger = logger;
    }

    // connects, secures the connection (implicitly at once, explicitly after the greeting) and reads the greeting
    static Connection2 create(Settings config, SocketConnector client, SSLContext sslContext, String suites[], Logger2 logger)
        throws InetException
    {
        Connection2 c = new Connection2(config, sslContext, suites, logger);
        try
        {
            client.setSoTimeout(config.getTimeout());
            c.socket = client.openSocket();
            if(config.isImplicit())
            {
                // In implicit mode the handshake comes first and the greeting arrives over the
                // encrypted stream, so secure must run before any read.
                c.secure();
                c.readResponse();
            } else
            {
                // Explicit mode reads the clear-text greeting and asks for AUTH TLS. The socket is
                // replaced only if the reply is below 400, since readResponse throws otherwise.
                // secure then calls open again, so the reader and writer are rebuilt over the
                // encrypted socket rather than left on the plain one.
                c.open();
                c.readResponse();
                c.issueCommand("AUTH TLS");
                c.readResponse();
                c.secure();
            }
            return c;
        }
        catch(IOException e)
        {
            // Any failure closes whatever socket was already opened before rethrowing; an
            // IOException is wrapped with the original kept as cause.
            c.close();
            throw new InetException(e.getMessage(), e);
        }
        catch(InetException e)
        {
            c.close();
            throw e;
        }
    }

    private void secure()
        throws IOException
    {
        // The plain socket is layered with autoClose true, so closing the TLS socket later also
        // closes the one beneath it.
        socket = wrapSocket(this, socket, true);
        ((SSLSocket)socket).startHandshake();
        // The optional validator sees the negotiated session right after the handshake, before the
        // streams are built and before any command travels.
        if(config.getHandshakeValidator() != null)
            config.getHandshakeValidator().checkSession(((SSLSocket)socket).getSession());
        open();
    }

    private void open()
        throws IOException
    {
        // Commands and replies are both coded with the remote encoding, falling back to UTF-8 when
        // none is set; the choice is fixed when the streams are built.
        String encoding = config.getRemoteEncoding() == null ? "UTF-8" : config.getRemoteEncoding();
        in = new BufferedReader(new InputStreamReader(socket.getInputStream(), encoding));
        out = new OutputStreamWriter(socket.getOutputStream(), encoding);
    }

    static Socket wrapSocket(Connection2 c, Socket socket, boolean clientMode)
        throws IOException
    {
        // The layered socket is given the peer's numeric address and port; a null suite array
        // leaves the context's default cipher suites in place.
        SSLSocket ssl = (SSLSocket)c.sslContext.getSocketFactory().createSocket(socket, socket.getInetAddress().getHostAddress(), socket.getPort(), true);
        if(c.suites != null)
            ssl.setEnabledCipherSuites(c.suites);
        ssl.setUseClientMode(clientMode);
        return ssl;
    }

    static void configureSocket(Connection2 c, Socket socket)
        throws IOException
    {
        // Applies the session timeout as the read timeout of the socket passed in.
        socket.setSoTimeout(c.config.getTimeout());
    }

    static InetAddress localAddressOf(Connection2 c)
    {
        return c.socket.getLocalAddress();
    }

    static int readTimeoutOf(Connection2 c)
    {
        return c.config.getTimeout();
    }

    static Logger2 loggerOf(Connection2 c)
    {
        return c.logger;
    }

    static Settings configOf(Connection2 c)
    {
        return c.config;
    }

    /**
     * Synchronized so lines from two threads can't interleave. The command is logged and announced
     * to listeners before it is written, so a listener sees it even when the write fails; the
     * flush is needed because the writer buffers.
     */
    public synchronized void issueCommand(String command)
        throws InetException
    {
        try
        {
            config.log(command);
            config.fireEvent(new CommandEvent(config, command));
            out.write(command + "\r\n");
            out.flush();
        }
        catch(IOException e)
        {
            throw new InetException(e.getMessage(), e);
        }
    }

    // reads one reply, all its lines; a reply of 400 or more raises it
    public synchronized String readResponse()
        throws InetException
    {
        try
        {
            // A null line means the server closed the stream before answering.
            String line = in.readLine();
            if(line == null)
                throw new InetException("connection closed");
            StringBuilder reply = new StringBuilder(line);
            // A '-' in the fourth position opens a multi-line reply. For example "211-Features" is
            // followed by lines until one starts with "211 " (the code plus a space), and all
            // lines are joined with '\n'. If the stream ends first, the lines read so far are
            // kept.
            if(line.length() > 3 && line.charAt(3) == '-')
            {
                String end = line.substring(0, 3) + " ";
                do
                {
                    line = in.readLine();
                    if(line == null)
                        break;
                    reply.append('\n').append(line);
                } while(!line.startsWith(end));
            }
            lastReply = reply.toString();
            config.log(lastReply);
            config.fireEvent(new NamedNode(config, lastReply));
            try
            {
                // The code is the first three characters; a reply shorter than that or not numeric
                // gives code 0, which passes the check below.
                replyCode = Integer.parseInt(lastReply.substring(0, 3));
            }
            catch(RuntimeException e)
            {
                replyCode = 0;
            }
            // Codes of 400 and up become exceptions, yet lastReply and replyCode already hold the
            // failing reply for callers to inspect.
            if(replyCode >= 400)
                throw new InetException(lastReply);
            return lastReply;
        }
        catch(IOException e)
        {
            throw new InetException(e.getMessage(), e);
        }
    }

    public int getReplyCode()
    {
        return replyCode;
    }

    String getReplyText()
    {
        return lastReply;
    }

    public HandshakeValidator getHandshakeValidator()
    {
        return config.getHandshakeValidator();
    }

    public void prepareProtection()
        throws InetException
    {
        // PBSZ 0 must be accepted before PROT may be sent; the flag records that for
        // setProtectionLevel.
        issueCommand("PBSZ 0");
        readResponse();
        prepared = true;
    }

    // takes the level once the server accepts it; before PBSZ the level is only kept
    public void setProtectionLevel(char level)
        throws InetException
    {
        // PROT is sent only after PBSZ, so for example setProtectionLevel('P') beforehand merely
        // stores 'P'. A refused PROT throws before the field changes, so the stored level stays
        // the last one accepted or stored.
        if(prepared)
        {
            issueCommand("PROT " + level);
            readResponse();
        }
        protectionLevel = level;
    }

    char getProtectionLevel()
    {
        return protectionLevel;
    }

    SSLContext getSslContext()
    {
        return sslContext;
    }

    boolean isSecure()
    {
        // True once secure has replaced the plain socket with the TLS one.
        return socket instanceof SSLSocket;
    }

    boolean isOpen()
    {
        return socket != null && !socket.isClosed();
    }

    void close()
    {
        try
        {
            // Close errors are dropped because the connection is being torn down either way.
            if(socket != null)
                socket.close();
        }
        catch(IOException ignored) { }
    }

    /**
     * When set, openData connects passive data sockets to this host instead of the address given
     * in the PASV reply.
     */
    String passiveHost;
    private final Settings config;
    private final SSLContext sslContext;
    private final String suites[];
    private final Logger2 logger;
    private Socket socket;
    private BufferedReader in;
    private Writer out;
    /**
     * Text of the reply read most recently, including one that made readResponse throw.
     */
    private String lastReply;
    /**
     * Code of that reply, or 0 when its first three characters are not a number.
     */
    private int replyCode;
    private boolean prepared;
    /**
     * Clear by default; openData secures data sockets only while this is 'P'.
     */
    private char protectionLevel = 'C';
}
