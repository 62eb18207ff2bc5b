package app.node;

/**
 * A named record.
 */
public class Record {
    /**
     * The field is package-private and starts as null.
     */
    String name;
}
