package app.layout;

/**
 * Keeps sizes between 0 and MAX.
 */
final class SizeMath {
    static final int MAX = 2097051;

    static int normalizeValue(int value) {
        return Math.max(0, Math.min(value, MAX));
    }

    /** Normalizes minimum, preferred and maximum, then keeps minimum <= preferred <= maximum. */
    static void normalizeAll(int[] sizes) {
        for (int i = 0; i < 3; i++) {
            sizes[i] = normalizeValue(sizes[i]);
        }
        // Maximum is raised to minimum before preferred is clamped, so minimum <= preferred <=
        // maximum always holds.
        if (sizes[2] < sizes[0]) {
            sizes[2] = sizes[0];
        }
        sizes[1] = Math.max(sizes[0], Math.min(sizes[1], sizes[2]));
    }
}
