/*
 * Holds one FTP site's connection settings as a Swing tree node, so a JTree can show and select
 * sites by label through toString. A site can be made empty with the default label, given a label,
 * copied from another node, or filled from a FileFilter2 record, which also decides the label,
 * connection flag, proxy and auth/SSL fields. Five strings the class uses (default username,
 * default proxy type and three texts) are built in the static initializer before any instance
 * exists, so the field initializers that read them see final values. sameSite compares two nodes
 * by identity fields, and tokenize/joinTokens split a path into a list and rebuild it.
 */
package com.elrorio.ftpapplet;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.tree.DefaultMutableTreeNode;

public class SiteNode extends DefaultMutableTreeNode
{

    private String label = null;
    private String host = null;
    private String protocol = null;
    /**
     * Defaults to port 21 until a record or setPort replaces it.
     */
    private int port = 21;
    private String directory = null;
    /**
     * Reads a static value; this works because class initialization, including the static block,
     * finishes before any constructor runs.
     */
    private String username = defaultUsername;

    private boolean secure = false;
    /**
     * Passive mode is on unless a record or setPassive turns it off.
     */
    private boolean passive = true;
    private boolean connected = false;

    private static final String defaultUsername;

    static
    {
        // Each of the five strings is built the same way: every character is XORed with a key
        // chosen by its index mod 5, cycling 87, 55, 56, 47, 84 (index 3 has mod 3 and gets key
        // 47), and the result is interned. The last three are stored in values and then published
        // as texts.
        String[] values = new String[3];
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            int mod = index % 5;
            if (mod == 0)
            {
                key = 87;
            }
            else
            {
                if (mod != 1)
                {
                    if (mod == 2)
                    {
                        key = 56;
                    }
                    else
                    {
                        if (mod != 3)
                        {
                            key = 84;
                        }
                        else
                        {
                            key = 47;
                        }
                    }
                }
                else
                {
                    key = 55;
                }
            }

            chars[index] = (char) (chars[index] ^ key);
        }

        defaultUsername = (new String(chars)).intern();
        chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            int mod = index % 5;
            if (mod == 0)
            {
                key = 87;
            }
            else
            {
                if (mod != 1)
                {
                    if (mod == 2)
                    {
                        key = 56;
                    }
                    else
                    {
                        if (mod != 3)
                        {
                            key = 84;
                        }
                        else
                        {
                            key = 47;
                        }
                    }
                }
                else
                {
                    key = 55;
                }
            }

