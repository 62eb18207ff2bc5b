package app.node;

/**
 * A named message with a subject and a body.
 */
public class Message implements Attachment {
    /**
     * The fields are package-private and start as null.
     */
    String name;
    String subject;
    String body;
}
