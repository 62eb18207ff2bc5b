/*
 * Turns line-based text into Endpoint objects, each a name/value pair from TargetBase plus an
 * optional array of parameter pairs. parse splits the input into tokens and rejoins them while a
 * quote is still open, or when a line ends in one of the listed suffixes. It then walks the
 * characters and cuts at every ';' outside quotes. Each piece goes through createPair: the first
 * becomes the endpoint's own name and value, and the rest become its parameters, which
 * getParameter later looks up by name. The decoded strings and character tables are built once at
 * class load and shared by all calls.
 */
package app.http.client.header;

import app.http.client.logging.LogFactory;
import app.http.client.logging.Logger;

import java.util.BitSet;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Name/value element with optional name/value parameters, parsed from line-based text.
 */
public class Endpoint extends TargetBase
{
    /**
     * All three constructors lead into the three-argument one, which passes null for anything not
     * given; parse starts from this empty endpoint and fills it through setters.
     */
    public Endpoint()
    {
        this(null, null, null);
    }

    public Endpoint(String pip, String pdp)
    {
        this(pip, pdp, null);
    }

    /**
     *
     * @param pip ime atributa (pip)
     */
    public Endpoint(String pip, String pdp, TargetBase[] params)
    {
        super(pip, pdp);
        // The array is stored as given with no copy, so later changes by the caller show through
        // getParameters.
        setParameters(params);
    }

    /**
     * Returns the stored array itself, or null when none was set; parse leaves it null for an
     * endpoint without parameter segments.
     */
    public TargetBase[] getParameters()
    {
        return this.parameters;
    }

    protected void setParameters(TargetBase[] params)
    {
        this.parameters = params;
    }

    /**
     * @return Array of digested endpoints, or null if the request is null.
     */
    public static final Endpoint[] parse(String request) throws FetchException
    {
        log.debug(encodedStrings[7]);
        // A null request yields null rather than an empty array, so callers must handle both
        // results.
        if (request == null)
            return null;
        Vector endpoints = new Vector();
        StringTokenizer rqTokenizer = new StringTokenizer(request.trim(), "");
        while (rqTokenizer.countTokens() > 0)
        {
            String tmpline = rqTokenizer.nextToken();
            try
            {
                // Tokens are joined until the number of '"' characters is even, so a quoted value
                // can span tokens; if the tokens run out first, nextToken throws and the text is
                // rejected with FetchException.
                while (hasUnclosedQuote(tmpline))
                {
                    tmpline = new StringBuffer(tmpline).append("").append(rqTokenizer.nextToken()).
                        toString();
                }
            }
            catch (NoSuchElementException e)
            {
                throw new FetchException(encodedStrings[6]);
            }
            try
            {
                // The suffix join runs only when another token exists and appends just one more
                // token, even if that token also ends in a listed suffix; suffixes are matched
                // against a lower-cased copy, so case is ignored.
                if (rqTokenizer.hasMoreTokens())
                {
                    String lctmpline = tmpline.toLowerCase();
                    // a line ending in one of these tokens continues on the next line
                    if (lctmpline.endsWith(encodedStrings[15]) ||
                        lctmpline.endsWith(encodedStrings[17]) ||
                        lctmpline.endsWith(encodedStrings[2]) ||
                        lctmpline.endsWith(encodedStrings[14]) ||
                        lctmpline.endsWith(encodedStrings[13]) ||
                        lctmpline.endsWith(encodedStrings[0]) ||
                        lctmpline.endsWith(encodedStrings[11]) ||
                        lctmpline.endsWith(encodedStrings[3]) ||
                        lctmpline.endsWith(encodedStrings[16]) ||
                        lctmpline.endsWith(encodedStrings[4]) ||
                        lctmpline.endsWith(encodedStrings[10]) ||
                        lctmpline.endsWith(encodedStrings[9]) ||
                        lctmpline.endsWith(encodedStrings[5]) ||
                        lctmpline.endsWith(encodedStrings[8]))
                    {
                        tmpline = new StringBuffer(tmpline).append("").append(rqTokenizer.nextToken()).
                            toString();
                    }
                }
            }
            catch (NoSuchElementException e)
            {
                throw new FetchException(encodedStrings[1]);
            }
            String line = tmpline.trim();
            if (!line.endsWith(""))
                line = new StringBuffer(line).append("").toString();
            char[] tmpchrarray = line.toCharArray();
            int begindex = 0;
            boolean quoted = false;
            Endpoint e = new Endpoint();
            Vector params = new Vector();
            // begindex marks where the current segment starts, and a pair is made at each unquoted
            // ';'. For x;y;z; this gives x as the endpoint and y and z as parameters. Characters
            // after the last unquoted ';' form no pair.
            for (int i = 0, l = tmpchrarray.length; i < l; i++)
                if (tmpchrarray[i] == ';' && !quoted)
                {
                    TargetBase endp = createPair(tmpchrarray, begindex, i);
                    if (endp == null)
                        throw new FetchException(encodedStrings[12] + tmpline);
                    if (begindex == 0)
                    {
                        e.setName(endp.getName());
                        e.setValue(endp.getValue());
                    }
                    else
                        params.addElement(endp);
                    begindex = i + 1;
                }
                else if (tmpchrarray[i] == '"')
                    quoted = (quoted && i > 0 && tmpchrarray[i - 1] == '\\') ? quoted : !quoted;
            // The array is built only when parameters were found, so an endpoint with none keeps a
            // null parameter array.
            if (params.size() > 0)
            {
                TargetBase[] parr = new TargetBase[params.size()];
                params.copyInto(parr);
                e.setParameters(parr);
                params.removeAllElements();
            }
            endpoints.addElement(e);
        }
        Endpoint[] arr = new Endpoint[endpoints.size()];
        endpoints.copyInto(arr);
        return arr;
    }

