/*
 * Collects size values for one element along a major and a minor axis and combines them into
 * per-slot scores, where slot 0 is the minimum, slot 1 the preferred and slot 2 the maximum.
 * Depending on the stage, the constructor either fills the low (major) and high (minor) values or
 * preallocates four bound rows. computeBounds then merges each style's scores into those rows, and
 * the score methods add values and bounds per slot through normalize. The primary and secondary
 * results and their indices start unset and are written by same-package code through the static
 * accessors; isBestAtLimit hands them to the element.
 */
package app.layout;

final class Evaluator {
    private final Grid table;
    /**
     * Major-axis value per slot, filled by the constructor or overwritten by copyBounds;
     * partialScore reads it when its flag is true.
     */
    private final int[] lowValues = new int[3];
    private final int[] highValues = new int[3];
    // -2147471302 marks a value that has not been set
    private int primary = -2147471302;
    private int secondary = -2147471302;
    private int primaryIndex = -2147471302;
    private int secondaryIndex = -2147471302;
    /**
     * Four rows of three, addressed by boundIndex: 0 minor current, 1 major current, 2 minor
     * alternate, 3 major alternate.
     */
    private int[][] bounds;
    private final SizeRule[] slots;
    /**
     * Only bits 1 and 2 are read, by checkBoundFlag.
     */
    private int flags = 0;
    private final Element statistics;

    private Evaluator(final Element statistics, final Grid table, final int stage, final SizeRule[] slots, final SizeSpec[] sizes) {
        this.statistics = statistics;
        this.table = table;
        this.slots = slots;
        if (stage <= 0) {
            final SizeSpec lowSize = (sizes == null || sizes[0] == null) ? table.getMajorStyle().getMode() : sizes[0];
            final SizeSpec highSize = (sizes == null || sizes[1] == null) ? table.getMinorStyle().getMode() : sizes[1];
            int highLimit = -1;
            int lowLimit = -1;
            // The limits are passed on only when both are positive; otherwise both stay -1.
            if (statistics.getHighLimit() > 0 && statistics.getLowLimit() > 0) {
                lowLimit = statistics.getLowLimit();
                highLimit = statistics.getHighLimit();
            }
            for (int slot = 0; slot <= 2; ++slot) {
                lowValues[slot] = computeValue(lowSize, slot, true, lowLimit);
                // With no positive high limit, the minor value for a slot is computed with the
                // major value of that same slot, e.g. lowValues[1] = 120 passes 120 to
                // getMinorPreferred.
                highValues[slot] = computeValue(highSize, slot, false, highLimit > 0 ? highLimit : lowValues[slot]);
            }
            SizeMath.normalizeAll(lowValues);
            SizeMath.normalizeAll(highValues);
        }
        // Stage 0 and below gets values but no bound rows. Stage 1 gets neither, so mergeBounds or
        // setBoundsAt create the rows lazily. Stage 2 and above leaves the values at zero and
        // allocates four rows of three zeros.
        if (stage <= 1) {
            return;
        }
        bounds = new int[4][];
        for (int j = 0; j < this.bounds.length; ++j) {
            this.bounds[j] = new int[3];
        }
    }

    /**
     * A rule for the slot wins and is applied to the measure's major or minor extent. Without one,
     * the element supplies the minimum, preferred or maximum for the given limit, and any slot
     * above 1 is treated as the maximum.
     */
    private final int computeValue(final SizeSpec set, final int slot, final boolean major, final int value) {
        if (set != null && set.getRule(slot) != null) {
            final Measure measure = this.statistics.getMeasure();
            final SizeRule rule = set.getRule(slot);
            if (major) {
                return rule.compute((float)measure.getMajor(), measure, this.statistics);
            }
            return rule.compute((float)measure.getMinor(), measure, this.statistics);
        }
        switch (slot) {
            case 0:
                return major ? statistics.getMajorMinimum(value) : statistics.getMinorMinimum(value);
            case 1:
                return major ? statistics.getMajorPreferred(value) : statistics.getMinorPreferred(value);
            default:
                return major ? statistics.getMajorMaximum(value) : statistics.getMinorMaximum(value);
        }
    }

