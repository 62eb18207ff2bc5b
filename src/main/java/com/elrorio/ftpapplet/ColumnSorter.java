package com.elrorio.ftpapplet;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.table.TableCellRenderer;

public class ColumnSorter  
    extends 
        JLabel          implements TableCellRenderer 
{
    /**
     * sort indicator labels
     * 
     */
    JLabel upLabel;
    JLabel downLabel;

    /**
     * no sort mode
     * 
     */
    public static final int NONE = 0;
    /**
     * up sort mode
     * 
     */
    public static final int ASCENDING = 1;
    /**
     * down sort mode
     * 
     */
    public static final int DESCENDING = 2;
    /**
     * column sort state
     * 
     */
    java.util.Hashtable sortStates = new java.util.Hashtable();

    /** Class constructor.
     */
    public ColumnSorter() {
        super();

        setHorizontalTextPosition(SwingConstants.LEFT);
        setBorder(new BevelBorder( 0));

        EtchedBorder etchedBorder = new EtchedBorder(EtchedBorder.LOWERED);

        upLabel = new JLabel();
        upLabel.setBorder(etchedBorder);
        upLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        upLabel.setIcon(new TriangleIcon(1));

        downLabel = new JLabel();
        downLabel.setBorder(etchedBorder);
        downLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        downLabel.setIcon(new TriangleIcon(0));
    }

    /** Implementation of the TableCellRenderer interface.
     * 
     * @param table JTable
     * @param value Object
     * @param isSelected boolean
     * @param hasFocus boolean
     * @param row int
     * @param column int
     * @return Component
     */
    public Component getTableCellRendererComponent(
        JTable table, Object value, boolean isSelected, boolean hasFocus,
        int row, int column) 
    {
        JLabel label = this;
        Object obj = sortStates.get(new Integer(column));
        // an unsorted column is rendered by this label itself
        if (obj != null) {
            if (((Integer) obj).intValue() == ASCENDING) {
                label = downLabel;
            } else {
                label = upLabel;
            }
        }

        label.setText(
            (value == null) ? "" : value.toString()
        );                    

        alignLabel(table, column, label);

        return label;
    }

    /** Toggles sort order for column 'column': unsorted or DESCENDING -> ASCENDING,
     * ASCENDING -> DESCENDING. The states of all other columns are cleared.
     * 
     * @param column int
     */
    public void toggleSortOrder(int column) {
        if (column < 0) {
            return;
        }
        Object sortState = null;
        Integer newOrder = null;
        sortState = sortStates.get(new Integer(column));
        newOrder = (sortState == null) ? new Integer(ASCENDING) :
                   (
                       ((Integer) sortState).intValue() == ASCENDING) ?
                       new Integer(DESCENDING) : new Integer(ASCENDING);

        sortStates.clear();
        sortStates.put(new Integer(column), newOrder);
    }

    private void alignLabel(JTable table, int column, Object label) {
        if(column == 0)  {((JLabel) label).setHorizontalAlignment(LEFT);return;}
        if(column == 1)  {((JLabel) label).setHorizontalAlignment(LEFT);return;}
        if(column == 2)  {((JLabel) label).setHorizontalAlignment(RIGHT);return;}
           
          
        ((JLabel) label).setHorizontalAlignment(CENTER);
    }

}
