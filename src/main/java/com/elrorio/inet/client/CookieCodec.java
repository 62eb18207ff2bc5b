/*
 * Converts a ResourceInfo to one line of text and back. format writes each non-null attribute as a
 * key=value pair, in a fixed order, using the key constants set in the static initializer. It then
 * writes the header map, a single space and the resource name. parse splits the line at its first
 * space, builds a ResourceInfo from the name, and dispatches each pair on its key ignoring case,
 * storing unknown keys as headers. Dates, the scheme and the response options each have a helper
 * for each direction, and the class keeps no instance state between calls.
 */
package com.elrorio.inet.client;

import com.elrorio.files.Checks;
import com.elrorio.files.Providers;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;

public final class CookieCodec
{

    /**
     * Keys written before '=' by format and matched with equalsIgnoreCase by parse. Each is
     * assigned exactly once in the static initializer. The order of the if-chain in parse decides
     * which attribute a key maps to if two constants compare equal ignoring case.
     */
    private static final String size;
    private static final String lastModified;
    private static final String expires;
    private static final String extension;
    private static final String path;
    private static final String flags;
    private static final String domain;
    private static final String comment;
    private static final String version;
    private static final char followRedirectsFlag = 97;
    private static final char useCacheFlag = 99;
    private static final char keepAliveFlag = 100;
    private static final char compressedFlag = 101;
    private static final char chunkedFlag = 102;
    private static final char authenticatedFlag = 108;
    private static final char proxiedFlag = 109;
    private static final char verboseFlag = 112;
    private static final char strictFlag = 114;
    private static final char secureFlag = 119;
    private static final char space = 32;
    private static final char equalsSign = 61;
    /**
     * Delimiter handed to Providers.tokenize in parse to split the attribute part of a line into
     * pairs.
     */
    private static final String pairSeparator = "";
    /**
     * Patterns for SimpleDateFormat. formatDate uses dateFormatMillis only when the time has a
     * non-zero millisecond part, and parseDate tries dateFormatMillis before dateFormat.
     */
    private static final String dateFormat;
    private static final String dateFormatMillis;
    /**
     * Two error texts filled in the static initializer. Index 0 is used for a pair, date or scheme
     * that cannot be read, and index 1 when the line has no usable space before the name.
     */
    private static final String messages[];

    /**
     * Builds the line in fixed key order, skipping every attribute whose getter returns null.
     * Headers follow the fixed attributes, then one space and the name. For example, a length of
     * 42 becomes the size key, '=' and 42, placed before any host pair.
     */
    public String format(ResourceInfo resourceinfo)
    {
        Checks.checkNotNull(resourceinfo);
        StringBuffer stringbuffer = new StringBuffer();
        if(resourceinfo.getLength() != null)
            appendPair(size, resourceinfo.getLength().toString(), stringbuffer);
        Date date = resourceinfo.getLastModified();
        if(date != null)
            appendPair(lastModified, formatDate(resourceinfo.getLastModified()), stringbuffer);
        date = resourceinfo.getExpires();
        if(date != null)
            appendPair(expires, formatDate(resourceinfo.getExpires()), stringbuffer);
        if(resourceinfo.getScheme() != null)
        {
            Scheme scheme = resourceinfo.getScheme();
            String schemeName = scheme.getName();
            // A scheme with an empty name is written as its value alone, otherwise as name=value.
            // parseExtension reads these back by first comparing against the four predefined
            // scheme values and only then splitting at '='.
            String prefix = schemeName.length() <= 0 ? "" : scheme.getName() + '=';
            appendPair(extension, prefix + scheme.getValue(), stringbuffer);
        }
        if(resourceinfo.getMimeType() != null)
            appendPair(path, resourceinfo.getMimeType(), stringbuffer);
        if(resourceinfo.getOptions() != null)
        {
            ResponseOptions responseoptions = resourceinfo.getOptions();
            // The flags pair is written whenever options are present, even if no option is set and
            // formatFlags returns an empty string.
            appendPair(flags, formatFlags(responseoptions), stringbuffer);
        }
        if(resourceinfo.getHost() != null)
            appendPair(domain, resourceinfo.getHost(), stringbuffer);
        if(resourceinfo.getPath() != null)
            appendPair(comment, resourceinfo.getPath(), stringbuffer);
        if(resourceinfo.getReferrer() != null)
            appendPair(version, resourceinfo.getReferrer(), stringbuffer);
        // Headers come after the fixed attributes, and entries with null values are dropped, so
        // parse cannot restore them. A header whose key equals a fixed key ignoring case is read
        // back by parse as that attribute instead.
        appendMap(resourceinfo.getHeaders(), stringbuffer);
        // This space is the boundary that parse finds with indexOf. The name after it may contain
        // spaces, but no key or value written before it may, or parse would split in the wrong
        // place.
        stringbuffer.append(' ');
        stringbuffer.append(resourceinfo.getName());
        return stringbuffer.toString();
    }

