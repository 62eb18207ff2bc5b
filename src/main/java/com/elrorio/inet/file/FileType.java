/*
 * Maps the file-type bits of a Unix mode, or the first character of a permissions string, to a
 * constant. Both lookups scan the constants in declaration order, skip UNKNOWN, which stays last,
 * and fall back to it when nothing matches.
 */
package com.elrorio.inet.file;

/**
 * The type of a file: the file-type bits of a Unix mode and the first character of an "ls -l" line.
 */
public enum FileType {
    DIRECTORY(0040000, 'd'),
    REGULAR(0100000, '-'),
    SYMBOLIC_LINK(0120000, 'l'),
    UNKNOWN(0, '?');

    private static final int TYPE_MASK = 0170000;
    private final int mode;
    private final char symbol;

    FileType(int mode, char symbol) {
        this.mode = mode;
        this.symbol = symbol;
    }

    public static FileType fromMode(int mode) {
        FileType[] types = values();
        // Mode 0100644 masked with 0170000 gives 0100000, which is REGULAR; a mode whose type bits
        // match none of them, 0 included, gives UNKNOWN.
        for (int i = 0; i < types.length - 1; i++) {
            if ((mode & TYPE_MASK) == types[i].mode)
                return types[i];
        }
        return UNKNOWN;
    }

    public static FileType fromString(String permissions) {
        FileType[] types = values();
        for (int i = 0; i < types.length - 1; i++) {
            // Only the first character counts: "drwxr-xr-x" gives DIRECTORY. The string must have
            // at least one character.
            if (permissions.charAt(0) == types[i].symbol)
                return types[i];
        }
        return UNKNOWN;
    }

    public int getMode() {
        return mode;
    }

    public String getSymbol() {
        return String.valueOf(symbol);
    }
}
