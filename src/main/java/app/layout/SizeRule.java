package app.layout;

import java.io.Serializable;

/**
 * One size: a number of pixels, or a percentage of the reference it is computed against.
 * COMPACT, NATURAL and FILL are the alignments at the start, the middle and the end of free space.
 */
public final class SizeRule implements Serializable {
    public static final int PIXELS = 0;
    public static final int PERCENT = 1;

    public static final SizeRule COMPACT = new SizeRule(0, PERCENT);
    public static final SizeRule NATURAL = new SizeRule(50, PERCENT);
    public static final SizeRule FILL = new SizeRule(100, PERCENT);

    private final float value;
    private final int kind;

    public SizeRule(float value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    public int kind() {
        return kind;
    }

    /** The size in pixels; a percentage is taken of reference. */
    public int compute(float reference, Measure measure, Element element) {
        // In percent kind, 50 of reference 42 gives 21. In pixel kind the reference is ignored.
        return Math.round(kind == PERCENT ? reference * value / 100 : value);
    }

    /** Keeps the three alignments unique after deserialization. */
    private Object readResolve() {
        // Returns the shared constant with equal kind and value, so == against COMPACT, NATURAL
        // and FILL still holds.
        SizeRule[] constants = { COMPACT, NATURAL, FILL };
        for (int i = 0; i < constants.length; i++) {
            if (constants[i].kind == kind && constants[i].value == value) {
                return constants[i];
            }
        }
        return this;
    }
}
