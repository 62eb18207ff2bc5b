package com.elrorio.ftpapplet;

import javax.swing.JPanel;

/**
 * A listing panel read by DataTableModel and switched by ModeSwitchListener; nothing in the
 * window creates it.
 */
class FileListPanel extends JPanel {
	int mode;
	/**
	 * Starts empty, so a table model reading it sees no columns and no rows.
	 */
	private Object[] columnNames = {};
	private Object[][] rows = {};

	static Object[] getColumnNames(FileListPanel p) {
		return p.columnNames;
	}

	static Object[][] getRows(FileListPanel p) {
		return p.rows;
	}

	static FileListPanel getView(FileListPanel p) {
		return p;
	}

	/**
	 * Only repaints the panel; no data is reloaded.
	 */
	static void updateView(FileListPanel p) {
		p.repaint();
	}
}
