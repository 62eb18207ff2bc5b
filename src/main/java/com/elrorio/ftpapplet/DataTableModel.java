/*
 * Read-only Swing table model that fetches column names and row arrays from the owning
 * FileListPanel on every call. It keeps no copy, so the table always reflects whatever arrays the
 * panel currently returns.
 */
package com.elrorio.ftpapplet;

import javax.swing.table.AbstractTableModel;

class DataTableModel extends AbstractTableModel
{
    // MEMBER VARIABLES

    final FileListPanel owner;

    // CONSTRUCTORS

    DataTableModel(FileListPanel owner) {
        this.owner = owner;
    }

    // PUBLIC METHODS

    public String getColumnName(int col) {
       // Column headers come from the toString of each column-name entry.
       return FileListPanel.getColumnNames(owner)[col].toString();
    }

    // INTERFACE TableModel

    public int getRowCount() {
        return FileListPanel.getRows(owner).length;
    }

    public int getColumnCount() {
        return FileListPanel.getColumnNames(owner).length;
    }
    
    public Object getValueAt(int row, int col) {
        // Rows are indexed by column, so each row needs at least as many entries as there are
        // column names.
        return FileListPanel.getRows(owner)[row][col];
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    /**
     * Writes straight into the panel's row array and then notifies the table's listeners.
     */
    public void setValueAt(Object value, int row, int col) {
        FileListPanel.getRows(owner)[row][col] = value;
        fireTableCellUpdated(row, col);
    }
}
