package app.layout;

import java.io.Serializable;

/**
 * Minimum, preferred and maximum rules (slots 0, 1 and 2), any of them null, and a lock.
 */
public final class SizeSpec implements Serializable {
    /** No rules: the element's own sizes apply. */
    public static final SizeSpec DEFAULT = new SizeSpec(null, null, null, false);

    private final SizeRule[] rules;
    private final boolean locked;

    public SizeSpec(SizeRule minimum, SizeRule preferred, SizeRule maximum, boolean locked) {
        // Slot order is fixed: 0 minimum, 1 preferred, 2 maximum. getRule and Support.resolve
        // index by these numbers.
        this.rules = new SizeRule[] { minimum, preferred, maximum };
        this.locked = locked;
    }

    public SizeRule getRule(int slot) {
        return rules[slot];
    }

    public boolean isEmpty() {
        return rules[0] == null && rules[1] == null && rules[2] == null;
    }

    public boolean isLocked() {
        return locked;
    }

    /** The rule when all three slots hold the same one, else null. */
    public SizeRule getFixed() {
        // The test is by identity, not equals, so three equal but distinct rules do not count as
        // fixed.
        return rules[0] != null && rules[0] == rules[1] && rules[1] == rules[2] ? rules[0] : null;
    }

    /** Throws IllegalArgumentException when a pixel minimum is above a pixel maximum. */
    public void validate() {
        // Only a pair of pixel rules is checked. Any other kind of rule, or a missing end, passes.
        if (rules[0] != null && rules[2] != null && rules[0].kind() == SizeRule.PIXELS && rules[2].kind() == SizeRule.PIXELS
                && rules[0].compute(0, null, null) > rules[2].compute(0, null, null)) {
            throw new IllegalArgumentException("minimum above maximum");
        }
    }
}