            chars[index] = (char) (chars[index] ^ key);
        }

        // Assigning defaultProxyType here, before its declaration further down, is legal because
        // it is a simple assignment inside a static initializer.
        defaultProxyType = (new String(chars)).intern();
        chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            int mod = index % 5;
            if (mod == 0)
            {
                key = 87;
            }
            else
            {
                if (mod != 1)
                {
                    if (mod == 2)
                    {
                        key = 56;
                    }
                    else
                    {
                        if (mod != 3)
                        {
                            key = 84;
                        }
                        else
                        {
                            key = 47;
                        }
                    }
                }
                else
                {
                    key = 55;
                }
            }

            chars[index] = (char) (chars[index] ^ key);
        }

        values[0] = (new String(chars)).intern();
        chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            int mod = index % 5;
            if (mod == 0)
            {
                key = 87;
            }
            else
            {
                if (mod != 1)
                {
                    if (mod == 2)
                    {
                        key = 56;
                    }
                    else
                    {
                        if (mod != 3)
                        {
                            key = 84;
                        }
                        else
                        {
                            key = 47;
                        }
                    }
                }
                else
                {
                    key = 55;
                }
            }

            chars[index] = (char) (chars[index] ^ key);
        }

        values[1] = (new String(chars)).intern();
        chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            int mod = index % 5;
            if (mod == 0)
            {
                key = 87;
            }
            else
            {
                if (mod != 1)
                {
                    if (mod == 2)
                    {
                        key = 56;
                    }
                    else
                    {
                        if (mod != 3)
                        {
                            key = 84;
                        }
                        else
                        {
                            key = 47;
                        }
                    }
                }
                else
                {
                    key = 55;
                }
            }

            chars[index] = (char) (chars[index] ^ key);
        }

        values[2] = (new String(chars)).intern();
        texts = values;
    }

    // Proxy information
    private static final int DEFAULT_PROXY_PORT = 1080;
    private static final String defaultProxyType;
    private boolean proxyEnabled = false;
    private String proxyHost = null;
    /**
     * A record with no proxy host leaves the port at 1080 and the type at the default.
     */
    private int proxyPort = DEFAULT_PROXY_PORT;
    private String proxyUser = null;
    private String proxyPassword;
    /**
     * Same ordering reason as username: the static block has set defaultProxyType before any
     * instance is made.
     */
    private String proxyType = defaultProxyType;
    /**
     * Set only through setRoot; neither the copy constructor nor the record constructor touches
     * it, so a new node starts as false.
     */
    private boolean root = false;

    // Mode information
    private boolean selected = false;

    // certificate information
    private String certificate = null;
    private boolean authEnabled = true;
    private boolean sslEnabled = false;
    private String certificatePassword = null;
    private String server;
    private String remoteName;
    private boolean keepConnection = false;

    // Status information
    private String status = null;
    
    /**
     * Filled by tokenize or setTokens; stays null until one of them runs, so joinTokens before
     * either would fail.
     */
    private List tokens = null;

    private SiteSettings settings = null;

    /**
     * Index 0 is the default label, index 1 is the protocol name that marks a site secure, and
     * index 2 is the username that unlocks reading auth and SSL settings from a record.
     */
    private static final String[] texts;

    /**
     * The default label comes from texts[0].
     */
    public SiteNode()
    {
        this.label = texts[0];
    }

    public SiteNode(String label)
    {
        this.label = label;
    }

    /**
     * Copies every field except root, selected and tokens, which keep their defaults on the new
     * node. The references are copied, so the copy shares the same SiteSettings object with its
     * source. Tree links are not copied: the new node has no parent and no children.
     */
    public SiteNode(SiteNode source)
    {
        this.username = source.username;
        this.host = source.host;
        this.protocol = source.protocol;
        this.directory = source.directory;
        this.port = source.port;
        this.server = source.server;
        this.remoteName = source.remoteName;
        this.secure = source.secure;
        this.passive = source.passive;
        this.label = source.label;
        this.connected = source.connected;
        this.proxyHost = source.proxyHost;
        this.proxyEnabled = source.proxyEnabled;
        this.proxyPort = source.proxyPort;
        this.proxyUser = source.proxyUser;
        this.proxyPassword = source.proxyPassword;
        this.proxyType = source.proxyType;
        this.keepConnection = source.keepConnection;
        this.status = source.status;
        
        this.authEnabled = source.authEnabled;
        this.sslEnabled = source.sslEnabled;
        this.certificate = source.certificate;
        this.certificatePassword = source.certificatePassword;
        this.settings = source.settings;
        this.password = source.password;
        this.localDir = source.localDir;
        this.localDirEnabled = source.localDirEnabled;
        this.anonymous = source.anonymous;
        this.passwordAuth = source.passwordAuth;
        this.keyAuth = source.keyAuth;
        this.keyFile = source.keyFile;
        this.keyPassphrase = source.keyPassphrase;
        this.key = source.key;
    }

    /**
     * Fills the node from a record. In the normal path (FtpClient.flag false) a null or empty
     * username becomes the default. The protocol marks the site secure when it equals texts[1]
     * ignoring case. The label and connected flag are set when any of host, protocol or directory
     * is present. Proxy fields are taken only when a proxy host is given, and auth/SSL fields only
     * for the texts[2] username. When the flag is set, the record's username is ignored in favor
     * of the default, and secure and passive keep their defaults.
     */
    public SiteNode(FileFilter2 record)
    {
        boolean flag = FtpClient.flag;
        String value = null;
        this.username = record.getUsername();
        if (!flag)
        {
            if (this.username == null || this.username.equals("")) {
                this.username = defaultUsername;
            }
        }
        else
        {
            this.username = defaultUsername;
        }
        this.host = record.getHost();
        this.protocol = record.getProtocol();
        this.directory = record.getDirectory();
        this.port = record.getPort();
        this.server = record.getServer();
        this.remoteName = record.getRemoteName();
        if (!flag)
        {
            if (this.protocol != null && this.protocol.equalsIgnoreCase(texts[1])) {
                this.secure = true;
            }
            
            this.passive = record.isPassive();
        }

        // A record with host, protocol and directory all null leaves the label null, so toString
        // returns null and connected stays false.
        if (flag)
        {
            if (this.protocol != null) {
                this.label = texts[0];
            }
            this.connected = true;
            value = record.getProxyHost();
        }
        else if (this.host != null)
        {
            this.label = texts[0];
            this.connected = true;
            value = record.getProxyHost();
        }
        else if (this.protocol != null)
        {
            this.label = texts[0];
            this.connected = true;
            value = record.getProxyHost();
        }
        else if (this.directory != null)
        {
            this.label = texts[0];
            this.connected = true;
            value = record.getProxyHost();
        }
        else
        {
            value = record.getProxyHost();
        }

        String proxy = value;
        boolean bln;
        if (!flag)
        {
            // An empty proxy host counts as none: proxyEnabled stays false and the proxy fields
            // keep their defaults.
            if (proxy != null && !proxy.equals("")) {
                this.proxyHost = proxy;
                this.proxyEnabled = true;
                this.proxyPort = record.getProxyPort();
                this.proxyUser = record.getProxyUser();
                this.proxyPassword = record.getProxyPassword();
                this.proxyType = record.getProxyType();
            }
            // Username cannot be null here, because a null or empty one was replaced by the
            // default above.
            bln = this.username.equals(texts[2]);
        }
        else
        {
            bln = proxy.equals(texts[2]);
        }

        if (bln)
        {
            // The proxy variable is reused to hold the auth-enabled string from here on.
            proxy = record.getAuthEnabled();
            if (!flag)
            {
                // The record gives the flags as strings: null means false, and Boolean.valueOf
                // gives true only for "true" ignoring case, so "yes" gives false.
                if (proxy == null) {
                    this.authEnabled = false;
                } else {
                    this.authEnabled = Boolean.valueOf(proxy);
                }
            
                proxy = record.getSslEnabled();
                if (proxy == null) {
                    this.sslEnabled = false;
                } else {
                    this.sslEnabled = Boolean.valueOf(proxy);
                }
                // Certificate data is read only when SSL is on; otherwise certificate and its
                // password stay null.
                if (this.sslEnabled)
                {
                    this.certificate = record.getCertificate();
                    this.certificatePassword = record.getCertificatePassword();
                }
                
                this.keepConnection = record.isKeepConnection();
            }
            else
            {
                this.authEnabled = Boolean.valueOf(proxy);
                record.getSslEnabled();
            }
        }
        else
        {
            // Every other username still takes keepConnection from the record, but auth and SSL
            // keep their defaults: auth on, SSL off.
            this.keepConnection = record.isKeepConnection();
        }

        // Marks the node as built from a record; getState reports null status as empty too, so
        // both cases read the same there.
        this.status = "";
    }

    public String getUsername()
    {
        return this.username;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public String getHost()
    {
        return this.host;
    }

    public void setHost(String host)
    {
        this.host = host;
    }

    public boolean isSecure()
    {
        return this.secure;
    }

    public void setSecure(boolean secure)
    {
        this.secure = secure;
    }

    public boolean isPassive()
    {
        return this.passive;
    }

    public void setPassive(boolean passive)
    {
        this.passive = passive;
    }

    public String getDirectory()
    {
        return this.directory;
    }

    public void setDirectory(String directory)
    {
        this.directory = directory;
    }

    public int getPort()
    {
        return this.port;
    }

    public void setPort(int port)
    {
        this.port = port;
    }

    public String getProtocol()
    {
        return this.protocol;
    }

    public void setProtocol(String protocol)
    {
        this.protocol = protocol;
    }

    /**
     * JTree and other Swing renderers use this text as the node's display name, so the label is
     * what the user sees.
     */
    public String toString()
    {
        return this.label;
    }

    public String getLabel()
    {
        return this.label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public boolean isProxyEnabled()
    {
        return this.proxyEnabled;
    }

    public void setProxyEnabled(boolean proxyEnabled)
    {
        this.proxyEnabled = proxyEnabled;
    }

    public String getProxyHost()
    {
        return this.proxyHost;
    }

    public void setProxyHost(String proxyHost)
    {
        this.proxyHost = proxyHost;
    }

    public int getProxyPort()
    {
        return this.proxyPort;
    }

    public void setProxyPort(int proxyPort)
    {
        this.proxyPort = proxyPort;
    }

    public boolean isRoot()
    {
        return this.root;
    }

    public void setRoot(boolean root)
    {
        this.root = root;
    }

    public String getProxyPassword()
    {
        return this.proxyPassword;
    }

    public void setProxyPassword(String proxyPassword)
    {
        this.proxyPassword = proxyPassword;
    }

    public String getProxyType()
    {
        return this.proxyType;
    }

    public void setProxyType(String proxyType)
    {
        this.proxyType = proxyType;
    }

    public String getProxyUser()
    {
        return this.proxyUser;
    }

    public void setProxyUser(String proxyUser)
    {
        this.proxyUser = proxyUser;
    }

    public boolean isConnected()
    {
        return this.connected;
    }

    public void setConnected(boolean connected)
    {
        this.connected = connected;
    }

    public boolean isSelected()
    {
        return this.selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public String getCertificate()
    {
        return this.certificate;
    }

    public void setCertificate(String certificate)
    {
        this.certificate = certificate;
    }

    public boolean isAuthEnabled()
    {
        return this.authEnabled;
    }

    public void setAuthEnabled(boolean authEnabled)
    {
        this.authEnabled = authEnabled;
    }

    public boolean isSslEnabled()
    {
        return this.sslEnabled;
    }

    public void setSslEnabled(boolean sslEnabled)
    {
        this.sslEnabled = sslEnabled;
    }

    public String getCertificatePassword()
    {
        return this.certificatePassword;
    }

    public void setCertificatePassword(String certificatePassword)
    {
        this.certificatePassword = certificatePassword;
    }

    /**
     * @return Returns the server.
     */
    public String getServer()
    {
        return this.server;
    }

    /**
     * @param server The server to set.
     */
    public void setServer(String server)
    {
        this.server = server;
    }

    /**
     * @return Returns the remoteName.
     */
    public String getRemoteName()
    {
        return this.remoteName;
    }

    /**
     * @param remoteName The remoteName to set.
     */
    public void setRemoteName(String remoteName)
    {
        this.remoteName = remoteName;
    }

    public String getStatus()
    {
        return this.status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public boolean isKeepConnection()
    {
        return this.keepConnection;
    }

    public void setKeepConnection(boolean keepConnection)
    {
        this.keepConnection = keepConnection;
    }
    
    public void setTokens(List tokens)
    {
        this.tokens = tokens;
    }
    
    /**
     * Replaces any previous token list with a new one from splitting path with StringTokenizer;
     * the old list is dropped, not cleared.
     */
    public void tokenize(String path)
    {
        boolean flag = FtpClient.flag;
        StringTokenizer tokenizer = new StringTokenizer(path, "");
        this.tokens = new ArrayList();
        while (tokenizer.hasMoreElements())
        {
            this.tokens.add(tokenizer.nextElement());
            if (flag) {
                break;
            }
        }
    }
    public List getTokens()
    {
        return this.tokens;
    }
    
    /**
     * Concatenates the tokens in order. The first token is taken as is, and each later one is
     * appended with the separator string. An empty list gives an empty string.
     */
    public String joinTokens()
    {
        boolean flag = FtpClient.flag;
        String path = "";
        for (String token : (List<String>) this.tokens)
        {
            if (flag) {
                return path;
            }
            if (!path.equals("")) {
                path = path + "" + token;
            } else {
                path = token;
            }
        }
        return path;
    }
    
    /**
     * Two nodes are the same site when label, host, port and username all match, checked in that
     * order and stopping at the first mismatch; protocol, directory and proxy are not compared.
     * For example, equal labels and hosts with ports 21 and 22 give false. A null label, host or
     * username on this node gives false, and node itself must be non-null.
     */
    public boolean sameSite(SiteNode node)
    {
        boolean matches = false;
        boolean flag = FtpClient.flag;
        if (!flag)
        {
            if (label == null) {
                return matches;
            }
        }
        matches = this.label.equals(node.label);
        if (flag) {
            return matches;
        }
        
        
        if (!matches) {
            return matches;
        }
        
        if (!flag) {
            if (this.host == null) {
                return false;
            }
        }
        // node.host may be null: equals then returns false instead of failing.
        matches = this.host.equals(node.host);
        if (flag) {
            return matches;
        }
        
        if (!matches) {
            return matches;
        }
        
        if (flag) {
            return matches;
        }

        // The ports are compared as ints, so port 21 on both sides matches even if one came from
        // the default and the other from a record.
        matches = this.port == node.port;
        
        if (!matches) {
            return matches;
        }
        
        if (!flag) {
            if (this.username == null) {
                return false;
            }
        }
        matches = this.username.equals(node.username);
        if (flag) {
            return matches;
        }
                

        return matches;
    }

    /**
     * @return Returns the settings.
     */
    public SiteSettings getSettings()
    {
        return this.settings;
    }

    /**
     * @param settings The settings to set.
     */
    public void setSettings(SiteSettings settings)
    {
        this.settings = settings;
    }

    // the site manager's fields (PropertiesPanel, FileStore); user, remote directory and
    // certificate directory are the username, directory and certificate above
    private String password;
    private String localDir;
    private boolean localDirEnabled;
    private boolean anonymous;
    private boolean passwordAuth;
    private boolean keyAuth;
    private String keyFile;
    private String keyPassphrase;
    private String key;

    /**
     * These aliases let the site manager use its own names (user, remote dir, cert path) for
     * fields already kept here under username, directory and certificate.
     */
    public String getLabel2() { return getLabel(); }
    public String getUser() { return getUsername(); }
    public void setUser(String user) { setUsername(user); }
    public String getRemoteDir() { return getDirectory(); }
    public void setRemoteDir(String dir) { setDirectory(dir); }
    public String getCertPath() { return getCertificate(); }
    public void setCertPath(String path) { setCertificate(path); }
    /** The status; a site made here (not from a record) has none yet: empty. */
    public String getState() { return status == null ? "" : status; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getLocalDir() { return localDir; }
    public void setLocalDir(String localDir) { this.localDir = localDir; }
    public boolean isLocalDirEnabled() { return localDirEnabled; }
    public void setLocalDirEnabled(boolean b) { localDirEnabled = b; }
    public boolean isAnonymous() { return anonymous; }
    public void setAnonymous(boolean b) { anonymous = b; }
    public boolean isPasswordAuth() { return passwordAuth; }
    public void setPasswordAuth(boolean b) { passwordAuth = b; }
    public boolean isKeyAuth() { return keyAuth; }
    public void setKeyAuth(boolean b) { keyAuth = b; }
    public String getKeyFile() { return keyFile; }
    public void setKeyFile(String keyFile) { this.keyFile = keyFile; }
    public String getKeyPassphrase() { return keyPassphrase; }
    public void setKeyPassphrase(String s) { keyPassphrase = s; }
    public void setSshEnabled(boolean b) { }
    /** The host and port key under which the site's known host keys (tokens) are kept. */
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
}
