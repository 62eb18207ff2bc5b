package app.layout;

/**
 * The size of the container elements are laid out in: major is its width, minor its height.
 */
final class Measure {
    private final int major;
    private final int minor;

    /**
     * Major is the width and minor the height, as Element.getMeasure builds it.
     */
    Measure(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    int getMajor() {
        return major;
    }

    int getMinor() {
        return minor;
    }
}
