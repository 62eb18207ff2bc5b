package app.node;

/**
 * Something that can be attached to a Node or a Response.
 */
public interface Attachment {
    /** Alternate control-flow switch; the normal paths run while it is false. */
    boolean strict = false;
}