    /**
     * Writes key, '=' and value with no escaping. A value containing '=' still parses, because
     * parse splits each pair at its first '='; a key containing '=' does not survive.
     */
    private void appendPair(String key, String value, StringBuffer stringbuffer)
    {
        stringbuffer.append(key).append('=').append(value).append("");
    }

    /**
     * Iterates in the map's own key order. The raw map's keys and values must be Strings,
     * otherwise the casts throw ClassCastException.
     */
    private void appendMap(Map map, StringBuffer stringbuffer)
    {
        for(String key : (Set<String>) map.keySet())
        {
            String value = (String) map.get(key);
            if(value != null)
                appendPair(key, value, stringbuffer);
        }
    }

    /**
     * Reverses format. For "k=v doc one", the attribute part is "k=v" and the name is "doc one".
     * Each key is tested against the constants in the order below; the first match sets that
     * attribute, and a key matching none is passed to setHeader.
     */
    public ResourceInfo parse(String line)
    {
        Checks.checkNotNull(line);
        int spaceIndex = line.indexOf(' ');
        // The first space must lie above index 0, so a line with no space, or one that starts with
        // a space, fails with messages[1].
        Checks.checkAbove(spaceIndex, 0L, messages[1]);
        String attributes = line.substring(0, spaceIndex);
        String name = line.substring(spaceIndex + 1);
        ResourceInfo resourceinfo = new ResourceInfo(name);
        // Splits only the attribute part; the name was already cut off, so its spaces never reach
        // the tokenizer.
        String pairs[] = Providers.tokenize(attributes, pairSeparator, false);
        for(int j = 0; j < pairs.length; j++)
        {
            String pair = pairs[j];
            int separator = pair.indexOf('=');
            // Each pair needs an '=' and is split at the first one, so "a=b=c" gives key "a" and
            // value "b=c"; a pair without '=' fails with messages[0].
            Checks.checkNotBelow(separator, 0L, messages[0]);
            String key = pair.substring(0, separator);
            String value = pair.substring(separator + 1);
            // new Long(value) throws NumberFormatException for non-numeric text. The flags value
            // is lowercased before parseFlags, so upper-case letters set the same options.
            if(size.equalsIgnoreCase(key))
                resourceinfo.setLength(new Long(value));
            else
            if(lastModified.equalsIgnoreCase(key))
                resourceinfo.setLastModified(parseDate(value));
            else
            if(expires.equalsIgnoreCase(key))
                resourceinfo.setExpires(parseDate(value));
            else
            if(extension.equalsIgnoreCase(key))
                resourceinfo.setScheme(parseExtension(value));
            else
            if(path.equalsIgnoreCase(key))
                resourceinfo.setMimeType(value);
            else
            if(flags.equalsIgnoreCase(key))
                resourceinfo.setOptions(parseFlags(value.toLowerCase()));
            else
            if(domain.equalsIgnoreCase(key))
                resourceinfo.setHost(value);
            else
            if(comment.equalsIgnoreCase(key))
                resourceinfo.setPath(value);
            else
            if(version.equalsIgnoreCase(key))
                resourceinfo.setReferrer(value);
            else
                resourceinfo.setHeader(key, value);
        }

        return resourceinfo;
    }

    /**
     * Picks the pattern from the millisecond part. A time of 1500 ms gives 1500 % 1000 = 500, so
     * dateFormatMillis is used; 2000 ms gives 0, so dateFormat is used. A new formatter is made on
     * every call, with the default locale and time zone, so format and parse agree only under the
     * same defaults.
     */
    private String formatDate(Date date)
    {
        long time = date.getTime();
        SimpleDateFormat simpledateformat;
        if(time % 1000L == 0L)
            simpledateformat = new SimpleDateFormat(dateFormat);
        else
            simpledateformat = new SimpleDateFormat(dateFormatMillis);
        return simpledateformat.format(date);
    }

