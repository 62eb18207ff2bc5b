package com.elrorio.ftpapplet;

import java.awt.Color;

/**
 * Reads a colour setting such as "#RRGGBB" or "0xRRGGBB"; null when there is none.
 */
public class ColorParser {
	/**
	 * Malformed text returns null; "#FF0000" gives red. A null string throws NullPointerException,
	 * which is not caught.
	 */
	public static Color parseColor(String s) {
		try {
			return Color.decode(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