    /**
     * Scores from the table's minor and major styles are merged into rows 0 and 1 from the current
     * size of grid, and into rows 2 and 3 from the alternate size of otherGrid. The element is
     * passed only for the axis named by major; the other style gets null.
     */
    private final void computeBounds(final Element element, final Grid grid, final Element otherElement, final Grid otherGrid, final String key, final boolean major, final boolean flag) {
        final Measure measure = this.statistics.getMeasure();
        final int majorValue = measure.getMajor();
        final int minorValue = measure.getMinor();
        final SizeSpec current = element != null ? (major ? grid.getMajorStyle() : grid.getMinorStyle()).getCurrent() : null;
        final SizeSpec alternate = otherElement != null ? (major ? otherGrid.getMajorStyle() : otherGrid.getMinorStyle()).getAlternate() : null;
        mergeBounds(this.table.getMinorStyle().computeScoresWithFallback(measure, this.statistics, current, major ? null : element, key, minorValue, 0, flag), false, true);
        mergeBounds(this.table.getMajorStyle().computeScoresWithFallback(measure, this.statistics, current, major ? element : null, key, majorValue, 1, flag), true, true);
        mergeBounds(this.table.getMinorStyle().computeScoresWithFallback(measure, this.statistics, alternate, major ? null : otherElement, key, minorValue, 2, flag), false, false);
        mergeBounds(this.table.getMajorStyle().computeScoresWithFallback(measure, this.statistics, alternate, major ? otherElement : null, key, majorValue, 3, flag), true, false);
    }

    private final void setBest(final int best, final int bestIndex, final boolean first) {
        if (first) {
            this.primary = best;
            this.primaryIndex = bestIndex;
            return;
        }
        this.secondary = best;
        this.secondaryIndex = bestIndex;
    }

    /**
     * On the major axis, flag bit 1 forces true for the alternate size and bit 2 for the current
     * size. Otherwise, and always on the minor axis, the result is whether the style's matching
     * size exists and is locked.
     */
    private final boolean checkBoundFlag(final boolean major, final boolean alternate) {
        if (major) {
            if (((alternate ? 1 : 2) & this.flags) != 0) {
                return true;
            }
        }
        final Style style = this.table.getStyle(major);
        final SizeSpec size = alternate ? style.getAlternate() : style.getCurrent();
        return size != null && size.isLocked();
    }

