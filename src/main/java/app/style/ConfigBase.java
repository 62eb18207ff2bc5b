package app.style;

/**
 * The grid layout under the name its callers use; see {@link app.style.LayoutBuilder}.
 */
public class ConfigBase extends LayoutBuilder {

    public ConfigBase(int[] cols, int[] rows) {
        // This behaves exactly as LayoutBuilder; only the name differs.
        super(cols, rows);
    }
}
