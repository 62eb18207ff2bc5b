package app.fetch;

/**
 * The LongHolder class offers a simple object abstraction around a long value.
 *
 *
 * @see java.lang.Long
 */
public class LongHolder {

    /**
     * Creates a new LongHolder with the given value.
     *
     * @param value Holder's value.
     */
    public LongHolder(final long value) {
        this.value = value;
    }

    /**
     * Get's the holder's current value.
     *
     * @return Holder's value.
     */
    public long getValue() {
        return value;
    }

    /**
     * Set's the holder's current value.
     *
     * @param value The newly set value of the holder.
     */
    public void setValue(final long value) {
        this.value = value;
    }

    /** value */
    private long value;
}
