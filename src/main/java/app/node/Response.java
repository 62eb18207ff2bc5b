package app.node;

import java.util.ArrayList;
import java.util.List;

/**
 * A response text with its attachments.
 */
public class Response implements Attachable {
    String text;
    /**
     * The list starts empty, never null.
     */
    List attachments = new ArrayList();
}
