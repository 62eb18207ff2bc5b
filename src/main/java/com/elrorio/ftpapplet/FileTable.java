/*
 * A JTable tied to a FileBrowserPanel. It stretches to fill its viewport only when the viewport is
 * wider than the table's preferred width; otherwise it keeps its preferred width and can scroll
 * sideways. It picks cell renderers by column identifier: the panel's two renderers go to the
 * columns whose identifiers match the panel's first and second column ids, and every other column
 * uses the default lookup.
 */
package com.elrorio.ftpapplet;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Table that only tracks the viewport width when the viewport is wider than the table,
 * and uses the panel's own renderers for two of its columns.
 */

class FileTable extends JTable {
	final FileBrowserPanel fileListPanel;

	FileTable(FileBrowserPanel fileListPanel, TableModel model) {
		super(model);
		this.fileListPanel = fileListPanel;
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		int autoResizeMode = this.autoResizeMode;
		// Example: a table with preferred width 400 in a 600-wide viewport tracks the viewport, so
		// its columns grow. In a 300-wide viewport it stays at 400. With auto-resize off it never
		// tracks.
		return autoResizeMode != AUTO_RESIZE_OFF &&
			(getParent() instanceof JViewport) &&
			(((JViewport)getParent()).getWidth() > getPreferredSize().width);
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		// The column index is resolved through the table the panel reports, not through this table
		// directly.
		TableColumn tableColumn = FileBrowserPanel.getTable(fileListPanel).getColumnModel().getColumn(column);
		Object columnIdentifier = tableColumn.getIdentifier();
		// A column with no identifier goes straight to the default renderer, so toString is never
		// called on null.
		if (columnIdentifier == null) {
			return super.getCellRenderer(row, column);
		}
		// Identifiers are compared by their string form. If both ids are equal, the first renderer
		// wins.
		if (columnIdentifier.toString().equals(FileBrowserPanel.getFirstColumnId(fileListPanel))) {
			return FileBrowserPanel.getFirstColumnRenderer(fileListPanel);
		}
		if (columnIdentifier.toString().equals(FileBrowserPanel.getSecondColumnId(fileListPanel))) {
			return FileBrowserPanel.getSecondColumnRenderer(fileListPanel);
		}
		return super.getCellRenderer(row, column);
	}
}
