package app.fetch;

/**
 * Callback that receives a LongHolder.
 */
public interface Visitor {

    /**
     * Visits a value.
     *
     * @param value the holder being visited.
     */
    public void visit(LongHolder value);
}
