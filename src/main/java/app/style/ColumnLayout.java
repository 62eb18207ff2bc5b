package app.style;

/**
 * The grid layout under the name its callers use; see {@link app.style.LayoutBuilder}.
 */
public class ColumnLayout extends LayoutBuilder {

    public ColumnLayout(int[] cols, int[] rows) {
        // This behaves exactly as LayoutBuilder; only the name differs.
        super(cols, rows);
    }
}