    /**
     * Accepts text from either branch of formatDate by trying the millisecond pattern first and
     * the plain one second. Only when both throw ParseException does it throw
     * IllegalArgumentException with messages[0]. DateFormat.parse(String) may stop before the end
     * of the text and ignore what is left.
     */
    private Date parseDate(String text)
    {
        Date date = null;
        try
        {
            SimpleDateFormat simpledateformat = new SimpleDateFormat(dateFormatMillis);
            date = simpledateformat.parse(text);
        }
        catch(ParseException e) { }
        // Reached only when the millisecond pattern failed, since a successful parse leaves date
        // non-null.
        if(date == null)
            try
            {
                SimpleDateFormat fallbackFormat = new SimpleDateFormat(dateFormat);
                date = fallbackFormat.parse(text);
            }
            catch(ParseException e) { }
        if(date == null)
            throw new IllegalArgumentException(messages[0]);
        else
            return date;
    }

    /**
     * Text equal to one of the four predefined values, ignoring case, returns that shared Scheme
     * constant rather than a new object. Any other text must have the form name=value and becomes
     * a new Scheme.
     */
    private Scheme parseExtension(String text)
    {
        if(Scheme.FIRST.getValue().equalsIgnoreCase(text))
            return Scheme.FIRST;
        if(Scheme.SECOND.getValue().equalsIgnoreCase(text))
            return Scheme.SECOND;
        if(Scheme.THIRD.getValue().equalsIgnoreCase(text))
            return Scheme.THIRD;
        if(Scheme.FOURTH.getValue().equalsIgnoreCase(text))
            return Scheme.FOURTH;
        // Split at the first '=', so the value part may itself contain '='. Text without '=' fails
        // with messages[0].
        int i = text.indexOf('=');
        Checks.checkNotBelow(i, 0L, messages[0]);
        String name = text.substring(0, i);
        String value = text.substring(i + 1);
        return new Scheme(name, value);
    }

    /**
     * Emits one letter per true option in the fixed order a c d e f l m p r w. With all ten
     * options set the result is "acdeflmprw", and with none set it is empty.
     */
    private String formatFlags(ResponseOptions responseoptions)
    {
        StringBuffer stringbuffer = new StringBuffer();
        if(responseoptions.getFollowRedirects())
            stringbuffer.append('a');
        if(responseoptions.getUseCache())
            stringbuffer.append('c');
        if(responseoptions.getKeepAlive())
            stringbuffer.append('d');
        if(responseoptions.getCompressed())
            stringbuffer.append('e');
        if(responseoptions.getChunked())
            stringbuffer.append('f');
        if(responseoptions.getAuthenticated())
            stringbuffer.append('l');
        if(responseoptions.getProxied())
            stringbuffer.append('m');
        if(responseoptions.getVerbose())
            stringbuffer.append('p');
        if(responseoptions.getStrict())
            stringbuffer.append('r');
        if(responseoptions.getSecure())
            stringbuffer.append('w');
        return stringbuffer.toString();
    }

    /**
     * Starts from a new ResponseOptions and only ever sets options to true, so options whose
     * letters are absent keep the constructor's defaults. Unknown letters are skipped, and a
     * repeated letter has no further effect. parse passes the text already lowercased.
     */
    private ResponseOptions parseFlags(String text)
    {
        ResponseOptions responseoptions = new ResponseOptions();
        int length = text.length();
        for(int j = 0; j < length; j++)
        {
            char flag = text.charAt(j);
            if('a' == flag)
                responseoptions.setFollowRedirects(true);
            else
            if('c' == flag)
                responseoptions.setUseCache(true);
            else
            if('d' == flag)
                responseoptions.setKeepAlive(true);
            else
            if('e' == flag)
                responseoptions.setCompressed(true);
            else
            if('f' == flag)
                responseoptions.setChunked(true);
            else
            if('l' == flag)
                responseoptions.setAuthenticated(true);
            else
            if('m' == flag)
                responseoptions.setProxied(true);
            else
            if('p' == flag)
                responseoptions.setVerbose(true);
            else
            if('r' == flag)
                responseoptions.setStrict(true);
            else
            if('w' == flag)
                responseoptions.setSecure(true);
        }

        return responseoptions;
    }

