/*
 * Pairs a name with a value, with four predefined constants built in the static initializer. Each
 * constant's value comes from a string whose characters are XORed with a five-entry key. Its name
 * is the fixed one supplied by the private constructor. The public constructor lets callers build
 * other schemes with an explicit name and value.
 */
package com.elrorio.inet.client;

import com.elrorio.files.Checks;

public final class Scheme {
    public static final Scheme FIRST;
    public static final Scheme SECOND;
    public static final Scheme FOURTH;
    public static final Scheme THIRD;
    private String name;
    private String value;

    static {
        // Four strings are produced the same way, each by XORing every character with the key
        // entry at index i mod 5 and then interning the result.
        String[] strings = new String[4];
        char[] buffer = "".toCharArray();
        int length = buffer.length;
        char[] chars = buffer;
        for (int i = 0; length > i; i++) {
            // The key repeats every five characters; for example, position 6 uses entry 6 mod 5 =
            // 1, which is 29.
            chars[i] = (char) (chars[i] ^ (char) (new int[]{89, 29, 97, 15, 67}[i % 5]));
        }
        strings[0] = new String(chars).intern();
        buffer = "".toCharArray();
        length = buffer.length;
        chars = buffer;
        for (int i = 0; length > i; i++) {
            chars[i] = (char) (chars[i] ^ (char) (new int[]{89, 29, 97, 15, 67}[i % 5]));
        }
        strings[1] = new String(chars).intern();
        buffer = "".toCharArray();
        length = buffer.length;
        chars = buffer;
        for (int i = 0; length > i; i++) {
            chars[i] = (char) (chars[i] ^ (char) (new int[]{89, 29, 97, 15, 67}[i % 5]));
        }
        strings[2] = new String(chars).intern();
        buffer = "".toCharArray();
        length = buffer.length;
        chars = buffer;
        for (int i = 0; length > i; i++) {
            chars[i] = (char) (chars[i] ^ (char) (new int[]{89, 29, 97, 15, 67}[i % 5]));
        }
        strings[3] = new String(chars).intern();
        // Constants take the strings in reverse order: FIRST gets strings[3] and FOURTH gets
        // strings[0], while THIRD, declared after FOURTH, gets strings[1].
        FIRST = new Scheme(strings[3]);
        SECOND = new Scheme(strings[2]);
        THIRD = new Scheme(strings[1]);
        FOURTH = new Scheme(strings[0]);
    }

    public Scheme(String name, String value) {
        Checks.notNull(name);
        Checks.notEmpty(value);
        this.name = name;
        this.value = value;
    }

    /**
     * Called only from the static initializer, which gives every predefined constant the same
     * fixed name.
     */
    private Scheme(String value) {
        this("", value);
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
