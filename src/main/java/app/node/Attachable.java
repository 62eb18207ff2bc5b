package app.node;

/**
 * Something that holds attachments.
 */
public interface Attachable {
}
