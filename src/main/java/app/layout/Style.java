package app.layout;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.ObjectStreamException;

/**
 * Holds size specs, a size rule, a label, a tag, two states and numeric settings kept in store.
 */
public final class Style implements Externalizable {
    final StyleValues store = new StyleValues();

    private String tag = null;
    private SizeSpec mode = SizeSpec.DEFAULT;
    private SizeSpec alternate = null;
    private SizeSpec current = null;
    private SizeRule result = null;

    private String label = null;

    private boolean enabled = false;
    private boolean visible = false;

    /** Gets the offset. */
    public int getOffset() { return store.offset; }
    /** Sets the offset. */
    public void setOffset(int value) { store.offset = value; }

    /** Gets the scale. */
    public Float getScale() { return store.scale; }
    /** Sets the scale. */
    public void setScale(Float value) { store.scale = value; }

    /** Gets the count. */
    public int getCount() { return store.count; }
    /** Sets the count. */
    public void setCount(int value) { store.count = value; }

    /** Gets the ratio. */
    public Float getRatio() { return store.ratio; }
    /** Sets the ratio. */
    public void setRatio(Float value) { store.ratio = value; }

    /**
     * Gets the result, or derives one from the lazy flag and the enabled state if the result is null.
     */
    public SizeRule resolveResult(final boolean lazy) {
        // When no result is set, a default is derived but not stored, so later calls derive it
        // again. Lazy gives COMPACT. Otherwise an enabled style gives NATURAL. A disabled style
        // gives FILL only when SizeResolver.isFillDefault() is true, and NATURAL if not.
        if (result == null) {
            final Object obj = lazy ? SizeRule.COMPACT : (enabled ? SizeRule.NATURAL : (SizeResolver.isFillDefault() ? SizeRule.FILL : SizeRule.NATURAL));
            return (SizeRule)obj;
        }
        return result;
    }

    /** Gets the result. */
    public SizeRule getResult() { return result; }
    /** Sets the result. */
    public void setResult(SizeRule value) { this.result = value; }

    /** Gets the current size. */
    public SizeSpec getCurrent() { return current; }
    /** Sets the current size. */
    public void setCurrent(SizeSpec value) { this.current = value; }
    /**
     * Null and empty specs both count as not valid. Locked is checked regardless of emptiness, so
     * an empty spec can still be locked.
     */
    boolean isCurrentValid() { return current != null && !current.isEmpty(); }
    boolean isCurrentLocked() { return current != null && current.isLocked(); }

    /** Gets the alternate size. */
    public SizeSpec getAlternate() { return alternate; }
    /** Sets the alternate size. */
    public void setAlternate(SizeSpec value) { this.alternate = value; }
    boolean isAlternateValid() { return alternate != null && !alternate.isEmpty(); }
    boolean isAlternateLocked() { return alternate != null && alternate.isLocked(); }

    /** Gets the mode. */
    public SizeSpec getMode() { return mode; }
    /** Validates the given mode and sets it. */
    public void setMode(SizeSpec value) { value.validate(); mode = value; }


    /**
     * Gets a string that can be used to store additional information.
     */
    public String getLabel() { return tag; }

    /**
     * Sets a string that can be used to store additional information.
     */
    public void setLabel(String value) { tag = value; }

    public String getTag() { return label; }
    public void setTag(String value) { label = value; }

    /**
     * Gets the enabled state.
     */
    public boolean isEnabled() { return enabled; }

    /**
     * Sets the enabled state.
     */
    public void setEnabled(boolean value) { enabled = value; }

    /**
     * Gets the visible state.
     */
    public boolean isVisible() { return visible; }

    /**
     * Sets the visible state.
     */
    public void setVisible(boolean value) { visible = value; }

    int[] computeScores(final Measure parameters, final SizeSpec defaultSize, final int value, final boolean flag) {
        // flag picks the alternate spec, otherwise the current one. defaultSize is consulted only
        // when that spec is null or empty.
        SizeSpec size = flag ? alternate : current;
        if (size == null || size.isEmpty()) {
            size = defaultSize;
        }
        if (size == null || size.isEmpty()) {
            // Null means neither spec has content, so callers must handle null rather than expect
            // an array.
            return null;
        }
        // Always three slots, 0 to 2, each computed independently from the same value.
        final int[] array = new int[3];
        for (int i = 0; i <= 2; ++i) {
            final SizeRule rule = size.getRule(i);
            // -2147471302 marks a slot without a rule
            array[i] = (rule == null) ? -2147471302 : rule.compute(value, parameters, null);
        }
        return array;
    }

    int[] computeScoresWithFallback(final Measure measure, final Element element, final SizeSpec defaultSize, final Element other, final String key, final int value, final int index, final boolean flag) {
        // Index 0 and 1 read the alternate spec, and 2 and 3 the current one.
        SizeSpec size = index < 2 ? alternate : current;
        // Locked is taken from this style's own spec before resolution can replace it.
        final boolean locked = size != null && size.isLocked();
        // The resolved size is only used when neither this style nor the default supplies one
        if ((size == null || size.isEmpty()) && (defaultSize == null || defaultSize.isEmpty())) {
            if (element != null) {
                // index + 1 is passed, so the resolver sees 1 to 4. With a null element, size
                // keeps whatever this style held, even if empty.
                size = SizeResolver.resolve(element, other, index + 1, key, flag);
            }
        } else if (size == null || size.isEmpty()) {
            size = defaultSize;
        }
        if (size == null) {
            if (!locked) {
                return null;
            }
            // Reached only when this style's spec was locked but empty and resolution returned
            // null. Minimum and preferred are 0, and the last slot carries the no-rule marker.
            final int[] array = new int[3];
            array[0] = 0;
            array[1] = 0;
            array[2] = -2147471302;
            return array;
        }
        final int[] array = new int[3];
        for (int i = 0; i <= 2; ++i) {
            final SizeRule rule = size.getRule(i);
            array[i] = (rule == null) ? -2147471302 : rule.compute(value, measure, null);
        }
        return array;
    }

    /**
     * Deserialization yields whatever utility.replace returns, not necessarily this instance.
     */
    private Object readResolve() throws ObjectStreamException {
        return utility.replace(this);
    }

    @Override
    public void readExternal(final ObjectInput objectInput) throws IOException, ClassNotFoundException {
        utility.restore(this, utility.read(objectInput));
    }

    static Class styleClass;
    @Override
    public void writeExternal(final ObjectOutput objectOutput) throws IOException {
        // Writes only when the runtime class is exactly Style, otherwise nothing is written. The
        // class object is cached in styleClass on first use.
        if (this.getClass() != ((styleClass == null) ? (styleClass = new Style[0].getClass().getComponentType()) : styleClass)) {
            return;
        }
        utility.write(objectOutput, this);
    }
    
}
