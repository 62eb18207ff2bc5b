package lib.layout.table;

import app.style.LayoutBuilder;

/**
 * The grid layout under the name its callers use; see {@link app.style.LayoutBuilder}.
 */
public class GridTableLayout extends LayoutBuilder {

    /**
     * Both arrays go unchanged to LayoutBuilder, and nothing else is added.
     */
    public GridTableLayout(int[] cols, int[] rows) {
        super(cols, rows);
    }
}
