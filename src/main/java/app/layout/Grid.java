package app.layout;

/**
 * The constraints of one element: a Style for each axis.
 */
final class Grid {
    /**
     * Both styles are created once and returned as they are, so callers edit them in place.
     */
    private final Style major = new Style();
    private final Style minor = new Style();

    Style getMajorStyle() {
        return major;
    }

    Style getMinorStyle() {
        return minor;
    }

    Style getStyle(boolean isMajor) {
        return isMajor ? major : minor;
    }
}
