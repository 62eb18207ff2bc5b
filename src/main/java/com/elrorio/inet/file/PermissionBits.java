/*
 * Holds one permission triad as a 3-bit value and converts it to and from its "rwx" form.
 */
package com.elrorio.inet.file;

/**
 * One read/write/execute triad of a Unix mode, as a number (4, 2, 1) or as "rwx".
 */
public class PermissionBits {
    private static final String SYMBOLS = "rwx";
    private final int value;

    public PermissionBits(int value) {
        // Only the low three bits are kept, so 0755 gives 5, "r-x".
        this.value = value & 7;
    }

    public PermissionBits(String rwx) {
        int v = 0;
        for (int i = 0; i < SYMBOLS.length(); i++) {
            // Any character other than '-' sets the bit of its position, and missing positions
            // count as off: "rw-" gives 6 and "r" gives 4.
            if (i < rwx.length() && rwx.charAt(i) != '-')
                v |= 4 >> i;
        }
        this.value = v;
    }

    public int getValue() {
        return value;
    }

    /** Write permission. */
    public boolean isEnabled() {
        return (value & 2) != 0;
    }

    /** Read permission. */
    public boolean isVisible() {
        return (value & 4) != 0;
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < SYMBOLS.length(); i++)
            buffer.append((value & (4 >> i)) != 0 ? SYMBOLS.charAt(i) : '-');
        return buffer.toString();
    }
}
