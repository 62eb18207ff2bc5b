package com.elrorio.ftpapplet;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * The local table: the twin of FileTable (the remote table) for FileTablePanel. It only
 * tracks the viewport width when the viewport is wider than the table, and uses the
 * panel's own renderers for the size and date columns.
 */
class ColoredTable extends JTable {
	final FileTablePanel panel;

	ColoredTable(FileTablePanel panel, TableModel model) {
		super(model);
		this.panel = panel;
	}

	/**
	 * Tracks the viewport width only when the viewport is wider than the table's preferred width.
	 * Otherwise the table keeps its width and the scroll pane scrolls horizontally. With
	 * auto-resize off, it never tracks.
	 */
	public boolean getScrollableTracksViewportWidth() {
		return autoResizeMode != AUTO_RESIZE_OFF && (getParent() instanceof JViewport)
				&& (((JViewport) getParent()).getWidth() > getPreferredSize().width);
	}

	public TableCellRenderer getCellRenderer(int row, int column) {
		TableColumn tableColumn = FileTablePanel.tableOf(panel).getColumnModel().getColumn(column);
		Object id = tableColumn.getIdentifier();
		// A column without an identifier gets JTable's default renderer.
		if (id == null) {
			return super.getCellRenderer(row, column);
		}
		// Identifiers are compared as strings with the panel's header texts; an unmatched column
		// falls through to the default.
		if (id.toString().equals(FileTablePanel.messageOf(panel))) {
			return FileTablePanel.selectionHandlerOf(panel);
		}
		if (id.toString().equals(FileTablePanel.nameHeaderOf(panel))) {
			return FileTablePanel.sorterOf(panel);
		}
		return super.getCellRenderer(row, column);
	}
}
