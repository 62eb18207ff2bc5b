package app.layout;

/**
 * How a Style's rows resize: the grow priority (offset) and weight (scale), the shrink priority
 * (count) and weight (ratio). Higher priorities resize first; a null grow weight does not grow.
 */
final class StyleValues {
    int offset = 100;
    Float scale = null;
    int count = 100;
    /**
     * By default every priority is 100 and there is no grow weight, so resolve falls back to its
     * weights array.
     */
    Float ratio = Float.valueOf(100);
}
