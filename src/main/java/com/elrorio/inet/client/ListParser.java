/*
 * Contract for turning a listing reader into an enumeration of entries, and for parsing dates
 * either from raw text or from an entry's fields.
 */
package com.elrorio.inet.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;

/**
 * Parses a directory listing into RemoteEntry objects.
 */
public interface ListParser {
  public Enumeration parseListing(BufferedReader reader)
      throws IOException;

  public Date parseDate(String date)
      throws ParseException;

  public Date parseDate(RemoteEntry entry)
      throws ParseException;
}
