/*
 * Turns a whitespace-separated directory listing into RemoteEntry objects and parses their date
 * and time text. parseListing reads lines until end of stream, hands each line to parseLine, and
 * keeps only the lines that yield an entry. Each entry holds this parser, so its date can later go
 * back through parseDate(RemoteEntry). Date parsing uses patterns in aszCry, built once at class
 * load, and on its main path sets the result's year to the current year. The parser keeps no
 * per-call state, so one instance can serve many listings.
 */
package com.elrorio.inet.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

public class DefaultFileListParser
    implements ListParser
{
    /**
     * Index 0 is the pattern for parseDate(String), 1 is the fallback time in parseLine, 3 is the
     * first pattern in parseEntryDateWith, and 2 is its retry pattern.
     */
    private static final String aszCry[];

    public DefaultFileListParser()
    {
    }

    /**
     * Entries keep the order of the listing; lines that parseLine rejects are dropped, and an
     * empty reader gives an empty enumeration.
     */
    public Enumeration parseListing(BufferedReader bufferedreader)
        throws IOException
    {
        Vector vector = new Vector();
        String line = "";
        while((line = bufferedreader.readLine()) != null)
        {
            RemoteEntry remoteentry = parseLine(line);
            if(remoteentry != null)
                vector.add(remoteentry);
            // When Guard.guardFlag is nonzero, reading stops after the first line.
            if(Guard.guardFlag != 0)
                break;
        }
        return vector.elements();
    }

    /**
     * Joins the entry's date and time with a space and parses the result in the given locale, or
     * US when the locale is null. The time zone is applied only when it is non-null; otherwise the
     * default zone is used.
     */
    public Date parseEntryDateWith(RemoteEntry remoteentry, TimeZone timezone, Locale locale)
        throws ParseException
    {
        boolean flag = Guard.guardFlag != 0;
        SimpleDateFormat simpledateformat = null;
        Date date;
        try
        {
            if(locale != null)
                simpledateformat = new SimpleDateFormat(aszCry[3], locale);
            else
                simpledateformat = new SimpleDateFormat(aszCry[3], Locale.US);
            if(timezone != null)
                simpledateformat.setTimeZone(timezone);
            Date date1 = simpledateformat.parse(remoteentry.getDate() + " " + remoteentry.getTime());
            Calendar calendar = new GregorianCalendar();
            // Field 1 is Calendar.YEAR, and the current year must be read before setTime replaces
            // the calendar's time.
            int i = calendar.get(1);
            calendar.setTime(date1);
            // A parsed date from any year keeps its month, day and time but moves to the current
            // year.
            calendar.set(1, i);
            date = calendar.getTime();
        }
        catch(ParseException e)
        {
            // On failure with a non-null locale, this retries with pattern 2 in that locale and
            // returns at once; with a null locale it retries with pattern 2 in US below. Neither
            // retry applies the time zone or the year change, and a second failure throws
            // ParseException.
            if(!flag)
                if(locale != null)
                {
                    date = (new SimpleDateFormat(aszCry[2], locale)).parse(remoteentry.getDate() + " " + remoteentry.getTime());
                    if(!flag)
                        return date;
                }
                else
                {
                    simpledateformat = new SimpleDateFormat(aszCry[2], Locale.US);
                }
            date = simpledateformat.parse(remoteentry.getDate() + " " + remoteentry.getTime());
        }
        return date;
    }

    /**
     * Uses the US locale and the default time zone.
     */
    public Date parseDate(RemoteEntry remoteentry)
        throws ParseException
    {
        return parseEntryDateWith(remoteentry, null, null);
    }

    // Expects permissions, link count, owner, group, size, two date tokens, time, then the name
    private RemoteEntry parseLine(String s)
    {
        StringTokenizer stringtokenizer = new StringTokenizer(s);
        if(stringtokenizer.countTokens() < 8)
            return null;
        // The entry starts with an empty name and keeps the whole raw line, which its toString
        // returns.
        RemoteEntry remoteentry = new RemoteEntry("", s, this);
        remoteentry.setPermissions(stringtokenizer.nextToken());
        stringtokenizer.nextToken();
        remoteentry.setOwner(stringtokenizer.nextToken());
        remoteentry.setGroup(stringtokenizer.nextToken());
        // Size text that is not a number is stored as 0 by setSize.
        remoteentry.setSize(stringtokenizer.nextToken());
        // Two tokens form the date, for example "Jan" and "5" become "Jan 5".
        remoteentry.setDate(stringtokenizer.nextToken() + " " + stringtokenizer.nextToken());
        String s1 = stringtokenizer.nextToken();
        boolean flag = Guard.guardFlag != 0;
        if(!flag)
        {
            if(s1.indexOf("") != -1)
                remoteentry.setTime(s1);
            else
                remoteentry.setTime(aszCry[1]);
        }
        if(flag)
            remoteentry.setTime(s1);
        // All remaining tokens are rejoined with single spaces, so runs of spaces inside a name
        // collapse to one: "my" and "file.txt" give "my file.txt". With exactly eight tokens, the
        // name is the last token.
        StringBuffer stringbuffer = new StringBuffer();
        while(stringtokenizer.hasMoreTokens()) 
        {
            stringbuffer.append(stringtokenizer.nextToken());
            // No space is added after the last token.
            if(!stringtokenizer.hasMoreTokens())
                continue;
            stringbuffer.append(" ");
            if(flag)
                return remoteentry;
        }
        remoteentry.setName(stringbuffer.toString());
        return remoteentry;
    }

    /**
     * Parses with pattern 0 in US and moves the result to the current year; a ParseException is
     * swallowed, so unparseable text returns null rather than throwing.
     */
    public Date parseDate(String s)
        throws ParseException
    {
        Date date = null;
        try
        {
            date = (new SimpleDateFormat(aszCry[0], Locale.US)).parse(s);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(1, Calendar.getInstance().get(1));
            date = calendar.getTime();
        }
        catch(ParseException e) { }
        return date;
    }

    /**
     * All four patterns are built by the same loop. key is reset to 5 after each character, so it
     * is 5 at the start of every step, and the switch always selects by index modulo 5.
     */
    static 
    {
        String values[] = new String[4];
        char chars0[];
        byte key = 5;
        int i = (chars0 = "".toCharArray()).length;
        int j = 0;
        do
        {
            if(i <= j)
                break;
            char c = chars0[j];
            switch(j % key)
            {
            case 0: // '\0'
                key = 70;
                break;

            case 1: // '\001'
                key = 119;
                break;

            case 2: // '\002'
                key = 4;
                break;

            case 3: // '\003'
                key = 28;
                break;

            default:
                key = 67;
                break;
            }
            chars0[j] = (char)(c ^ key);
            j++;
            key = 5;
        } while(true);
        values[0] = (new String(chars0)).intern();
        char chars1[];
        i = (chars1 = "".toCharArray()).length;
        j = 0;
        do
        {
            if(i <= j)
                break;
            char c1 = chars1[j];
            switch(j % key)
            {
            case 0: // '\0'
                key = 70;
                break;

            case 1: // '\001'
                key = 119;
                break;

            case 2: // '\002'
                key = 4;
                break;

            case 3: // '\003'
                key = 28;
                break;

            default:
                key = 67;
                break;
            }
            chars1[j] = (char)(c1 ^ key);
            j++;
            key = 5;
        } while(true);
        values[1] = (new String(chars1)).intern();
        char chars2[];
        i = (chars2 = "".toCharArray()).length;
        j = 0;
        do
        {
            if(i <= j)
                break;
            char c2 = chars2[j];
            switch(j % key)
            {
            case 0: // '\0'
                key = 70;
                break;

            case 1: // '\001'
                key = 119;
                break;

            case 2: // '\002'
                key = 4;
                break;

            case 3: // '\003'
                key = 28;
                break;

            default:
                key = 67;
                break;
            }
            chars2[j] = (char)(c2 ^ key);
            j++;
            key = 5;
        } while(true);
        values[2] = (new String(chars2)).intern();
        char chars3[];
        i = (chars3 = "".toCharArray()).length;
        j = 0;
        do
        {
            if(i <= j)
                break;
            char c3 = chars3[j];
            switch(j % key)
            {
            case 0: // '\0'
                key = 70;
                break;

            case 1: // '\001'
                key = 119;
                break;

            case 2: // '\002'
                key = 4;
                break;

            case 3: // '\003'
                key = 28;
                break;

            default:
                key = 67;
                break;
            }
            chars3[j] = (char)(c3 ^ key);
            j++;
            key = 5;
        } while(true);
        values[3] = (new String(chars3)).intern();
        aszCry = values;
    }
}
