/*
 * Static string tests, tokenizing, and a lookup of installed java.security providers.
 */
package com.elrorio.files;

import java.security.Security;
import java.util.StringTokenizer;
import java.util.Vector;

/** Static string and security-provider helpers. */
public final class Providers {

    private Providers() {
    }

    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }

    public static boolean hasText(String s) {
        // Whitespace-only strings count as empty here, unlike isNotEmpty: "  " gives false.
        return s != null && s.trim().length() > 0;
    }

    /** Splits at any of the delimiter characters, as StringTokenizer does. */
    public static String[] tokenize(String s, String delimiters, boolean returnDelimiters) {
        Vector tokens = new Vector();
        // Consecutive delimiters yield no empty tokens. "a,,b" with "," gives a, b; with
        // returnDelimiters true each comma also comes back as its own token.
        StringTokenizer st = new StringTokenizer(s, delimiters, returnDelimiters);
        while (st.hasMoreTokens()) {
            tokens.addElement(st.nextToken());
        }
        String[] result = new String[tokens.size()];
        tokens.copyInto(result);
        return result;
    }

    public static String[] split(String s, String delimiters, boolean returnDelimiters) {
        return tokenize(s, delimiters, returnDelimiters);
    }

    public static boolean isRegistered(String provider) {
        // A null name returns false without any lookup.
        return provider != null && Security.getProvider(provider) != null;
    }
}
