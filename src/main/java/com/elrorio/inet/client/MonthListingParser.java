/*
 * Turns listing lines with the fields permissions, references, owner, group, size, month, day,
 * time-or-year and name into RemoteEntry objects, and turns entry or string dates back into Date
 * values. parseListing feeds each line to parseLine, which checks the token count and then reads
 * the fields in order from one StringReader through readToken, readInt, readTimestamp and
 * readRest, so each read starts where the last one stopped. Month names and patterns are built at
 * class load by toXorBuffer and xorDecrypt. Dates read without a year take the current year, and
 * adjustYear moves them back one year if they would lie in the future.
 */
package com.elrorio.inet.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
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

public class MonthListingParser
        implements ListParser {
    private Locale locale = Locale.US;
    /**
     * Twelve names that monthIndex matches with equals against an upper-cased token; the array
     * position is the Calendar month number, 0 for the first.
     */
    private static final String[] monthNames = {xorDecrypt(toXorBuffer("")), xorDecrypt(toXorBuffer("")),
            xorDecrypt(toXorBuffer("")), xorDecrypt(toXorBuffer("")), xorDecrypt(toXorBuffer("")),
            xorDecrypt(toXorBuffer("")), xorDecrypt(toXorBuffer("")), xorDecrypt(toXorBuffer("")),
            xorDecrypt(toXorBuffer("")), xorDecrypt(toXorBuffer("")), xorDecrypt(toXorBuffer("")),
            xorDecrypt(toXorBuffer(""))};
    private static final int monthCount = 12;
    private static final int dayCount = 7;
    /**
     * Patterns and messages used by position: 0 the unknown-month message, 1 and 2 for
     * parseDate(String), 3 and 4 for entry date and time text, 5 and 6 for parseDateIn, 7 for
     * isMonthName, 8 the marker in readRest, 9 the readInt message.
     */
    private static final String[] dateFormats = {xorDecrypt(toXorBuffer("")), xorDecrypt(toXorBuffer("")),
            xorDecrypt(toXorBuffer("")), xorDecrypt(toXorBuffer("")), xorDecrypt(toXorBuffer("")),
            xorDecrypt(toXorBuffer("")), xorDecrypt(toXorBuffer("")), xorDecrypt(toXorBuffer("")),
            xorDecrypt(toXorBuffer("")), xorDecrypt(toXorBuffer(""))};

    /**
     * Lines that parseLine rejects by returning null are skipped; with Guard.guardFlag nonzero
     * only the first line is read.
     */
    public Enumeration parseListing(BufferedReader reader)
            throws IOException {
        int guard = Guard.guardFlag;
        Vector results = new Vector();
        String line = "";
        while ((line = reader.readLine()) != null) {
            RemoteEntry entry = parseLine(line);
            if (entry != null)
                results.addElement(entry);
            if (guard != 0) {
                break;
            }
        }

        return results.elements();
    }

    /**
     * The entry's date and time are joined with a space and parsed with pattern 5 in the given
     * locale, or US when null; on ParseException the retry uses pattern 6 and returns its result
     * with the parsed year untouched.
     */
    public Date parseDateIn(RemoteEntry entry, TimeZone timezone, Locale locale)
            throws ParseException {
        int guard = Guard.guardFlag;
        SimpleDateFormat parser = null;
        try {
            if (locale != null)
                parser = new SimpleDateFormat(dateFormats[5], locale);
            else {
                parser = new SimpleDateFormat(dateFormats[5], Locale.US);
            }
            if (timezone != null)
                parser.setTimeZone(timezone);
            Date entryDate = parser.parse(entry.getDate() + " " + entry.getTime());

            Calendar calendar = new GregorianCalendar();
            int currentYear = calendar.get(1);
            calendar.setTime(entryDate);
            // Field 1 is YEAR: the parsed year is replaced by the current one, so a month later
            // than the present one ends up in last year after adjustYear.
            calendar.set(1, currentYear);
            return adjustYear(calendar.getTime(), calendar, currentYear);
        } catch (ParseException ex) {
            if (guard == 0) {
                if (locale != null) {
                    parser = new SimpleDateFormat(dateFormats[6], locale);
                    return parser.parse(entry.getDate() + " " + entry.getTime());
                }
                parser = new SimpleDateFormat(dateFormats[6], Locale.US);
            }

            return parser.parse(entry.getDate() + " " + entry.getTime());
        }
    }

    public Date parseDate(RemoteEntry entry)
            throws ParseException {
        return parseDateIn(entry, null, null);
    }

    /**
     * True only when the sixth token, lower-cased, has three characters and isMonthName accepts
     * it; a line with fewer than six tokens throws inside and yields false.
     */
    private boolean looksLikeDate(String line) {
        int i;
        int guard = Guard.guardFlag;
        boolean retval = false;
        try {
            StringTokenizer st = new StringTokenizer(line);
            String month = null;
            for (i = 0; i < 5; ++i) {
                month = st.nextToken();
                if (guard != 0) {
                    break;
                }
            }
            if (guard == 0)
                month = st.nextToken().toLowerCase();
            int l = month.length();
            if (guard != 0)
                return (l & 1) != 0;
            if (l != 3)
                return false;
            retval = isMonthName(month);

            if (!(retval)) {
                return false;
            }
            return true;
        } catch (Exception ex) {
        }
        return retval;
    }

    private boolean isMonthName(String month) {
        int guard = Guard.guardFlag;
        Calendar now = Calendar.getInstance();
        String format = dateFormats[7];
        SimpleDateFormat theFormatter = new SimpleDateFormat(format, this.locale);
        // Field 5 is DAY_OF_MONTH; pinning day 1 keeps a lenient Calendar from rolling a short
        // month into the next when field 2, MONTH, is set.
        now.set(5, 1);
        for (int i = 0; (i < 12) &&
                (guard == 0); ++i) {
            now.set(2, i);
            String monthName = theFormatter.format(now.getTime());
            if (guard == 0) {
                // Each month's text from pattern 7 in this.locale is compared ignoring case, so
                // the result depends on setLocale.
                boolean result = month.equalsIgnoreCase(monthName);
                if (guard != 0)
                    return result;
                if (result)
                    return true;
            }
            if (guard != 0) {
                break;
            }
        }

        return false;
    }

    private boolean isValidLine(String line) {
        int guard = Guard.guardFlag;
        // Only spaces separate tokens here, so tabs do not split fields; with the flag zero, eight
        // or more tokens pass.
        StringTokenizer st = new StringTokenizer(line, " ", false);
        int count = st.countTokens();
        if (guard == 0) {
            if (count < 8) {
                return false;
            }
            count = 1;
        }

        return (0x1 & count) != 0;
    }

    /**
     * The reads below share one StringReader and must stay in this order; any exception prints a
     * stack trace and yields null.
     */
    public RemoteEntry parseLine(String original) {
        try {
            if (!(isValidLine(original))) {
                return null;
            }
            StringReader st = new StringReader(original);
            String permissions = readToken(st);
            String references = readToken(st);
            String owner = readToken(st);
            String group = readToken(st);
            long size = readInt(st);
            Date timestamp = readTimestamp(st);
            SimpleDateFormat df = new SimpleDateFormat(dateFormats[3], Locale.ENGLISH);
            String entryDate = df.format(timestamp);
            SimpleDateFormat tf = new SimpleDateFormat(dateFormats[4]);
            String entryTime = tf.format(timestamp);
            // When isSymlink accepts the permissions, the name stops at the marker and the second
            // readRest takes the remaining text as the link target; otherwise the name takes
            // everything and the target comes from an exhausted reader, so it has no characters.
            String name = readRest(st, isSymlink(permissions));
            String linked = readRest(st, false);
            return new RemoteEntry(name, size, owner, group, permissions, entryDate, entryTime,
                    isDirectory(permissions), isSymlink(permissions), linked, 0, original);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private char readNonSpace(StringReader st)
            throws Exception {
        int guard = Guard.guardFlag;
        int ch;
        for (ch = st.read(); ch != -1; ch = st.read())
            if (guard == 0) {
                if (!(Character.isWhitespace((char) ch))) {
                    return (char) ch;
                }
            }
            else {
                return (char) (Character.isWhitespace((char) ch) ? 1 : 0);
            }

        return (char) ch;
    }

    /**
     * The whitespace character that ends a token is consumed, so the next read starts just after
     * it.
     */
    private String readToken(StringReader st)
            throws Exception {
        int guard = Guard.guardFlag;
        StringBuffer sb = new StringBuffer();
        sb.append(readNonSpace(st));
        int ch = st.read();
        while (ch != -1)
            if (Character.isWhitespace((char) ch))
                break;
            else {
                sb.append((char) ch);

                if (guard != 0) {
                    break;
                }
                ch = st.read();
            }
        return sb.toString();
    }

    /**
     * Digits are read like a token, but reaching end of input right after them throws with message
     * 9: '1024 Jan' gives 1024, while '1024' alone throws, and non-digits make Long.parseLong
     * throw NumberFormatException.
     */
    private long readInt(StringReader st)
            throws Exception {
        int guard = Guard.guardFlag;
        StringBuffer sb = new StringBuffer();
        sb.append(readNonSpace(st));
        int ch = st.read();
        while (ch != -1)
            if (guard == 0) {
                if (!(Character.isWhitespace((char) ch))) {
                    sb.append((char) ch);
                    ch = st.read();
                }
                else {
                    break;
                }
            }
            else {
                ch = Character.isWhitespace((char) ch) ? 1 : 0;
                break;
            }
        // Reaching the end of the line here means the number is not followed by more fields
        if (ch == -1) {
            throw new Exception(dateFormats[9]);
        }
        return Long.parseLong(sb.toString());
    }

    /**
     * Reads everything left, with spacing kept as it is; when it stops at the marker, the marker
     * stays in the returned text, and the character read in that pass is consumed without being
     * kept.
     */
    private String readRest(StringReader st, boolean linkOkay)
            throws Exception {
        int guard = Guard.guardFlag;
        StringBuffer sb = new StringBuffer();
        for (int ch = st.read(); ch != -1;
             ch = st.read()) {
            if (guard == 0) {
                // With linkOkay, stop once the marker sits four characters from the end
                if (linkOkay) {
                    int linkIx = sb.lastIndexOf(dateFormats[8]);
                    if (linkIx != -1 && linkIx == sb.length() - 4) {
                        break;
                    }
                }
            }

            sb.append((char) ch);
            if (guard != 0) {
                break;
            }
        }

        return sb.toString();
    }

    /**
     * Starts from the current time, so seconds and milliseconds are not reset; 58 is ':', so
     * '10:42' sets HOUR_OF_DAY 10 and MINUTE 42 in the current year, while a token without a colon
     * is taken as the year.
     */
    private Date readTimestamp(StringReader st)
            throws Exception {
        int guard = Guard.guardFlag;
        String month = readToken(st);
        String day = readToken(st);
        String timeOrYear = readToken(st);

        Calendar result = Calendar.getInstance();
        result.set(2, monthIndex(month));
        result.set(5, Integer.parseInt(day));
        int cix = timeOrYear.indexOf(58);
        if (guard == 0)
            if (cix == -1) {
                result.set(1, Integer.parseInt(timeOrYear));
                if (guard == 0) {
                    return result.getTime();
                }
            }
            else {
                result.set(11, Integer.parseInt(timeOrYear.substring(0, cix)));
                result.set(12, Integer.parseInt(timeOrYear.substring(cix + 1)));
            }
        else result.set(12, Integer.parseInt(timeOrYear.substring(cix + 1)));
        return result.getTime();
    }

    /**
     * Returns the 0-based position of the upper-cased name, or throws with message 0 followed by
     * that name.
     */
    private int monthIndex(String month)
            throws Exception {
        month = month.toUpperCase();
        for (int i = 0; i < monthNames.length; ++i) {
            boolean monthsMatch = monthNames[i].equals(month);
            int guard = Guard.guardFlag;
            if (guard != 0) {
                return monthsMatch ? 1 : 0;
            }
            if (monthsMatch) {
                return i;
            }
        }

        throw new Exception(dateFormats[0] + month);
    }

    private boolean isDirectory(String perms) {
        return perms.startsWith("");
    }

    private boolean isSymlink(String perms) {
        return perms.startsWith("");
    }

    /**
     * Tries pattern 2, then pattern 1, both in the US locale; either way the parsed year is
     * replaced by the current year and passed through adjustYear.
     */
    public Date parseDate(String dateString)
            throws ParseException {
        try {
            SimpleDateFormat fmt = new SimpleDateFormat(dateFormats[2], Locale.US);
            Date date1 = fmt.parse(dateString);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date1);
            int currentYear = Calendar.getInstance().get(1);
            calendar.set(1, currentYear);
            return adjustYear(calendar.getTime(), calendar, currentYear);
        } catch (ParseException pe) {
            SimpleDateFormat fmt = new SimpleDateFormat(dateFormats[1], Locale.US);
            Date date2 = fmt.parse(dateString);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date2);
            int currentYear = Calendar.getInstance().get(1);
            calendar.set(1, currentYear);
            return adjustYear(calendar.getTime(), calendar, currentYear);
        }
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    // A date that would lie in the future is moved to the previous year
    private Date adjustYear(Date date, Calendar calendar, int currentYear) {
        // The comparison is against the clock at call time, and the calendar passed in is changed
        // in place, so it must hold the same instant as date.
        int guard = Guard.guardFlag;
        if (guard == 0) {
            if (date.after(new Date())) {
                calendar.set(1, currentYear - 1);
                return calendar.getTime();
            }
        }

        return date;
    }

    /**
     * A one-character string is XORed with 0x16 here before xorDecrypt; longer strings pass
     * through unchanged.
     */
    private static char[] toXorBuffer(String plain) {
        char[] buffer = plain.toCharArray();

        if (buffer.length == 1) {
            buffer[0] = (char) (buffer[0] ^ 0x16);
        }
        return buffer;
    }

    /**
     * XORs each character in place with a mask chosen by index modulo five (index 7 uses masks[2],
     * 119), then interns the result.
     */
    private static String xorDecrypt(char[] chars) {
        int[] masks = {14, 39, 119, 23, 22};

        int maskCount = 5;

        for (int i = 0; i < chars.length; ++i) {
            int cix = i % maskCount;
            int mask = masks[cix];
            chars[i] = ((char) (chars[i] ^ mask));
        }

        return new String(chars).intern();
    }
}
