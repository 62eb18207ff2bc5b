package app.layout;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Array access and the sharing of space among rows.
 */
final class Support {
    /** The item at index, or null when the array is null or the index out of range. */
    static Object at(Object[] array, int index) {
        return array != null && index >= 0 && index < array.length ? array[index] : null;
    }

    /**
     * Sizes the rows to fill available. Each row starts at sizes[i][start] and, when there is room,
     * grows toward its maximum (slot 2), else shrinks toward its minimum (slot 0). Rows of higher
     * priority move first, in proportion to their weights. A row with no block keeps its size; a
     * block without a grow weight takes the one in weights.
     */
    static int[] resolve(int[][] sizes, StyleValues[] blocks, Float[] weights, int start, int available) {
        int[] result = new int[sizes.length];
        int left = available;
        for (int i = 0; i < sizes.length; i++) {
            // Rows start at their base sizes. left is the space still to hand out, and it is
            // negative when the base sizes overflow available.
            left -= result[i] = sizes[i][start];
        }
        // The direction is chosen once. With an exact fit left is 0, so the outer loop never runs.
        boolean grow = left > 0;
        // These are the distinct priorities, highest first. Rows of equal priority share each
        // round.
        TreeSet priorities = new TreeSet(Collections.reverseOrder());
        for (int i = 0; i < sizes.length; i++) {
            if (blocks[i] != null) {
                priorities.add(Integer.valueOf(grow ? blocks[i].offset : blocks[i].count));
            }
        }
        for (Iterator it = priorities.iterator(); it.hasNext() && left != 0;) {
            int priority = ((Integer) it.next()).intValue();
            boolean moved = true;
            // This repeats at one priority until the space is used or no row moved. A share a row
            // could not take because it hit its limit goes to the others in the next round.
            while (left != 0 && moved) {
                moved = false;
                float sum = 0;
                float[] weight = new float[sizes.length];
                for (int i = 0; i < sizes.length; i++) {
                    StyleValues block = blocks[i];
                    // Rows already at their limit are skipped: the maximum when growing, the
                    // minimum when shrinking.
                    if (block == null || (grow ? block.offset : block.count) != priority || result[i] == sizes[i][grow ? 2 : 0]) {
                        continue;
                    }
                    Float w = grow ? (block.scale != null ? block.scale : (Float) at(weights, i)) : block.ratio;
                    weight[i] = w == null ? 0 : w.floatValue();
                    sum += weight[i];
                }
                // Every step of a round is cut from left as it stood at the round's start.
                // Example: left 10 and weights 1 and 3 give steps 2 and 7. The last 1 goes to the
                // first row in the next round.
                int share = left;
                for (int i = 0; i < sizes.length && left != 0 && sum > 0; i++) {
                    if (weight[i] <= 0) {
                        continue;
                    }
                    int step = (int) (share * weight[i] / sum);
                    if (step == 0) {
                        // A step rounded down to zero would stall the loop, so the row moves by at
                        // least one pixel.
                        step = grow ? 1 : -1;
                    }
                    // A step never takes more than what is left, so the total never overshoots
                    // available.
                    step = grow ? Math.min(step, left) : Math.max(step, left);
                    int size = grow ? Math.min(result[i] + step, sizes[i][2]) : Math.max(result[i] + step, sizes[i][0]);
                    moved |= size != result[i];
                    left -= size - result[i];
                    result[i] = size;
                }
            }
        }
        return result;
    }
}
