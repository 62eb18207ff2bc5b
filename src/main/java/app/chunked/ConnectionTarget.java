/*
 * Holds one connection target (host name, optional alias, port and protocol) plus an optional
 * proxy host and port and an optional resolved address, and decides whether a request Context
 * matches it. A target starts disabled. setFromName, setWithProtocol, setWithPort, setName and
 * setFromConfig all lead into setTarget, which checks the name and protocol, replaces a port of -1
 * with the protocol's default port and only then enables the target. matches, getEndpoint and the
 * first half of equals depend on that enabled state, while setProxy and setAddress change the
 * proxy and address separately. Every instance method except clone, equals and hashCode is
 * synchronized on the instance, and the copy constructor locks the source so a copy sees one
 * consistent state.
 */
package app.chunked;

import app.chunked.net.core.protocol.ProtocolType;

import java.net.InetAddress;

public class ConnectionTarget implements Cloneable
{
    /**
     * Host name, compared without regard to case; it is non-null whenever enabled is true, because
     * only setTarget sets enabled and it rejects a null name.
     */
    private String name;
    /**
     * May stay null after setTarget; matches and equals treat null as a value of its own rather
     * than as a wildcard.
     */
    private String alias;
    /**
     * Holds -1 until a target is set; setTarget replaces -1 with the protocol's default port, so
     * an enabled target always stores a concrete port.
     */
    private int port;
    /**
     * Non-null whenever enabled is true, which lets matches, getEndpoint and equals call it
     * without a null check.
     */
    private ProtocolType protocol;
    /**
     * False from construction; none of the methods shown here sets it back to false once setTarget
     * has run.
     */
    private boolean enabled;
    /**
     * Does not depend on enabled; matchesProxy and equals compare it even when no proxy was set,
     * and there null stands for no proxy.
     */
    private String proxyHost;
    private int proxyPort;
    /**
     * setProxy sets this to true whatever host it is given, so it can be true while proxyHost is
     * null.
     */
    private boolean proxyEnabled;
    /**
     * Set only through setAddress; matches and equals require the two addresses to be equal or
     * both null.
     */
    private InetAddress address;
    /**
     * Filled once in the static block below. The methods read entries by fixed index to get
     * labels, exception messages, separators and the default protocol name.
     */
    private static final String strings[];
    // each string is XOR-decoded with a key that repeats every five characters
    static {
        // Fourteen slots, one for each index the methods below read; every slot is filled before
        // the array is stored in the static field.
        String decoded[] = new String[14];
        char chars0[]="".toCharArray();
        for(int pos = 0; pos < chars0.length; pos++)
        {
            int key;
            // The key depends only on the position modulo 5. Positions 0, 5 and 10 share one key,
            // positions 1, 6 and 11 share the next, and so on.
            switch(pos % 5)
            {
            case 0: // '\0'
                key = 77;
                break;

            case 1: // '\001'
                key = 77;
                break;

            case 2: // '\002'
                key = 9;
                break;

            case 3: // '\003'
                key = 27;
                break;

            default:
                key = 104;
                break;
            }
            // Applying XOR with the same key a second time gives back the input, so the step is
            // its own inverse; the cast keeps the result within char's 16 bits.
            chars0[pos] = (char)(chars0[pos] ^ key);
        }

        // intern() makes equal strings share one canonical instance.
        decoded[0] = (new String(chars0)).intern();
        char chars1[]="".toCharArray();
        for(int pos = 0; pos < chars1.length; pos++)
        {
            int key;
            switch(pos % 5)
            {
            case 0: // '\0'
                key = 77;
                break;

            case 1: // '\001'
                key = 77;
                break;

            case 2: // '\002'
                key = 9;
                break;

            case 3: // '\003'
                key = 27;
                break;

            default:
                key = 104;
                break;
            }
            chars1[pos] = (char)(chars1[pos] ^ key);
        }

        decoded[1] = (new String(chars1)).intern();
        char chars2[]="".toCharArray();
        for(int pos = 0; pos < chars2.length; pos++)
        {
            int key;
            switch(pos % 5)
            {
            case 0: // '\0'
                key = 77;
                break;

            case 1: // '\001'
                key = 77;
                break;

            case 2: // '\002'
                key = 9;
                break;

            case 3: // '\003'
                key = 27;
                break;

            default:
                key = 104;
                break;
            }
            chars2[pos] = (char)(chars2[pos] ^ key);
        }

        decoded[2] = (new String(chars2)).intern();
        char chars3[]="".toCharArray();
        for(int pos = 0; pos < chars3.length; pos++)
        {
            int key;
            switch(pos % 5)
            {
            case 0: // '\0'
                key = 77;
                break;

            case 1: // '\001'
                key = 77;
                break;

            case 2: // '\002'
                key = 9;
                break;

            case 3: // '\003'
                key = 27;
                break;

            default:
                key = 104;
                break;
            }
            chars3[pos] = (char)(chars3[pos] ^ key);
        }

        decoded[3] = (new String(chars3)).intern();
        char chars4[]="".toCharArray();
        for(int pos = 0; pos < chars4.length; pos++)
        {
            int key;
            switch(pos % 5)
            {
            case 0: // '\0'
                key = 77;
                break;

            case 1: // '\001'
                key = 77;
                break;

            case 2: // '\002'
                key = 9;
                break;

            case 3: // '\003'
                key = 27;
                break;

            default:
                key = 104;
                break;
            }
            chars4[pos] = (char)(chars4[pos] ^ key);
        }

        decoded[4] = (new String(chars4)).intern();
        char chars5[]="".toCharArray();
        for(int pos = 0; pos < chars5.length; pos++)
        {
            int key;
            switch(pos % 5)
            {
            case 0: // '\0'
                key = 77;
                break;

            case 1: // '\001'
                key = 77;
                break;

            case 2: // '\002'
                key = 9;
                break;

            case 3: // '\003'
                key = 27;
                break;

            default:
                key = 104;
                break;
            }
            chars5[pos] = (char)(chars5[pos] ^ key);
        }

        decoded[5] = (new String(chars5)).intern();
        char chars6[]="".toCharArray();
        for(int pos = 0; pos < chars6.length; pos++)
        {
            int key;
            switch(pos % 5)
            {
            case 0: // '\0'
                key = 77;
                break;

            case 1: // '\001'
                key = 77;
                break;

            case 2: // '\002'
                key = 9;
                break;

            case 3: // '\003'
                key = 27;
                break;

            default:
                key = 104;
                break;
            }
            chars6[pos] = (char)(chars6[pos] ^ key);
        }

        decoded[6] = (new String(chars6)).intern();
        char chars7[]="".toCharArray();
        for(int pos = 0; pos < chars7.length; pos++)
        {
            int key;
            switch(pos % 5)
            {
            case 0: // '\0'
                key = 77;
                break;

            case 1: // '\001'
                key = 77;
                break;

            case 2: // '\002'
                key = 9;
                break;

            case 3: // '\003'
                key = 27;
                break;

            default:
                key = 104;
                break;
            }
            chars7[pos] = (char)(chars7[pos] ^ key);
        }

        decoded[7] = (new String(chars7)).intern();
        char chars8[]="".toCharArray();
        for(int pos = 0; pos < chars8.length; pos++)
        {
            int key;
            switch(pos % 5)
            {
            case 0: // '\0'
                key = 77;
                break;

            case 1: // '\001'
                key = 77;
                break;

            case 2: // '\002'
                key = 9;
                break;

            case 3: // '\003'
                key = 27;
                break;

            default:
                key = 104;
                break;
            }
            chars8[pos] = (char)(chars8[pos] ^ key);
        }

        decoded[8] = (new String(chars8)).intern();
        char chars9[]="".toCharArray();
        for(int pos = 0; pos < chars9.length; pos++)
        {
            int key;
            switch(pos % 5)
            {
            case 0: // '\0'
                key = 77;
                break;

            case 1: // '\001'
                key = 77;
                break;

            case 2: // '\002'
                key = 9;
                break;

            case 3: // '\003'
                key = 27;
                break;

            default:
                key = 104;
                break;
            }
            chars9[pos] = (char)(chars9[pos] ^ key);
        }

        decoded[9] = (new String(chars9)).intern();
        char chars10[]="".toCharArray();
        for(int pos = 0; pos < chars10.length; pos++)
        {
            int key;
            switch(pos % 5)
            {
            case 0: // '\0'
                key = 77;
                break;

            case 1: // '\001'
                key = 77;
                break;

            case 2: // '\002'
                key = 9;
                break;

            case 3: // '\003'
                key = 27;
                break;

            default:
                key = 104;
                break;
            }
            chars10[pos] = (char)(chars10[pos] ^ key);
        }

        decoded[10] = (new String(chars10)).intern();
        char chars11[]="".toCharArray();
        for(int pos = 0; pos < chars11.length; pos++)
        {
            int key;
            switch(pos % 5)
            {
            case 0: // '\0'
                key = 77;
                break;

            case 1: // '\001'
                key = 77;
                break;

            case 2: // '\002'
                key = 9;
                break;

            case 3: // '\003'
                key = 27;
                break;

            default:
                key = 104;
                break;
            }
            chars11[pos] = (char)(chars11[pos] ^ key);
        }

        decoded[11] = (new String(chars11)).intern();
        char chars12[]="".toCharArray();
        for(int pos = 0; pos < chars12.length; pos++)
        {
            int key;
            switch(pos % 5)
            {
            case 0: // '\0'
                key = 77;
                break;

            case 1: // '\001'
                key = 77;
                break;

            case 2: // '\002'
                key = 9;
                break;

            case 3: // '\003'
                key = 27;
                break;

            default:
                key = 104;
                break;
            }
            chars12[pos] = (char)(chars12[pos] ^ key);
        }

        decoded[12] = (new String(chars12)).intern();
        char chars13[]="".toCharArray();
        for(int pos = 0; pos < chars13.length; pos++)
        {
            int key;
            switch(pos % 5)
            {
            case 0: // '\0'
                key = 77;
                break;

            case 1: // '\001'
                key = 77;
                break;

            case 2: // '\002'
                key = 9;
                break;

            case 3: // '\003'
                key = 27;
                break;

            default:
                key = 104;
                break;
            }
            chars13[pos] = (char)(chars13[pos] ^ key);
        }

        decoded[13] = (new String(chars13)).intern();
        // The field is assigned only after all fourteen entries exist, so no method can see a
        // partly filled table.
        strings = decoded;
    }


