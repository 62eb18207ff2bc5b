package app.node;

/**
 * Builds nodes and the objects related to them.
 */
public interface NodeBuilder {
}