    /**
     * The best results are handed to the element before the check, so the element receives them
     * even when this returns false.
     */
    private final boolean isBestAtLimit(final boolean active) {
        this.statistics.applyBest(this.primary, this.secondary, this.primaryIndex, this.secondaryIndex);
        if (active) {
            if (this.primaryIndex != this.lowValues[1] && this.table.getMinorStyle().getMode().getFixed() == null) {
                if (this.statistics.getMinorPreferred(-1) != this.highValues[1]) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null array leaves the values untouched; only the first three entries are copied.
     */
    private final void copyBounds(final int[] array, final boolean low) {
        if (array == null) {
            return;
        }
        final int[] target = low ? this.lowValues : this.highValues;
        target[0] = array[0];
        target[1] = array[1];
        target[2] = array[2];
    }

    /**
     * Replaces a row outright without merging, creating the four empty rows on first use.
     */
    private void setBoundsAt(final int[] array, final int index) {
        if (this.bounds == null) {
            this.bounds = new int[][] { null, null, null, null };
        }
        this.bounds[index] = array;
    }

    /**
     * Narrows a row: the first two entries keep the larger value and the third keeps the smaller,
     * starting from {0, 0, 2097051}. For example, merging {5, 10, 40} into a new row gives {5, 10,
     * 40}, and merging {7, 8, 30} next gives {7, 10, 30}.
     */
    private final void mergeBounds(final int[] array, final boolean major, final boolean first) {
        if (this.bounds == null) {
            this.bounds = new int[][] { null, null, null, null };
        }
        // The rows exist after this call even when the array is null.
        if (array == null) {
            return;
        }
        final int index = this.boundIndex(major, first);
        int[] lowerBounds = this.bounds[index];
        if (lowerBounds == null) {
            this.bounds[index] = (lowerBounds = new int[] { 0, 0, 2097051 });
        }
        lowerBounds[0] = Math.max(array[0], lowerBounds[0]);
        lowerBounds[1] = Math.max(array[1], lowerBounds[1]);
        lowerBounds[2] = Math.min(array[2], lowerBounds[2]);
    }

    private final int boundIndex(final boolean major, final boolean first) {
        if (major) {
            return first ? 1 : 3;
        }
        return first ? 0 : 2;
    }

    /**
     * Adds the current-bound, own-value and alternate-bound contributions for slot n, then
     * normalizes the sum; b selects the major axis.
     */
    private final int totalScore(final int n, final boolean b) {
        return this.normalize(n, this.leftScore(n, b) + this.partialScore(n, b) + this.rightScore(n, b));
    }

    private final int partialScore(final int n, final boolean b) {
        return this.normalize(n, b ? this.lowValues[n] : this.highValues[n]);
    }

    private final int leftScore(final int n, final boolean b) {
        final int[] boundsFor = this.boundsFor(b, true);
        if (boundsFor != null) {
            return this.normalize(n, boundsFor[n]);
        }
        return 0;
    }

    private final int rightScore(final int n, final boolean b) {
        final int[] boundsFor = this.boundsFor(b, false);
        if (boundsFor != null) {
            return this.normalize(n, boundsFor[n]);
        }
        return 0;
    }

    /**
     * Returns the row itself, so changes made by callers land in bounds.
     */
    private final int[] boundsFor(final boolean b, final boolean b2) {
        return this.bounds[this.boundIndex(b, b2)];
    }

    /**
     * An unset value counts as 0 in slots 0 and 1 and as 2097051 in slot 2, so an unset entry
     * neither raises a minimum nor caps a maximum.
     */
    private final int normalize(final int n, final int n2) {
        if (n2 == -2147471302) {
            return (n != 2) ? 0 : 2097051;
        }
        return SizeMath.normalizeValue(n2);
    }

    /**
     * Only a scale whose integer part is 0 lets the check go on; for example, 0.5f passes. A null
     * result defers to canFill only when allowDefault is set, FILL always defers to it, and any
     * other rule gives false.
     */
    private final boolean checkNeighbors(final boolean allowDefault) {
        final Float scale = this.table.getMinorStyle().getScale();
        if (scale != null && scale.intValue() != 0) {
            return false;
        }
        final SizeRule result = this.table.getMinorStyle().getResult();
        if (result == null) {
            if (allowDefault) {
                return this.statistics.canFill();
            }
            return false;
        }
        if (result == SizeRule.FILL) {
            return this.statistics.canFill();
        }
        return false;
    }

    /**
     * The element merges the major and minor values of slot n.
     */
    private final int combinedScore(final int n) {
        return this.statistics.combine(this.partialScore(n, true), this.partialScore(n, false));
    }

    /**
     * The marker argument only selects this overload and is not read.
     */
    Evaluator(final Element statistics, final Grid table, final int stage, final SizeRule[] slots, final SizeSpec[] sizes, final Marker marker) {
        this(statistics, table, stage, slots, sizes);
    }

    /**
     * The static methods from here on let same-package code reach private state and methods; array
     * fields are handed out as the live arrays.
     */
    static Grid tableOf(final Evaluator evaluator) {
        return evaluator.table;
    }

    static int[] lowValuesOf(final Evaluator evaluator) {
        return evaluator.lowValues;
    }

    static int[] highValuesOf(final Evaluator evaluator) {
        return evaluator.highValues;
    }

    static void copyBoundsFor(final Evaluator evaluator, final int[] array, final boolean low) {
        evaluator.copyBounds(array, low);
    }

    static Element statisticsOf(final Evaluator evaluator) {
        return evaluator.statistics;
    }

    static void computeBoundsFor(final Evaluator evaluator, final Element element, final Grid grid, final Element otherElement, final Grid otherGrid, final String key, final boolean major, final boolean flag) {
        evaluator.computeBounds(element, grid, otherElement, otherGrid, key, major, flag);
    }

    static int primaryOf(final Evaluator evaluator) {
        return evaluator.primary;
    }

    static int primaryIndexOf(final Evaluator evaluator) {
        return evaluator.primaryIndex;
    }

    static int secondaryOf(final Evaluator evaluator) {
        return evaluator.secondary;
    }

    static int secondaryIndexOf(final Evaluator evaluator) {
        return evaluator.secondaryIndex;
    }

    /**
     * Each setter returns the value stored, so it can be used inside an expression.
     */
    static int setPrimaryIndex(final Evaluator evaluator, final int value) {
        evaluator.primaryIndex = value;
        return value;
    }

    static int setSecondaryIndex(final Evaluator evaluator, final int value) {
        evaluator.secondaryIndex = value;
        return value;
    }

    /**
     * Returns the new total after adding to the primary result.
     */
    static int addToPrimary(final Evaluator evaluator, final int value) {
        return evaluator.primary += value;
    }

    static int addToSecondary(final Evaluator evaluator, final int value) {
        return evaluator.secondary += value;
    }

    static boolean isBestAtLimitFor(final Evaluator evaluator, final boolean active) {
        return evaluator.isBestAtLimit(active);
    }

    static void mergeBoundsFor(final Evaluator evaluator, final int[] array, final boolean major, final boolean first) {
        evaluator.mergeBounds(array, major, first);
    }

    static int setFlags(final Evaluator evaluator, final int value) {
        evaluator.flags = value;
        return value;
    }

    /**
     * Bits are added, not replaced: flags 1 followed by addFlags(2) gives 3.
     */
    static int addFlags(final Evaluator evaluator, final int value) {
        return evaluator.flags |= value;
    }

    static void setBoundsAtFor(final Evaluator evaluator, final int[] array, final int index) {
        evaluator.setBoundsAt(array, index);
    }

    static void setBestFor(final Evaluator evaluator, final int best, final int bestIndex, final boolean first) {
        evaluator.setBest(best, bestIndex, first);
    }

    static SizeRule[] slotsOf(final Evaluator evaluator) {
        return evaluator.slots;
    }

    static int partialScoreFor(final Evaluator evaluator, final int n, final boolean b) {
        return evaluator.partialScore(n, b);
    }

    /**
     * On the major axis, flags 3 makes this true for both the current and the alternate size.
     */
    static boolean checkBoundFlagFor(final Evaluator evaluator, final boolean major, final boolean alternate) {
        return evaluator.checkBoundFlag(major, alternate);
    }

    static int[] boundsOf(final Evaluator evaluator, final boolean b, final boolean b2) {
        return evaluator.boundsFor(b, b2);
    }

    static boolean checkNeighborsFor(final Evaluator evaluator, final boolean allowDefault) {
        return evaluator.checkNeighbors(allowDefault);
    }

    static int combinedScoreFor(final Evaluator evaluator, final int n) {
        return evaluator.combinedScore(n);
    }

    static int leftScoreFor(final Evaluator evaluator, final int n, final boolean b) {
        return evaluator.leftScore(n, b);
    }

    static int rightScoreFor(final Evaluator evaluator, final int n, final boolean b) {
        return evaluator.rightScore(n, b);
    }

    static int totalScoreFor(final Evaluator evaluator, final int n, final boolean b) {
        return evaluator.totalScore(n, b);
    }
}
