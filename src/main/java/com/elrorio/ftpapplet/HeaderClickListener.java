/*
 * Sorts a SortableTableModel when a header cell of its JTable is clicked, using ColumnSorter to
 * flip that column's order. setTable and setSorter must both be called before the first click.
 */
package com.elrorio.ftpapplet;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Sorts the table by the column whose header is clicked; each click turns the order.
 */
public class HeaderClickListener extends MouseAdapter {
	private SortableTableModel model;
	private JTable table;
	private ColumnSorter sorter;

	public HeaderClickListener(SortableTableModel model) {
		this.model = model;
	}

	public void setTable(JTable table) {
		this.table = table;
	}

	public void setSorter(ColumnSorter sorter) {
		this.sorter = sorter;
	}

	public void mouseClicked(MouseEvent e) {
		// The click's x position gives a view column, which is mapped to the model's index; a
		// click past the last column gives -1 and is ignored.
		int column = table.convertColumnIndexToModel(table.getColumnModel().getColumnIndexAtX(e.getX()));
		if (column < 0) {
			return;
		}
		sorter.toggleSortOrder(column);
		// The order is read back after the toggle, so the model follows whatever state
		// ColumnSorter now holds for the column.
		model.ascending = ((Integer) sorter.sortStates.get(new Integer(column))).intValue() == ColumnSorter.ASCENDING;
		model.sortMode = column;
		model.sortRows();
		model.fireTableDataChanged();
		table.getTableHeader().repaint();
	}
}
