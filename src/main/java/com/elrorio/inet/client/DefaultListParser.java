/*
 * Turns a listing into RemoteEntry objects. parseListing reads to the end and keeps every non-null
 * result of parseEntry in order. parseEntry splits the facts from the name at the first space,
 * then fills the entry's directory flag, size and modification date from the facts.
 */
package com.elrorio.inet.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Parses the machine-readable listing: one entry a line, "fact=value;...; name".
 */
public class DefaultListParser implements ListParser {

    public Enumeration parseListing(BufferedReader reader) throws IOException {
        Vector entries = new Vector();
        String line;
        while ((line = reader.readLine()) != null) {
            RemoteEntry entry = parseEntry(line);
            if (entry != null) {
                entries.addElement(entry);
            }
        }
        return entries.elements();
    }

    /**
     * Returns the entry of one listing line, or null when the line has no facts and name.
     */
    public RemoteEntry parseEntry(String line) {
        // One leading space is dropped, so lines with or without it parse the same.
        if (line.startsWith(" ")) {
            line = line.substring(1);
        }
        int space = line.indexOf(' ');
        // A line is skipped when it starts with a space after trimming, has no space or no '=', or
        // ends at the space. For example 'type=file;size=10; a b.txt' gives the name 'a b.txt',
        // spaces included.
        if (space <= 0 || line.indexOf('=') < 0 || space == line.length() - 1) {
            return null;
        }
        RemoteEntry entry = new RemoteEntry(line.substring(space + 1), line, this);
        StringTokenizer facts = new StringTokenizer(line.substring(0, space), ";");
        while (facts.hasMoreTokens()) {
            String fact = facts.nextToken();
            int eq = fact.indexOf('=');
            if (eq < 0) {
                continue;
            }
            // Fact names match regardless of case; tokens without '=' and unknown facts are
            // ignored.
            String name = fact.substring(0, eq).toLowerCase();
            String value = fact.substring(eq + 1);
            if (name.equals("type")) {
                // Any other type value marks the entry as not a directory.
                entry.setDirectory(value.equalsIgnoreCase("dir") || value.equalsIgnoreCase("cdir")
                        || value.equalsIgnoreCase("pdir"));
            } else if (name.equals("size")) {
                entry.setSize(value);
            } else if (name.equals("modify")) {
                entry.setDate(value);
            }
        }
        return entry;
    }

    public Date parseDate(String date) throws ParseException {
        // Dates are fourteen digits (year, month, day, hour, minute, second) read as GMT; a new
        // formatter is built on each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.parse(date);
    }

    public Date parseDate(RemoteEntry entry) throws ParseException {
        return parseDate(entry.getDate());
    }
}
