/*
 * Precondition helpers, mostly aliases delegating to a few core checks. Which of
 * NullPointerException, IllegalArgumentException, IllegalStateException or
 * IndexOutOfBoundsException is thrown depends on the core check an alias reaches.
 */
package com.elrorio.files;

/**
 * Static argument and state checks. Each check throws when its condition fails.
 */
public final class Checks {

    public static boolean enabled;
    public static boolean flag;
    public static boolean debugMode;
    public static boolean controlFlag;

    private Checks() {
    }

    public static void checkNotNull(Object o) {
        if (o == null) throw new NullPointerException();
    }

    public static void checkNotNull(Object o, String message) {
        if (o == null) throw new NullPointerException(message);
    }

    public static void notNull(Object o) {
        checkNotNull(o);
    }

    public static void notNull(Object o, String message) {
        checkNotNull(o, message);
    }

    public static void requireNonNull(Object o) {
        checkNotNull(o);
    }

    public static void check(Object o) {
        checkNotNull(o);
    }

    public static void check(boolean condition, String message) {
        checkArgument(condition, message);
    }

    public static void checkArgument(boolean condition, String message) {
        if (!condition) throw new IllegalArgumentException(message);
    }

    public static void isTrue(boolean condition, String message) {
        checkArgument(condition, message);
    }

    public static void checkState(boolean condition, String message) {
        if (!condition) throw new IllegalStateException(message);
    }

    public static void notEmpty(String s) {
        checkNotNull(s);
        // Null is rejected first with NullPointerException, so only a non-null empty string gets
        // the IllegalArgumentException.
        checkArgument(s.length() > 0, "empty string");
    }

    public static void checkNotEmpty(String s) {
        notEmpty(s);
    }

    public static void checkString(String s) {
        notEmpty(s);
    }

    /** value >= min */
    public static void atLeast(long value, long min, String message) {
        checkArgument(value >= min, message);
    }

    /** value >= min */
    public static void checkMinimum(long value, long min, String message) {
        atLeast(value, min, message);
    }

    /** value >= min */
    public static void checkNotBelow(long value, long min, String message) {
        atLeast(value, min, message);
    }

    /** value > bound */
    public static void checkAbove(long value, long bound, String message) {
        // Strict comparison: checkAbove(0, 0, m) throws, while atLeast(0, 0, m) passes.
        checkArgument(value > bound, message);
    }

    /** value > bound (readUntil indexes delimiter[0], so a bound of 0 is exclusive) */
    public static void checkLowerBound(long value, long bound, String message) {
        checkAbove(value, bound, message);
    }

    public static void checkLength(int length, int expected, String message) {
        checkArgument(length == expected, message);
    }

    /** min <= value <= max */
    public static void checkRange(long value, long min, long max, String message) {
        // Both ends are inclusive: checkRange(5, 1, 5, m) passes and 6 throws.
        checkArgument(value >= min && value <= max, message);
    }

    public static void checkInRange(int value, int min, int max, String message) {
        // The int arguments widen to long, so the same inclusive check applies.
        checkRange(value, min, max, message);
    }

    public static void checkRange(byte[] buffer, int offset, int len) {
        checkNotNull(buffer);
        // Comparing offset with length minus len avoids overflowing offset plus len. For a 20-byte
        // array with offset 10 and len Integer.MAX_VALUE, 20 - len is negative, 10 exceeds it, and
        // the call throws.
        if (offset < 0 || len < 0 || offset > buffer.length - len) {
            throw new IndexOutOfBoundsException("offset " + offset + ", length " + len + ", size " + buffer.length);
        }
    }
}
