/*
 * Formats a host and port, passed on to TargetBase, as text and turns the port value into
 * endpoints. describe writes the host, a separator from the table, the port and a final table
 * entry, and it writes empty text for a null host or port; toString returns the same text.
 * resolveEndpoints hands only the port value to Endpoint.parse and lets LookupException propagate
 * to the caller.
 */
package app.chunked;

import app.http.client.header.Endpoint;

public class TargetLocator extends TargetBase
{
    /**
     * Two entries built in the static block below; describe puts index 1 between the host and the
     * port and index 0 at the end.
     */
    private static final String[] strings;
    // each string is XOR-decoded with a key that repeats every five characters
    static {
        // Uses the same position-modulo-5 key scheme as ConnectionTarget, but with a different set
        // of five keys.
        String decoded[] = new String[2];
        char chars0[]="".toCharArray();
        for(int pos = 0; pos < chars0.length; pos++)
        {
            int key;
            switch(pos % 5)
            {
            case 0: // '\0'
                key = 16;
                break;

            case 1: // '\001'
                key = 98;
                break;

            case 2: // '\002'
                key = 123;
                break;

            case 3: // '\003'
                key = 38;
                break;

            default:
                key = 118;
                break;
            }
            chars0[pos] = (char)(chars0[pos] ^ key);
        }

        decoded[0] = (new String(chars0)).intern();
        char chars1[]="".toCharArray();
        for(int pos = 0; pos < chars1.length; pos++)
        {
            int key;
            switch(pos % 5)
            {
            case 0: // '\0'
                key = 16;
                break;

            case 1: // '\001'
                key = 98;
                break;

            case 2: // '\002'
                key = 123;
                break;

            case 3: // '\003'
                key = 38;
                break;

            default:
                key = 118;
                break;
            }
            chars1[pos] = (char)(chars1[pos] ^ key);
        }

        decoded[1] = (new String(chars1)).intern();
        // The field is assigned only after both entries are built.
        strings = decoded;
    }

    public TargetLocator()
    {
        // Passes a null host and a null port, which describe prints as empty text around the table
        // entries.
        this(null, null);
    }

    public TargetLocator(String host, String port)
    {
        super(host, port);
    }

    public String describe()
    {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append(getHost() == null ? "" : getHost());
        stringbuffer.append(strings[1]);
        stringbuffer.append(getPort() == null ? "" : getPort());
        stringbuffer.append(strings[0]);
        return stringbuffer.toString();
    }

    public String toString()
    {
        return describe();
    }
    
    public Endpoint[] resolveEndpoints() throws LookupException 
    {
        // Only the port value is parsed here; the host is not passed to Endpoint.parse.
        return Endpoint.parse(getPort());
    }
    
}
