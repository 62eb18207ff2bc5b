package com.elrorio.util;

/**
 * String helpers.
 */
public class TextUtil {

    /** True when the string has at least one character. */
    public static boolean hasValue(String s) {
        // Null counts the same as an empty string.
        return s != null && s.length() > 0;
    }
}
