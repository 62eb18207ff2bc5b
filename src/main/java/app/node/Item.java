package app.node;

/**
 * A named item with a label and a value.
 */
public class Item {
    /**
     * The fields are package-private, so only code in app.node reaches them directly.
     */
    String name;
    String label;
    String value;
}
