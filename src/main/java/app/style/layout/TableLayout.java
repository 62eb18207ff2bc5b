package app.style.layout;

import app.style.LayoutBuilder;

/**
 * The grid layout under the name its callers use; see {@link app.style.LayoutBuilder}.
 */
public class TableLayout extends LayoutBuilder {

    public TableLayout(int[] cols, int[] rows) {
        // Passes the column and row arrays on unchanged, so this behaves exactly like
        // LayoutBuilder.
        super(cols, rows);
    }
}
