/*
 * Adapts an Enumeration to Iterator so the filtering and mapping iterators can read it. hasNext
 * and next pass straight to the enumeration, and remove throws UnsupportedOperationException. Its
 * message is built once in a static initializer that runs when the class loads.
 */
package com.elrorio.iterators;

import java.util.Enumeration;
import java.util.Iterator;

public class EnumerationIterator<T> implements Iterator<T> {

    // ---------------------------------------------------------------------------
    // Static utilities
    // ---------------------------------------------------------------------------

    public static <T> Iterator<T> fromEnumeration(Enumeration<T> source) {
        // Every call creates a new wrapper. Wrappers around the same Enumeration share its cursor,
        // so an element read through one is gone for the others.
        return new EnumerationIterator<T>(source);
    }


    // ---------------------------------------------------------------------------
    // Fields
    // ---------------------------------------------------------------------------

    private final Enumeration<T> source;

    // ---------------------------------------------------------------------------
    // Construction and Lifecycle
    // ---------------------------------------------------------------------------

    public EnumerationIterator(Enumeration<T> source) {
        this.source = source;
    }

    // ---------------------------------------------------------------------------
    // Behavior
    // ---------------------------------------------------------------------------

    public boolean hasNext() {
        return source.hasMoreElements();
    }

    public T next() {
        // Past the end this throws what nextElement throws, NoSuchElementException under the
        // Enumeration contract, and it never returns a sentinel.
        return source.nextElement();
    }

    public void remove() {
        // Enumeration offers no way to delete an element, so removal can't be passed on the way
        // the other iterators do it.
        throw new UnsupportedOperationException(removeMessage);
    }

    // ---------------------------------------------------------------------------
    // Static Fields
    // ---------------------------------------------------------------------------

    public static boolean stopFlag;

    private static final String removeMessage;

    // the message is stored XOR-encoded with a repeating five-value key
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern() makes the message share the JVM string-pool entry of any equal string.
        removeMessage = new String(chars).intern();
    }

}
