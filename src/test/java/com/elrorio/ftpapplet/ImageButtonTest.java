package com.elrorio.ftpapplet;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

import org.junit.Test;

/** The image button fires its action on a click inside it while it is enabled (needs a display). */
public class ImageButtonTest {

	@Test
	public void firesOnlyOnAnEnabledClickReleasedInside() {
		ImageIcon icon = new ImageIcon(new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB));
		ImageButton b = new ImageButton(icon, icon);
		int[] fired = { 0 };
		b.addActionListener(e -> fired[0]++);
		b.setEnabled(false);
		click(b, 5, 5);
		b.setEnabled(true);
		click(b, 50, 5);
		assertEquals(0, fired[0]);
		click(b, 5, 5);
		assertEquals(1, fired[0]);
	}

	/** Presses inside the button and releases at the point. */
	private static void click(ImageButton b, int x, int y) {
		b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
		b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false));
	}
}
