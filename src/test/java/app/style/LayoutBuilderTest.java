/*
 * Lays out three labels with LayoutBuilder and StyleBuilder constraints and checks both the
 * panel's preferred size and the bounds the labels get after layout.
 */
package app.style;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

public class LayoutBuilderTest {

	private static JLabel label(int w, int h) {
		JLabel l = new JLabel();
		l.setPreferredSize(new Dimension(w, h));
		return l;
	}

	@Test
	public void fixedPreferredReferencedAndWeightedCells() {
		LayoutBuilder layout = new LayoutBuilder(new int[] { -3, 5, -1 }, new int[] {});
		layout.setSpan(2, 1);
		JPanel p = new JPanel(layout);
		StyleBuilder s = new StyleBuilder();
		JLabel a = label(40, 10), b = label(70, 20), c = label(30, 30);
		p.add(a, s.setFirstAndSecond2(1, 1));
		p.add(b, s.setFirstAndSecond2(1, 3));
		p.add(c, s.setFirstSecondScale2(2, 1, 3, 1));
		// Preferred width 145 is 70 + 5 + 70, where the first column takes the same 70 as b's
		// column and the middle column is a fixed 5; height 50 is the 20 of the first row plus c's
		// 30.
		assertEquals(new Dimension(145, 50), p.getPreferredSize());

		p.setSize(200, 100);
		p.doLayout();
		assertEquals(new Rectangle(0, 0, 70, 20), a.getBounds());
		assertEquals(new Rectangle(75, 0, 70, 20), b.getBounds());
		// At 200 by 100, widths stay at 145 instead of stretching, while c's row takes all the
		// height left after the 20-pixel first row: 100 − 20 = 80.
		assertEquals(new Rectangle(0, 20, 145, 80), c.getBounds());
	}
}
