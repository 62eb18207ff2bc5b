package app.style;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Hashtable;

/**
 * Grid layout whose cells are given by column and row sizes: a positive size is
 * fixed pixels, 0 is the preferred size of the cell's components, -n is the size of
 * column (row) n. Arrays grow as components are added further out. Cells are
 * numbered from 1; the constraint is a {@link StyleBuilder} (first = column,
 * second = row, scaleX/scaleY = column/row span). Extra space goes to the columns
 * and rows given a weight.
 */
public class LayoutBuilder implements LayoutManager2 {

    private int[] cols;
    private int[] rows;
    private Hashtable colWeights = new Hashtable();
    private Hashtable rowWeights = new Hashtable();
    private Hashtable constraints = new Hashtable();

    public LayoutBuilder(int[] cols, int[] rows) {
        // The arrays are kept as given, so later changes by the caller show in the next layout.
        this.cols = cols;
        this.rows = rows;
    }

    /** Weight of a column in the share of extra width. */
    public void setGap(int col, int weight) {
        // Keys are 1-based column numbers, matching the cells.
        colWeights.put(new Integer(col), new Integer(weight));
    }

    public void setCellFill(int col, int weight) {
        setGap(col, weight);
    }

    /** Weight of a row in the share of extra height. */
    public void setSpan(int row, int weight) {
        rowWeights.put(new Integer(row), new Integer(weight));
    }

    public void addLayoutComponent(Component comp, Object constraint) {
        // A constraint that is not a StyleBuilder throws ClassCastException.
        constraints.put(comp, new StyleBuilder((StyleBuilder) constraint));
    }

    /**
     * A component added without a StyleBuilder gets no cell and is never placed.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    public Dimension preferredLayoutSize(Container parent) {
        // A space of 0 shares nothing, so index 0 holds the natural total.
        int[] w = sizes(parent, true, 0);
        int[] h = sizes(parent, false, 0);
        Insets in = parent.getInsets();
        return new Dimension(w[0] + in.left + in.right, h[0] + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container parent) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container parent) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container parent) {
        return 0.5f;
    }

    public void invalidateLayout(Container parent) {
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int[] w = sizes(parent, true, parent.getWidth() - in.left - in.right);
        int[] h = sizes(parent, false, parent.getHeight() - in.top - in.bottom);
        Component[] comps = parent.getComponents();
        for (int i = 0; i < comps.length; i++) {
            StyleBuilder s = (StyleBuilder) constraints.get(comps[i]);
            if (s == null) {
                continue;
            }
            // x is the sum of the columns before first, and the width is the sum over the span.
            // Example: first 2 and scaleX 2 with columns of 10, 20 and 30 give x 10 and width 50.
            comps[i].setBounds(in.left + sum(w, 1, s.first - 1), in.top + sum(h, 1, s.second - 1),
                    sum(w, s.first, s.first + s.scaleX - 1), sum(h, s.second, s.second + s.scaleY - 1));
        }
    }

    private static int sum(int[] a, int from, int to) {
        int total = 0;
        // Index 0 holds the total and is never summed. Indexes past the end of the array count as
        // 0.
        for (int i = Math.max(from, 1); i <= to && i < a.length; i++) {
            total += a[i];
        }
        return total;
    }

    /**
     * Sizes of the columns (or rows) at index 1..n; index 0 holds the total. With
     * space > 0 the difference to the total is shared among the weighted cells.
     */
    private int[] sizes(Container parent, boolean horizontal, int space) {
        int[] spec = horizontal ? cols : rows;
        Hashtable weights = horizontal ? colWeights : rowWeights;
        Component[] comps = parent.getComponents();
        int n = spec.length;
        for (int i = 0; i < comps.length; i++) {
            StyleBuilder s = (StyleBuilder) constraints.get(comps[i]);
            if (s != null) {
                // The count grows to cover the farthest span.
                n = Math.max(n, horizontal ? s.first + s.scaleX - 1 : s.second + s.scaleY - 1);
            }
        }
        int[] size = new int[n + 1];
        for (int i = 0; i < comps.length; i++) {
            StyleBuilder s = (StyleBuilder) constraints.get(comps[i]);
            // Hidden or spanning components do not set cell sizes.
            if (s == null || !comps[i].isVisible() || (horizontal ? s.scaleX : s.scaleY) != 1) {
                continue;
            }
            Dimension d = comps[i].getPreferredSize();
            int cell = horizontal ? s.first : s.second;
            size[cell] = Math.max(size[cell], horizontal ? d.width : d.height);
        }
        for (int i = 1; i <= n; i++) {
            // spec is 0-based while cells are 1-based. A positive entry replaces the preferred
            // size.
            if (i <= spec.length && spec[i - 1] > 0) {
                size[i] = spec[i - 1];
            }
        }
        // This repeats n times so that chains of references settle. Each linked pair is raised to
        // the larger of its two sizes.
        for (int pass = 0; pass < n; pass++) {
            for (int i = 1; i <= spec.length; i++) {
                int ref = -spec[i - 1];
                if (ref > 0 && ref <= n) {
                    size[i] = size[ref] = Math.max(size[i], size[ref]);
                }
            }
        }
        size[0] = sum(size, 1, n);
        int totalWeight = 0;
        for (int i = 1; i <= n; i++) {
            totalWeight += weight(weights, i);
        }
        // Sharing happens only with space and some weight. extra may be negative and shrink the
        // weighted cells.
        if (space > 0 && totalWeight > 0) {
            int extra = space - size[0];
            for (int i = 1; i <= n; i++) {
                // Integer division rounds each share toward zero, and index 0 keeps the total from
                // before sharing. Example: extra 10 and weights 1 and 2 give 3 and 6.
                size[i] = Math.max(0, size[i] + extra * weight(weights, i) / totalWeight);
            }
        }
        return size;
    }

    private static int weight(Hashtable weights, int i) {
        Integer w = (Integer) weights.get(new Integer(i));
        // An unweighted cell keeps its size.
        return w == null ? 0 : w.intValue();
    }
}