    // Decodes the string constants
    static 
    {
        // Each constant below is produced the same way. The characters of a literal are XORed in
        // place with a key that cycles by position, the result is interned, and it is stored in
        // one final field. The class cannot be used until every field has been assigned here.
        char out = 0;
        char chars[] = "".toCharArray();
        int count = chars.length;
        for(char pos = '\0'; pos < (count = count); pos++)
        {
            char target = out;
            char ch = chars[pos];
            int key;
            // The key depends on position modulo 5. Positions 0, 5 and 10 take the first key, 1, 6
            // and 11 the second, and positions with remainder 4 fall to the default branch.
            switch(pos % 5)
            {
            case 0:
                key = 67;
                break;

            case 1:
                key = 38;
                break;

            case 2:
                key = 52;
                break;

            case 3:
                key = 10;
                break;

            default:
                key = 82;
                break;
            }
            // Written back into the same array at index out, which advances in step with pos, so
            // each character replaces itself.
            chars[target] = (char)(ch ^ key);
            out = (char)(out + 1);
        }

        String s = new String(chars);
        // Interning makes equal strings share one instance; the rest of the class still compares
        // keys with equalsIgnoreCase, not by reference.
        s = s.intern();
        version = s;
        out = 0;
        chars = "".toCharArray();
        count = chars.length;
        for(char pos = '\0'; pos < (count = count); pos++)
        {
            char target = out;
            char ch = chars[pos];
            int key;
            switch(pos % 5)
            {
            case 0:
                key = 67;
                break;

            case 1:
                key = 38;
                break;

            case 2:
                key = 52;
                break;

            case 3:
                key = 10;
                break;

            default:
                key = 82;
                break;
            }
            chars[target] = (char)(ch ^ key);
            out = (char)(out + 1);
        }

        s = new String(chars);
        s = s.intern();
        path = s;
        out = 0;
        chars = "".toCharArray();
        count = chars.length;
        for(char pos = '\0'; pos < (count = count); pos++)
        {
            char target = out;
            char ch = chars[pos];
            int key;
            switch(pos % 5)
            {
            case 0:
                key = 67;
                break;

            case 1:
                key = 38;
                break;

            case 2:
                key = 52;
                break;

            case 3:
                key = 10;
                break;

            default:
                key = 82;
                break;
            }
            chars[target] = (char)(ch ^ key);
            out = (char)(out + 1);
        }

        s = new String(chars);
        s = s.intern();
        extension = s;
        out = 0;
        chars = "".toCharArray();
        count = chars.length;
        for(char pos = '\0'; pos < (count = count); pos++)
        {
            char target = out;
            char ch = chars[pos];
            int key;
            switch(pos % 5)
            {
            case 0:
                key = 67;
                break;

            case 1:
                key = 38;
                break;

            case 2:
                key = 52;
                break;

            case 3:
                key = 10;
                break;

            default:
                key = 82;
                break;
            }
            chars[target] = (char)(ch ^ key);
            out = (char)(out + 1);
        }

        s = new String(chars);
        s = s.intern();
        comment = s;
        out = 0;
        chars = "".toCharArray();
        count = chars.length;
        for(char pos = '\0'; pos < (count = count); pos++)
        {
            char target = out;
            char ch = chars[pos];
            int key;
            switch(pos % 5)
            {
            case 0:
                key = 67;
                break;

            case 1:
                key = 38;
                break;

            case 2:
                key = 52;
                break;

            case 3:
                key = 10;
                break;

            default:
                key = 82;
                break;
            }
            chars[target] = (char)(ch ^ key);
            out = (char)(out + 1);
        }

        s = new String(chars);
        s = s.intern();
        // Both date patterns come from this routine, so the formats that formatDate writes and
        // parseDate accepts are fixed when the class loads.
        dateFormat = s;
        out = 0;
        chars = "".toCharArray();
        count = chars.length;
        for(char pos = '\0'; pos < (count = count); pos++)
        {
            char target = out;
            char ch = chars[pos];
            int key;
            switch(pos % 5)
            {
            case 0:
                key = 67;
                break;

            case 1:
                key = 38;
                break;

            case 2:
                key = 52;
                break;

            case 3:
                key = 10;
                break;

            default:
                key = 82;
                break;
            }
            chars[target] = (char)(ch ^ key);
            out = (char)(out + 1);
        }

        s = new String(chars);
        s = s.intern();
        domain = s;
        out = 0;
        chars = "".toCharArray();
        count = chars.length;
        for(char pos = '\0'; pos < (count = count); pos++)
        {
            char target = out;
            char ch = chars[pos];
            int key;
            switch(pos % 5)
            {
            case 0:
                key = 67;
                break;

            case 1:
                key = 38;
                break;

            case 2:
                key = 52;
                break;

            case 3:
                key = 10;
                break;

            default:
                key = 82;
                break;
            }
            chars[target] = (char)(ch ^ key);
            out = (char)(out + 1);
        }

        s = new String(chars);
        s = s.intern();
        flags = s;
        out = 0;
        chars = "".toCharArray();
        count = chars.length;
        for(char pos = '\0'; pos < (count = count); pos++)
        {
            char target = out;
            char ch = chars[pos];
            int key;
            switch(pos % 5)
            {
            case 0:
                key = 67;
                break;

            case 1:
                key = 38;
                break;

            case 2:
                key = 52;
                break;

            case 3:
                key = 10;
                break;

            default:
                key = 82;
                break;
            }
            chars[target] = (char)(ch ^ key);
            out = (char)(out + 1);
        }

        s = new String(chars);
        s = s.intern();
        // The millisecond pattern is the one parseDate tries first, so it needs to be able to read
        // text written by either pattern.
        dateFormatMillis = s;
        out = 0;
        chars = "".toCharArray();
        count = chars.length;
        for(char pos = '\0'; pos < (count = count); pos++)
        {
            char target = out;
            char ch = chars[pos];
            int key;
            switch(pos % 5)
            {
            case 0:
                key = 67;
                break;

            case 1:
                key = 38;
                break;

            case 2:
                key = 52;
                break;

            case 3:
                key = 10;
                break;

            default:
                key = 82;
                break;
            }
            chars[target] = (char)(ch ^ key);
            out = (char)(out + 1);
        }

        s = new String(chars);
        s = s.intern();
        expires = s;
        out = 0;
        chars = "".toCharArray();
        count = chars.length;
        for(char pos = '\0'; pos < (count = count); pos++)
        {
            char target = out;
            char ch = chars[pos];
            int key;
            switch(pos % 5)
            {
            case 0:
                key = 67;
                break;

            case 1:
                key = 38;
                break;

            case 2:
                key = 52;
                break;

            case 3:
                key = 10;
                break;

            default:
                key = 82;
                break;
            }
            chars[target] = (char)(ch ^ key);
            out = (char)(out + 1);
        }

        s = new String(chars);
        s = s.intern();
        lastModified = s;
        out = 0;
        chars = "".toCharArray();
        count = chars.length;
        for(char pos = '\0'; pos < (count = count); pos++)
        {
            char target = out;
            char ch = chars[pos];
            int key;
            switch(pos % 5)
            {
            case 0:
                key = 67;
                break;

            case 1:
                key = 38;
                break;

            case 2:
                key = 52;
                break;

            case 3:
                key = 10;
                break;

            default:
                key = 82;
                break;
            }
            chars[target] = (char)(ch ^ key);
            out = (char)(out + 1);
        }

        s = new String(chars);
        s = s.intern();
        size = s;
        // The two error texts are collected in a local array and published to messages only after
        // both entries are filled.
        String texts[] = new String[2];
        out = 0;
        chars = "".toCharArray();
        count = chars.length;
        for(char pos = '\0'; pos < (count = count); pos++)
        {
            char target = out;
            char ch = chars[pos];
            int key;
            switch(pos % 5)
            {
            case 0:
                key = 67;
                break;

            case 1:
                key = 38;
                break;

            case 2:
                key = 52;
                break;

            case 3:
                key = 10;
                break;

            default:
                key = 82;
                break;
            }
            chars[target] = (char)(ch ^ key);
            out = (char)(out + 1);
        }

        s = new String(chars);
        s = s.intern();
        texts[0] = s;
        out = 0;
        chars = "".toCharArray();
        count = chars.length;
        for(char pos = '\0'; pos < (count = count); pos++)
        {
            char target = out;
            char ch = chars[pos];
            int key;
            switch(pos % 5)
            {
            case 0:
                key = 67;
                break;

            case 1:
                key = 38;
                break;

            case 2:
                key = 52;
                break;

            case 3:
                key = 10;
                break;

            default:
                key = 82;
                break;
            }
            chars[target] = (char)(ch ^ key);
            out = (char)(out + 1);
        }

        s = new String(chars);
        s = s.intern();
        texts[1] = s;
        // messages[0] and messages[1] are the only indices read elsewhere in the class, matching
        // the array length of 2.
        messages = texts;
    }
}