    /**
     * @return true if an unclosed quoted string is detected.
     */
    private static final boolean hasUnclosedQuote(String str)
    {
        // Counts every '"', escaped ones included; an odd count means a quote is still open, so
        // one quote gives true and two give false.
        boolean quoted = false;
        int index = -1;
        while ((index = str.indexOf('"', index + 1)) != -1)
            quoted = !quoted;
        return quoted;
    }

    /**
     * Builds a name/value pair from the characters between start and end.
     */
    private static final TargetBase createPair(char[] chr, int start, int end)
    {
        log.debug(encodedStrings[19]);
        TargetBase pair = null;
        // The segment is trimmed before splitting, so surrounding whitespace never reaches the
        // name or value.
        String tmp = new String(chr, start, end - start).trim();

        String name = null;
        String value = null;
        int index = tmp.indexOf("");
        // Only the first separator splits, so later ones stay inside the value. With no separator
        // the whole text is the name and the value is null. When nothing follows the separator,
        // the value also stays null.
        if (index >= 0)
        {
            if (index + 1 < tmp.length())
            {
                value = tmp.substring(index + 1).trim();
                // The first and last characters are removed only when the value has more than one
                // character and both end checks pass.
                if (value.length() > 1 && value.startsWith("") && value.endsWith(""))
                    value = value.substring(1, value.length() - 1);
            }
            name = tmp.substring(0, index).trim();
        }
        else
            name = tmp;
        pair = new TargetBase(name, value);
        return pair;
    }

    /**
     * @return the parameter whose name equals 'name' ignoring case, or 'null' if there is none.
     */
    public TargetBase getParameter(String name)
    {
        // A null name is rejected up front. Otherwise parameters are scanned in order and the
        // first whose name matches ignoring case is returned. The result is null when nothing
        // matches or there are no parameters.
        if (name == null)
            throw new NullPointerException(encodedStrings[18]);
        TargetBase val = null;
        TargetBase[] params = getParameters();
        if (params != null)
        {
            for (int i = 0; i < params.length; i++)
                if (params[i].getName().equalsIgnoreCase(name))
                    return params[i];
        }
        return val;
    }