    /**
     * Starts disabled with both ports at -1 and every reference null, so matches returns false and
     * getEndpoint throws until a target is set.
     */
    public ConnectionTarget()
    {
        name = null;
        alias = null;
        port = -1;
        protocol = null;
        enabled = false;
        proxyHost = null;
        proxyPort = -1;
        proxyEnabled = false;
        address = null;
    }

    /**
     * Holds the source's lock for the whole copy so another thread cannot change the source
     * between getter calls; the synchronized getters re-enter that same lock. References such as
     * protocol and address are shared with the source, not duplicated.
     */
    public ConnectionTarget(ConnectionTarget connectiontarget)
    {
        synchronized(connectiontarget)
        {
            name = connectiontarget.getName();
            alias = connectiontarget.getAlias();
            port = connectiontarget.getPort();
            protocol = connectiontarget.getProtocol();
            enabled = connectiontarget.isEnabled();
            proxyHost = connectiontarget.getProxyHost();
            proxyPort = connectiontarget.getProxyPort();
            proxyEnabled = connectiontarget.isProxyEnabled();
            address = connectiontarget.getAddress();
        }
    }

    // copies through the copy constructor
    public Object clone()
    {
        // Object.clone is never called, so no CloneNotSupportedException can arise, and the copy
        // gets the same locking as the copy constructor.
        return new ConnectionTarget(this);
    }

