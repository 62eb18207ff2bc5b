package app.node;

/**
 * A typed value held by a Node or a Job.
 */
public class NodeValue {
    /**
     * EMPTY holds a null type and a null value.
     */
    public static final NodeValue EMPTY = new NodeValue(null, null);

    final String type;
    final String value;

    /**
     * Instances come only from of or EMPTY. of makes a new one on every call, even for the same
     * type and value.
     */
    private NodeValue(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public static NodeValue of(String type, String value) {
        return new NodeValue(type, value);
    }
}