    private TargetBase[] parameters;
    /**
     * Caches the logger's class; it is filled on first use by the initializer of log.
     */
    static Class loggerClass;

    /**
     * Returns null for an empty name. A missing class becomes NoClassDefFoundError, an Error,
     * which aborts class initialization when raised from the initializer of log.
     */
    static Class loadClass(String name)
    {
        try
        {
            return name.isEmpty() ? null : Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Calls only static methods, so it can run before encodedStrings below is set; static fields
     * are initialised in textual order.
     */
    private static final Logger log = LogFactory.getLogger(loggerClass == null ? (loggerClass = loadClass(decodeString(toChars("")))) : loggerClass);
    
    private static char[]toChars(String name)
    {
        char[]result = name.toCharArray();
        // Only a one-character input is changed, by XOR with 87; longer input passes through
        // unchanged.
        if (result.length == 1) result[0] = (char)(((int)result[0])^87);
        return result;
    }

    /**
     * XOR-decodes the characters in place with a five-value key.
     */
    private static final String decodeString(char[] name)
    {
        // The key cycles by index mod 5 through 120, 7, 57, 13 and 87, so index 6 gives mod 1 and
        // key 7. XOR undoes itself, so applying this twice restores the input. The passed array is
        // overwritten, and the result is interned so equal strings share one instance.
        for (int i = 0, l = name.length; i < l; i++)
        {
            int mod = i % 5;
            int xor = mod == 0 ? 120 : mod == 1 ? 7 : mod == 2 ? 57 : mod == 3 ? 13 : 87;
            name[i] = (char)((int)name[i]^xor);
        }
        return (new String(name)).intern();
    }
    
    /**
     * Holds the messages and suffixes that parse and the log calls look up by index; each is
     * decoded once when the class loads.
     */
    private static final String[] encodedStrings = new String[]
        {
            decodeString(toChars("")),
            decodeString(toChars("")),
            decodeString(toChars("")),
            decodeString(toChars("")),
            decodeString(toChars("")),
            decodeString(toChars("")),
            decodeString(toChars("")),
            decodeString(toChars("")),
            decodeString(toChars("")),
            decodeString(toChars("")),
            decodeString(toChars("")),
            decodeString(toChars("")),
            decodeString(toChars("")),
            decodeString(toChars("")),
            decodeString(toChars("")),
            decodeString(toChars("")),
            decodeString(toChars("")),
            decodeString(toChars("")),
            decodeString(toChars("")),
            decodeString(toChars(""))
        };
		
    /**
     * Lookup tables over character codes 0 to 127, filled by the static block below.
     */
    private static final BitSet separators = new BitSet(128), tokenChars = new BitSet(128), unsafeChars = new BitSet(128);

    static
    {
        separators.set('(');
        separators.set(')');
        separators.set('<');
        separators.set('>');
        separators.set('@');
        separators.set(',');
        separators.set(';');
        separators.set(':');
        separators.set('\\');
        separators.set('"');
        separators.set('/');
        separators.set('[');
        separators.set(']');
        separators.set('?');
        separators.set('=');
        separators.set('{');
        separators.set('}');
        separators.set(' ');
        separators.set('\t');

        for (int i = 32; i < 127; i++) //control characters are excluded
            tokenChars.set(i);
        // xor flips the bit of every separator, removing the printable separators from the 32 to
        // 126 range.
        tokenChars.xor(separators); //separators excluded

        // Marks the control codes, space, DEL and the listed punctuation.
        for (int i = 0; i < 32; i++) //control characters
            unsafeChars.set(i);
        unsafeChars.set(' ');
        unsafeChars.set('<');
        unsafeChars.set('>');
        unsafeChars.set('"');
        unsafeChars.set('{');
        unsafeChars.set('}');
        unsafeChars.set('|');
        unsafeChars.set('\\');
        unsafeChars.set('^');
        unsafeChars.set('~');
        unsafeChars.set('[');
        unsafeChars.set(']');
        unsafeChars.set('`');
        unsafeChars.set(127);
    }
}
