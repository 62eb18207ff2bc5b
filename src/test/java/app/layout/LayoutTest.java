package app.layout;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.awt.Rectangle;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * Every test lays out a button and a text field in a panel with no layout manager, both wrapped on
 * one shared Grid.
 */
public class LayoutTest {
    private final JPanel panel = new JPanel(null);
    private final JButton button = new JButton("One");
    private final JTextField field = new JTextField(5);
    private final Grid grid = new Grid();
    private final Evaluator first = entry(button);
    private final Evaluator second = entry(field);

    /**
     * Adds the component to the shared panel before wrapping it, so the bounds set by the layout
     * land on a child of that panel.
     */
    private Evaluator entry(java.awt.Component c) {
        panel.add(c);
        return new Evaluator(new Element(c), grid, 0, null, null, null);
    }

    /**
     * Mode 0 places the entries in series and mode 1 in parallel, as the two tests below rely on.
     */
    private SegmentBuilder segment(int mode) {
        // the two entries side by side, with the default gap between them
        Evaluator.computeBoundsFor(first, null, null, new Element(field), grid, null, true, false);
        Evaluator.computeBoundsFor(second, new Element(button), grid, null, null, null, true, false);
        SegmentBuilder s = new SegmentBuilder("s", 1, mode, true, false, null);
        SegmentBuilder.addEntry(s, first);
        SegmentBuilder.addEntry(s, second);
        return s;
    }

    @Test
    public void sizesEntriesInSeriesAndAppliesBounds() {
        int b = button.getPreferredSize().width;
        int f = field.getPreferredSize().width;
        SegmentBuilder s = segment(0);
        int[] metrics = SegmentBuilder.getMetrics(s);
        // The series size is both preferred widths plus the 8-pixel gap. A second getMetrics call
        // returns the same array.
        assertEquals(b + f + 8, metrics[1]);
        assertSame(metrics, SegmentBuilder.getMetrics(s));
        Style cell = new Style();
        cell.setScale(Float.valueOf(1));
        // A size of b + f + 108 from origin 10 leaves 100 pixels beyond the two widths and the
        // 8-pixel gap.
        SegmentBuilder.fill(s, cell, 10, b + f + 108, 1);
        assertEquals(10, Evaluator.primaryOf(first));
        assertEquals(b, Evaluator.primaryIndexOf(first));
        assertEquals(10 + b + 8, Evaluator.primaryOf(second));
        // the field grows into the free space, the button's maximum is its preferred width
        assertEquals(f + 100, Evaluator.primaryIndexOf(second));
        // The rectangle joins the x and width from fill with the y of 5 and the height of 30 given
        // here.
        Evaluator.setBestFor(first, 5, 30, false);
        Evaluator.isBestAtLimitFor(first, false);
        assertEquals(new Rectangle(10, 5, b, 30), button.getBounds());
    }

    @Test
    public void parallelEntriesShareTheSpaceAlignedByTheCell() {
        SegmentBuilder s = segment(1);
        int f = field.getPreferredSize().width;
        // The parallel size is the wider entry plus 4.
        assertEquals(Math.max(button.getPreferredSize().width, f) + 4, SegmentBuilder.getMetrics(s)[1]);
        Style cell = new Style();
        cell.setResult(SizeRule.NATURAL);
        // With NATURAL the field keeps its preferred width: (f + 104) - 4 - f = 100 pixels are
        // left, and half of them, 50, go before it.
        SegmentBuilder.fill(s, cell, 0, f + 104, 1);
        // the field starts after its left gap, centred in the rest
        assertEquals(4 + 50, Evaluator.primaryOf(second));
        // Once enabled, the field stretches over all f + 100 pixels after the 4-pixel gap.
        cell.setEnabled(true);
        SegmentBuilder.fill(s, cell, 0, f + 104, 1);
        assertEquals(f + 100, Evaluator.primaryIndexOf(second));
        assertEquals(4, Evaluator.primaryOf(second));
    }

    @Test
    public void rowsGrowByWeightAndShrinkToMinimum() {
        // Each row holds three sizes, ascending in rows 1 and 3; the size at index 1 starts at 50,
        // 5 and 40, which makes 95.
        int[][] rows = { { 0, 0, 0 }, { 20, 50, 200 }, { 5, 5, 5 }, { 30, 40, 100 }, { 0, 0, 0 } };
        Style a = new Style();
        Style b = new Style();
        a.setScale(Float.valueOf(1));
        b.setScale(Float.valueOf(3));
        // Only rows 1 and 3 carry a cell style, with weights 1 and 3; rows 0, 2 and 4 carry none.
        BlockTable table = new BlockTable(rows, new StyleValues[] { null, a.store, null, b.store, null }, null);
        Style[] cells = { a, b };
        // At 135 the 40 pixels above 95 split 1:3, so 10 and 30 go to rows 1 and 3, giving 60 and
        // 70.
        assertEquals(135, BlockTable.applyRows(table, cells, null, 135, 1, 3, 1, 1));
        assertEquals(Arrays.asList(60, 5, 70), Arrays.asList(rows[1][1], rows[2][1], rows[3][1]));
        // A size of 10 is below the minimum sum of 20 + 5 + 30, so the minimums are written and 55
        // is returned.
        assertEquals(55, BlockTable.applyRows(table, cells, null, 10, 1, 3, 0, 3));
        assertEquals(Arrays.asList(20, 5, 30), Arrays.asList(rows[1][0], rows[2][0], rows[3][0]));
        // a cell whose minimum is set by its own rule keeps its row at its preferred size
        a.setMode(new SizeSpec(new SizeRule(25, SizeRule.PIXELS), null, null, false));
        // Row 1 keeps the 60 written by the first call, and row 3 takes the remaining 130 - 60 - 5
        // = 65.
        assertEquals(130, BlockTable.applyRows(table, cells, null, 130, 1, 3, 0, 1));
        assertEquals(Arrays.asList(60, 5, 65), Arrays.asList(rows[1][0], rows[2][0], rows[3][0]));
    }

    @Test
    public void styleDefaultsValidationAndStorage() throws Exception {
        Style style = new Style();
        // A new Style resolves to COMPACT for true and to NATURAL for false.
        assertSame(SizeRule.COMPACT, style.resolveResult(true));
        assertSame(SizeRule.NATURAL, style.resolveResult(false));
        try {
            // A first rule of 9 above a third rule of 3 is refused with IllegalArgumentException.
            style.setMode(new SizeSpec(new SizeRule(9, SizeRule.PIXELS), null, new SizeRule(3, SizeRule.PIXELS), false));
            fail();
        } catch (IllegalArgumentException expected) {
        }
        SizeRule fixed = new SizeRule(50, SizeRule.PERCENT);
        style.setMode(new SizeSpec(fixed, fixed, fixed, true));
        style.setResult(SizeRule.FILL);
        style.setScale(Float.valueOf(2));
        style.setLabel("group");
        // Serialization must keep the result, scale, label, rules and lock; the 50 percent rule
        // computes 40 from 80.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(style);
        out.close();
        Style copy = (Style) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertSame(SizeRule.FILL, copy.getResult());
        assertEquals(Float.valueOf(2), copy.getScale());
        assertEquals("group", copy.getLabel());
        assertEquals(40, copy.getMode().getFixed().compute(80, null, null));
        assertTrue(copy.getMode().isLocked());
    }
}
