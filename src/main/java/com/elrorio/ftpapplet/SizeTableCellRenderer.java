package com.elrorio.ftpapplet;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the size column, right aligned.
 */
public class SizeTableCellRenderer extends DefaultTableCellRenderer {
	public SizeTableCellRenderer() {
		// Right alignment lines up the digits of sizes of differing length.
		setHorizontalAlignment(SwingConstants.RIGHT);
	}
}
