package com.elrorio.files;

import java.io.Serializable;

/**
 * A range of longs from start to end that can be consumed from either side.
 * peek() gives the start, or the end when the counter was made with fromStart false.
 */
public final class SequenceCounter implements Serializable {
    /**
     * Nothing checks that start <= end, and advancing never stops at the other bound.
     */
    private long start;
    private long end;
    private final boolean fromStart;

    public SequenceCounter(long start, long end, boolean fromStart) {
        this.start = start;
        this.end = end;
        this.fromStart = fromStart;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    /**
     * fromStart only chooses what peek reports; either side can still be advanced.
     */
    public long peek() {
        return fromStart ? start : end;
    }

    public void advanceStart() {
        start++;
    }

    public void advanceEnd() {
        end--;
    }

    public boolean equals(Object o) {
        if (!(o instanceof SequenceCounter)) {
            return false;
        }
        SequenceCounter c = (SequenceCounter) o;
        // fromStart takes part in equality but not in hashCode, which is still consistent, since
        // equal counters hash alike.
        return start == c.start && end == c.end && fromStart == c.fromStart;
    }

    public int hashCode() {
        // Folds the high and low halves of each long, as Long.hashCode does, then combines them
        // with 31.
        return (int) (start ^ (start >>> 32)) * 31 + (int) (end ^ (end >>> 32));
    }

    /**
     * fromStart is not shown, so two unequal counters can print the same.
     */
    public String toString() {
        return "[" + start + ", " + end + "]";
    }
}
