/*
 * Table cell renderer that shows cell values as centred, plain-font text produced by one date
 * formatter; null cells render as blank text.
 */
package com.elrorio.ftpapplet;

import java.awt.Component;
import java.awt.Font;
import java.text.SimpleDateFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class DateCellRenderer extends DefaultTableCellRenderer {

    /**
     * Each renderer instance owns its own formatter, built from the static pattern, which is
     * already set during class initialisation before any instance exists.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern);

    private static final String datePattern = decode("");

    public DateCellRenderer() {
        // Derives a non-bold copy of the inherited font once, so every cell this renderer paints
        // uses the plain style.
        setFont(getFont().deriveFont(Font.PLAIN));
    }

    @Override
    public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {
        // The super call applies the selection and focus colours and border for this cell; only
        // the text and alignment are replaced afterwards.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setText(value != null ? dateFormat.format(value) : "");
        setHorizontalAlignment(SwingConstants.CENTER);
        // The same component is returned for every cell, as DefaultTableCellRenderer does, so each
        // call fully resets its text.
        return this;
    }

    // Strings are stored XOR-masked with a five-value repeating key.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends on position modulo 5; for example, index 7 gives 7 % 5 = 2 and uses
            // the third key value.
            switch (i % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 70;
                    break;
                case 3:
                    key = 43;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

}
