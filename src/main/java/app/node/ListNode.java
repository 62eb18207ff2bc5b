package app.node;

/**
 * A named list.
 */
public class ListNode {
    /**
     * The field is package-private and starts as null.
     */
    String name;
}
