package app.node;

/**
 * A named job with a text, a count and a value.
 */
public class Job {
    String name;
    String text;
    int count;
    /**
     * value starts as null, not NodeValue.EMPTY.
     */
    NodeValue value;
}