    public synchronized String toString()
    {
        // Records whether a section has been written yet, so the separator entry goes only between
        // sections and never before the first one.
        boolean first = true;
        // pre-allocate buffer so we don't keep resizing it
        StringBuffer buf = new StringBuffer(50);
        // The opening label is written even when no section follows, so a freshly built target
        // prints only this label.
        buf.append(strings[11]);

        if(isEnabled())
        {
            first = false; // since we know it is not disabled

            buf.append(strings[5]).append(name);
            buf.append(strings[7]).append(protocol);
            buf.append(strings[8]).append(port);
            if(alias != null) {
                buf.append(strings[13]).append(alias);
            }
        }

        if(isProxyEnabled())
        {
            // The proxy section comes first only when the target is disabled. For example, a
            // disabled target with a proxy and an address prints the opening label, the proxy
            // section, the separator and then the address section.
            if(first)
            {
                first=false;
            }
            else
            {
                buf.append(strings[10]);
            }

            buf.append(strings[9]).append(proxyHost);
            buf.append(strings[6]).append(proxyPort);
        }

        // The address section is printed whenever an address is set, whatever enabled and
        // proxyEnabled say.
        if(address != null)
        {
            if(first)
            {
                first=false;
            }
            else
            {
                buf.append(strings[10]);
            }

            buf.append(strings[12]).append(address);
        }

        buf.append("");

        return buf.toString();
    }


