/*
 * Feeds listing text through ListParser implementations and checks the RemoteEntry values they
 * produce. parse drains each parser's enumeration into a Vector so results can be counted and
 * indexed. DefaultFileListParser reads ls-style lines, DefaultListParser reads fact lines such as
 * "type=file;size=...;" and also parses single entries and dates, and the last test covers lines
 * the parsers reject.
 */
package com.elrorio.inet.client;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;
import org.junit.Test;

public class ListParsersTest {

    /**
     * Each call wraps the text in a new reader, so parsers never share input.
     */
    private static Vector parse(ListParser parser, String listing) throws Exception {
        Vector v = new Vector();
        for (Enumeration e = parser.parseListing(new BufferedReader(new StringReader(listing))); e.hasMoreElements();) {
            v.addElement(e.nextElement());
        }
        return v;
    }

    @Test
    public void lsLinesBecomeEntries() throws Exception {
        Vector v = parse(new DefaultFileListParser(),
                "-rw-r--r--   1 alice  staff     1234 Mar 14 09:26 notes.txt\n"
                        + "drwxr-xr-x   2 alice  staff     4096 Jan  2  2020 my docs\n"
                        + "lrwxrwxrwx 1 a b 7 Mar 14 09:26 ln\n"
                        + "total 12\n");
        // Four lines give three entries: the "total 12" line produces none.
        assertEquals(3, v.size());
        RemoteEntry file = (RemoteEntry) v.elementAt(0);
        assertEquals("notes.txt", file.getName());
        assertEquals(1234, file.getSize());
        // The date keeps only month and day, not the time.
        assertEquals("Mar 14", file.getDate());
        assertTrue(file.isFile());
        RemoteEntry dir = (RemoteEntry) v.elementAt(1);
        // The name keeps its inner space: "my docs".
        assertEquals("my docs", dir.getName());
        assertTrue(dir.isDirectory());
        assertFalse(dir.isFile());
        RemoteEntry link = (RemoteEntry) v.elementAt(2);
        assertTrue(link.isLink());
        assertFalse(link.isFile());
    }

    @Test
    public void machineListingLinesBecomeEntries() throws Exception {
        DefaultListParser parser = new DefaultListParser();
        Vector v = parse(parser, "type=file;size=1234;modify=20240314092600; notes.txt\n"
                + "type=dir;modify=20200102000000; my docs\n"
                + "no facts here\n");
        // The line without facts produces no entry.
        assertEquals(2, v.size());
        RemoteEntry file = (RemoteEntry) v.elementAt(0);
        assertEquals("notes.txt", file.getName());
        assertEquals(1234, file.getSize());
        // modify=20240314092600 is 2024-03-14 09:26:00 in UTC, which is 1710408360000 ms since the
        // epoch.
        assertEquals(1710408360000L, parser.parseDate(file).getTime());
        assertTrue(((RemoteEntry) v.elementAt(1)).isDirectory());
        // the one-entry reply line starts with a space
        assertEquals("a b", parser.parseEntry(" type=file;size=1; a b").getName());
        // A fact line with nothing after the last ';' yields null.
        assertNull(parser.parseEntry("type=file;size=1;"));
    }

    @Test
    public void malformedLinesTakeTheParsersErrorPaths() throws Exception {
        // A two-word line yields no entry.
        assertEquals(0, parse(new DefaultFileListParser(), "short line\n").size());
        // a seven-token line is skipped like any short one, not the end of the listing
        assertEquals(1, parse(new DefaultFileListParser(), "-rw-r--r-- 1 alice staff 1234 Mar 14\n"
                + "-rw-r--r-- 1 alice staff 1234 Mar 14 09:26 notes.txt\n").size());
        MonthListingParser month = new MonthListingParser();
        // Too few tokens ends in null, not an exception.
        assertNull(month.parseLine("too few tokens"));
        // the month names are hidden, so a full ls line also ends on the error path
        assertNull(month.parseLine("-rw-r--r--   1 alice  staff     1234 Mar 14 09:26 notes.txt"));
        // its markers are hidden, so the token parser drops every line
        assertEquals(0, parse(new TokenListingParser(), "03-14-24  09:26AM       <DIR>          photos\n").size());
    }
}
