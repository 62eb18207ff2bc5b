package com.sun.java.swing.plaf.windows;

/**
 * Stand-in for the JDK's Windows look and feel class, which only Windows builds of
 * the JDK carry. It holds the one member the program calls: whether menu mnemonics
 * stay hidden until the Alt key is pressed. No other look and feel reads it, so on
 * this platform mnemonics are shown as Swing always shows them.
 */
public class WindowsLookAndFeel {

	/**
	 * Does nothing; the JDK class stores the flag.
	 */
	public static void setMnemonicHidden(boolean hide) {
	}
}
