package app.layout;

/**
 * Defaults for what a Style leaves unset.
 */
final class SizeResolver {
    /** A preferred gap of 4 pixels that may shrink to nothing or grow. */
    private static final SizeSpec GAP = new SizeSpec(null, new SizeRule(4, SizeRule.PIXELS), null, false);

    /** Whether a disabled Style with no result aligns on the baseline; it does not. */
    static boolean isFillDefault() {
        return false;
    }

    /** The default gap between element and its neighbour on side (1 to 4); none without a neighbour. */
    static SizeSpec resolve(Element element, Element neighbour, int side, String key, boolean flag) {
        // Every side with a neighbour gets the same shared gap. key and flag do not change it.
        return neighbour == null ? null : GAP;
    }
}