    // Compares the enabled target against the context; a disabled target never matches.
    public synchronized boolean matches(Context context)
    {
        if(enabled)
        {
            // always use ignore case to ensure a match
            if(!name.equalsIgnoreCase(context.getHost()))
            {
                return false;
            }
            
            // a null alias only matches a null alias
            if(alias != null)
            {
                if(!alias.equalsIgnoreCase(context.getAlias()))
                {
                    return false;
                }
            }
            else 
            if(context.getAlias() != null)
            {
                return false;
            }
            
            // use == for primitive types
            if(port != context.getPort())
            {
                return false;
            }
    
            // protocol cannot be null here because enabled is only set after setTarget rejects a
            // null protocol; if the context's protocol is null, equals just returns false.
            if(!protocol.equals(context.getProtocol()))
            {
                return false;
            }
    
            // if we have an address recorded
            if(address != null)
            {
                // it needs to match what the context has
                return address.equals(context.getAddress());
            }
            else
            {
                // as long as the context does not have an address
                return context.getAddress() == null;
            }
        }

        return false;

    }

    /**
     * Ignores both enabled and proxyEnabled. A target that never had a proxy set has a null
     * proxyHost, so it matches only a context without a proxy host.
     */
    public synchronized boolean matchesProxy(Context context)
    {
        // if the local proxy host is null then it should match a null
        // remote host
        if(proxyHost == null)
        {
            // With no local proxy host the ports are never compared, so proxyPort plays no part in
            // this case.
            return context.getProxyHost() == null;
        }
        // otherwise the hosts must match; equalsIgnoreCase handles a null argument
        else
        if(!proxyHost.equalsIgnoreCase(context.getProxyHost()))
        {
            return false;
        }

        // finish with a comparison of the ports
        return (proxyPort == context.getProxyPort()) ? true : false;
    }


    public synchronized boolean isEnabled()
    {
        return enabled;
    }

    /**
     * The alias is always null here. The protocol comes from ProtocolType.forName, and if that
     * returns null, setTarget throws IllegalArgumentException.
     */
    public synchronized void setFromName(String name , int port, String protocolName)
    {
        setTarget(name, null, port, ProtocolType.forName(protocolName));
    }

    // set up the endpoint parameters, and prime it for use
    public synchronized void setTarget(String name, String alias, int port, ProtocolType protocol)
    {
        // Both checks run before any field changes, so a rejected call leaves the previous target,
        // enabled or not, as it was.
        if(name == null)
        {
            throw new IllegalArgumentException(strings[4]);
        }

        if(protocol == null)
        {
            throw new IllegalArgumentException(strings[3]);
        }

        // set the values
        this.name = name;
        this.alias = alias;
        // a port of -1 means the protocol's default port
        this.port = (port == -1) ? protocol.getDefaultPort() : port;
        // For example, port -1 with a protocol whose default is 80 stores 80; any other value,
        // including 0 or other negative numbers, is stored unchanged.
        this.protocol = protocol;

        // and finally, activate the endpoint
        enabled = true;
    }

    // setTarget() without an alias
    public synchronized void setWithProtocol(String name, int port, ProtocolType protocol)
    {
        setTarget(name, null, port, protocol);
    }

    // setTarget() without an alias, using the default protocol
    public synchronized void setWithPort(String name, int port)
    {
        // The protocol is looked up by the name in table entry 0, the same entry setName uses; a
        // port of -1 still selects that protocol's default port.
        setTarget(name, null, port, ProtocolType.forName(strings[0]));
    }

    // default endpoint setup using the default protocol and its default port
    public synchronized void setName(String name)
    {
        ProtocolType protocol = ProtocolType.forName(strings[0]);
        // Passing the default port explicitly stores the same port that -1 would; a null name
        // still makes setTarget throw.
        setTarget(name, null, protocol.getDefaultPort(), protocol);
    }

    // set up the endpoint from the connection settings
    public synchronized void setFromConfig(ConnectionSettings connectionsettings)
    {
        // A ConfigException raised in this block becomes an unchecked IllegalArgumentException
        // whose message is that exception's toString() text; an IllegalArgumentException thrown by
        // setTarget passes through unchanged.
        try
        {
            setFromName(connectionsettings.getHost(),
                connectionsettings.getPort(),
                connectionsettings.getProtocolName());
        }
        catch(ConfigException configexception)
        {
            throw new IllegalArgumentException(configexception.toString());
        }
    }

