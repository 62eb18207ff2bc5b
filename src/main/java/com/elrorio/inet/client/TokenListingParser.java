/*
 * Parses listing lines of whitespace-separated tokens: group, size, date, time, an indicator
 * token, then a name made of all remaining tokens. parseListing passes each line to parseEntry,
 * which drops lines with fewer than six tokens. When Guard.guardFlag is zero, it also drops lines
 * whose indicator equals neither currentMarker nor linkMarker. The two parseDate methods each try
 * one pattern from dateFormats and fall back to a second.
 */
package com.elrorio.inet.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class TokenListingParser
        implements ListParser {
    private static final String linkMarker;
    private static final String currentMarker;
    private static final String[] dateFormats;

    public Enumeration parseListing(BufferedReader in)
            throws IOException {
        int guard = Guard.guardFlag;
        Vector entries = new Vector();
        String line;
        while ((line = in.readLine()) != null) {
            RemoteEntry entry = parseEntry(line);
            if (entry != null)
                entries.add(entry);
            if (guard != 0) {
                break;
            }
        }

        return entries.elements();
    }

    private RemoteEntry parseEntry(String line) {
        StringTokenizer st = new StringTokenizer(line);
        if (st.countTokens() < 6)
            return null;
        // The entry is tied to this parser and the raw line; its name is set last, after the
        // indicator check.
        RemoteEntry entry = new RemoteEntry("", line, this);
        entry.setGroup(st.nextToken());
        entry.setSize(st.nextToken());
        entry.setDate(st.nextToken());
        entry.setTime(st.nextToken());
        String dirInd = st.nextToken();
        if (Guard.guardFlag == 0) {
            if (isNotSelfOrLink(dirInd))
                return null;
            // The entry is marked as a directory unless the indicator starts with linkMarker.
            entry.setDirectory(isNotLinkLine(dirInd));
        }
        entry.setName(joinRest(st));
        return entry;
    }

    /**
     * Each token is appended after one space and the result is trimmed, so 'my' and 'file.txt'
     * give 'my file.txt', and runs of spaces inside a name collapse to one.
     */
    private String joinRest(StringTokenizer st) {
        int guard = Guard.guardFlag;
        String result = "";
        while (st.hasMoreElements()) {
            String next = st.nextToken();
            result = result + " " + next;
            if (guard != 0) {
                return result;
            }
        }

        return result.trim();
    }

    private boolean isNotLinkLine(String dirInd) {
        boolean linkLine = dirInd.startsWith(linkMarker);
        if (Guard.guardFlag == 0)
            linkLine = !(linkLine);
        return linkLine;
    }

    /**
     * With the flag zero, this is true only when the indicator differs from both markers.
     */
    private boolean isNotSelfOrLink(String dirInd) {
        int guard = Guard.guardFlag;
        boolean valid = !(dirInd.equals(currentMarker));
        if (guard == 0) {
            if (valid)
                valid = !(dirInd.equals(linkMarker));
            return valid;
        }

        return !(valid);
    }

    /**
     * Patterns 0 then 1 in the default locale; the year is kept as parsed, and a second
     * ParseException propagates.
     */
    public Date parseDate(String dateString)
            throws ParseException {
        Date result = null;
        try {
            SimpleDateFormat fmt = new SimpleDateFormat(dateFormats[0]);
            result = fmt.parse(dateString);
        } catch (ParseException pe) {
            SimpleDateFormat fmt = new SimpleDateFormat(dateFormats[1]);
            result = fmt.parse(dateString);
        }

        return result;
    }

    /**
     * Date and time are joined with a space and tried with pattern 2, then pattern 3.
     */
    public Date parseDate(RemoteEntry entry)
            throws ParseException {
        Date result = null;
        try {
            SimpleDateFormat fmt = new SimpleDateFormat(dateFormats[2]);
            result = fmt.parse(entry.getDate() + " " + entry.getTime());
        } catch (ParseException pe) {
            SimpleDateFormat fmt = new SimpleDateFormat(dateFormats[3]);
            result = fmt.parse(entry.getDate() + " " + entry.getTime());
        }

        return result;
    }

    static {
        // Set once at class load: dateFormats holds pattern pairs, 0 and 1 for parseDate(String),
        // 2 and 3 for parseDate(RemoteEntry).
        linkMarker = "".intern();
        currentMarker = "".intern();
        String[] str = new String[4];
        str[0] = "".intern();
        str[1] = "".intern();
        str[2] = "".intern();
        str[3] = "".intern();
        dateFormats = str;
    }
}
