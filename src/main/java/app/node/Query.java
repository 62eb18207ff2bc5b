package app.node;

/**
 * A query text.
 */
public class Query {
    /**
     * The field is package-private and starts as null.
     */
    String text;
}