    // return a string representation of the end point url
    public synchronized String getEndpoint()
    {
        String endpoint = "";
        if(enabled)
        {
            // Built from the scheme, a separator from the table and the host name; the alias,
            // proxy and address play no part in it.
            endpoint = protocol.getScheme() + strings[1] + name;

            // the port is only added when it is not the protocol's default
            if(port != -1 && port != protocol.getDefaultPort())
            {
                // For example, with a default port of 443, a stored port of 8443 is appended and
                // 443 is left off, so the default port never shows in the result.
                endpoint += "" + port;
            }
        }
        else
        {
            // A disabled target has no host or protocol to format, so the method throws
            // IllegalStateException with a message from the table instead.
            throw new IllegalStateException(strings[2]);
        }

    return endpoint;
    }


    public synchronized String getName()
    {
        return name;
    }

    public synchronized String getAlias()
    {
        return alias;
    }

    public synchronized int getPort()
    {
        return port;
    }

    public synchronized ProtocolType getProtocol()
    {
        return protocol;
    }

    // true once a proxy has been set
    public synchronized boolean isProxyEnabled()
    {
        return proxyEnabled;
    }

    // setup the proxy
    public synchronized void setProxy(String host, int port)
    {
        // Nothing is checked: a null host or any port is stored, and proxyEnabled is turned on
        // either way; none of the methods shown here turns it off again.
        proxyHost = host;
        proxyPort = port;
        proxyEnabled = true;
    }

    public synchronized String getProxyHost()
    {
        return proxyHost;
    }

    public synchronized int getProxyPort()
    {
        return proxyPort;
    }


    public synchronized void setAddress(InetAddress inetaddress)
    {
        // Passing null clears the address; enabled and the proxy fields stay as they are.
        address = inetaddress;
    }

    public synchronized InetAddress getAddress()
    {
        return address;
    }


    // not synchronized: the other target's synchronized getters are called, and two targets
    // compared both ways at once would each hold the lock the other waits for
    public boolean equals(Object obj)
    {
        if(obj instanceof ConnectionTarget)
        {
            if(obj == this)
            {
                return true;
            }

            ConnectionTarget connectiontarget = (ConnectionTarget)obj;

            // An enabled target applies the same name, alias, port and protocol rules as matches;
            // a disabled target equals another only if that one is disabled too.
            if(enabled)
            {
                if(!name.equalsIgnoreCase(connectiontarget.getName()))
                {
                    return false;
                }

                if(alias != null)
                {
                    if(!alias.equalsIgnoreCase(connectiontarget.getAlias()))
                    {
                        return false;
                    }
                }
                // a null alias only equals a null alias
                else if(connectiontarget.getAlias() != null)
                {
                    return false;
                }

                if(port != connectiontarget.getPort())
                {
                    return false;
                }

                if(!protocol.equals(connectiontarget.getProtocol()))
                {
                    return false;
                }
            }
            else if(connectiontarget.isEnabled())
            {
                return false;
            }

            // The proxy fields are compared whatever proxyEnabled says. The port is compared only
            // when a proxy host is present, so two targets without a proxy host count as equal
            // here even if their proxy ports differ.
            if(proxyHost != null)
            {
                // just like the name, the proxy host ignores case
                if(!proxyHost.equalsIgnoreCase(connectiontarget.getProxyHost()))
                {
                    return false;
                }

                if(proxyPort != connectiontarget.getProxyPort())
                {
                    return false;
                }
            }
            else if(connectiontarget.getProxyHost() != null)
            {
                return false;
            }

            // The address check ends the comparison and uses the same rule as matches: both equal
            // or both null.
            if(address != null)
            {
                return address.equals(connectiontarget.getAddress());
            }
            else
            {
                return connectiontarget.getAddress() == null;
            }
        }

        return false;
    }


    @Override
    public int hashCode()
    {
        if(name != null)
        {
            // The name is lower-cased so that names differing only in case, which equals compares
            // without regard to case, get the same hash.
            return name.toLowerCase().hashCode();
        }
        // fall back to the proxy host when there is no name
        else if(proxyHost != null)
        {
            return proxyHost.toLowerCase().hashCode();
        }
        else
        {
            // With neither a name nor a proxy host, the identity hash from Object is used.
            return super.hashCode();
        }
    }
}
