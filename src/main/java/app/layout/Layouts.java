package app.layout;

import java.util.ArrayList;

/**
 * Measures the entries of a segment and places them in the space of a cell: in parallel
 * (each takes the whole space), in series (one after another), or on a common baseline.
 * Places are handed to each entry with Evaluator.setBestFor.
 */
final class Layouts {
    /** In parallel: each entry between its gaps, sized and aligned by cell, mirrored if fromEnd. */
    static void apply(Measure context, ArrayList<Evaluator> entries, Style cell, int offset, int stride, boolean major, boolean fromEnd) {
        for (int k = 0; k < entries.size(); k++) {
            Evaluator entry = entries.get(k);
            // Slot 0 is the lower bound of the size. Slot 2 is the upper bound when the cell is
            // enabled, slot 1 otherwise.
            int before = Evaluator.leftScoreFor(entry, 1, major);
            int room = stride - before - Evaluator.rightScoreFor(entry, 1, major);
            int limit = Evaluator.partialScoreFor(entry, cell.isEnabled() ? 2 : 1, major);
            // An entry wider than room still gets its slot 0 size and overflows.
            int size = Math.max(Evaluator.partialScoreFor(entry, 0, major), Math.min(limit, room));
            // Alignment places the entry in the free space room - size. With stride 100, gaps 4
            // and 4, size 50 and NATURAL, room is 92, free space 42, and at is 4 + 21 = 25.
            int at = before + cell.resolveResult(major).compute(room - size, context, Evaluator.statisticsOf(entry));
            // From the end the position is stride - at - size, so 100 - 25 - 50 = 25.
            Evaluator.setBestFor(entry, offset + (fromEnd ? stride - at - size : at), size, major);
        }
    }

    /** On a baseline: the entries' preferred or other (slot) heights, their baselines lined up. */
    static void apply(Measure context, ArrayList<Evaluator> entries, Style cell, int offset, int stride, int slot, int spanCount) {
        int[] span = measureSpan(entries, slot, false);
        // span[0] is the largest ascent and span[1] the largest descent. That combined height is
        // aligned within stride.
        int top = offset + cell.resolveResult(false).compute(stride - span[0] - span[1], context, null);
        for (int k = 0; k < entries.size(); k++) {
            Evaluator entry = entries.get(k);
            int size = Evaluator.partialScoreFor(entry, slot, false);
            // Each entry is shifted so that its baseline lies span[0] below top.
            Evaluator.setBestFor(entry, top + span[0] - Evaluator.combinedScoreFor(entry, slot), size, false);
        }
    }

    /** In series: gaps and entries share stride as the cell's resize settings say, mirrored if fromEnd. */
    static void apply(Measure context, ArrayList<Evaluator> entries, Style cell, int offset, int stride, boolean major, int spanCount, boolean fromEnd) {
        int n = entries.size();
        // There are three rows per entry (left gap, entry, right gap) and three columns for slots
        // 0 to 2.
        int[][] sizes = new int[3 * n][3];
        StyleValues[] blocks = new StyleValues[3 * n];
        for (int k = 0; k < n; k++) {
            Evaluator entry = entries.get(k);
            for (int slot = 0; slot <= 2; slot++) {
                sizes[3 * k][slot] = Evaluator.leftScoreFor(entry, slot, major);
                sizes[3 * k + 1][slot] = Evaluator.partialScoreFor(entry, slot, major);
                sizes[3 * k + 2][slot] = Evaluator.rightScoreFor(entry, slot, major);
            }
            // Only entry rows get the cell's store. Gap rows stay null.
            blocks[3 * k + 1] = cell.store;
        }
        int[] resolved = Support.resolve(sizes, blocks, null, 1, stride);
        int at = 0;
        for (int k = 0; k < n; k++) {
            // resolved is read in the same row order, so at runs through gap, entry, gap.
            at += resolved[3 * k];
            int size = resolved[3 * k + 1];
            Evaluator.setBestFor(entries.get(k), offset + (fromEnd ? stride - at - size : at), size, major);
            at += size + resolved[3 * k + 2];
        }
    }

    /** The largest size (slot side, gaps included) among entries placed in parallel. */
    static int measureStart(ArrayList<Evaluator> entries, int side, boolean major) {
        int max = 0;
        for (int k = 0; k < entries.size(); k++) {
            // Parallel entries share the space, so the largest total is the size.
            max = Math.max(max, Evaluator.totalScoreFor(entries.get(k), side, major));
        }
        return max;
    }

    /** The sum of the sizes (slot side, gaps included) of entries placed in series. */
    static int measureEnd(ArrayList<Evaluator> entries, int side, boolean major) {
        int sum = 0;
        for (int k = 0; k < entries.size(); k++) {
            // Series entries follow one another, so their totals add up.
            sum += Evaluator.totalScoreFor(entries.get(k), side, major);
        }
        return sum;
    }

    /** The most any entry reaches above its baseline and below it, at slot side. */
    static int[] measureSpan(ArrayList<Evaluator> entries, int side, boolean major) {
        int[] span = new int[2];
        for (int k = 0; k < entries.size(); k++) {
            int base = Evaluator.combinedScoreFor(entries.get(k), side);
            span[0] = Math.max(span[0], base);
            // The part below the baseline is the size minus the ascent.
            span[1] = Math.max(span[1], Evaluator.partialScoreFor(entries.get(k), side, major) - base);
        }
        return span;
    }

    /**
     * The grow weights of rows start..start+count-1, where rows alternate gap and cell (row 2i+1 is
     * cells[i]): a cell's own scale, else defaults[i]; gaps get null.
     */
    static Float[] sizes(Style[] cells, Float[] defaults, int start, int count) {
        Float[] weights = new Float[count];
        for (int k = 0; k < count; k++) {
            int row = start + k;
            // Odd rows are cells, so row 5 reads cells[2]. Even rows are gaps and stay null.
            if (row % 2 == 1) {
                Style cell = (Style) Support.at(cells, row >> 1);
                // A cell's own scale takes precedence over the default.
                weights[k] = cell != null && cell.getScale() != null ? cell.getScale() : (Float) Support.at(defaults, row >> 1);
            }
        }
        return weights;
    }
}
