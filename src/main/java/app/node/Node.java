package app.node;

import java.util.ArrayList;
import java.util.List;

/**
 * A named node with a value, jobs, further values and attachments.
 */
public class Node implements Attachable, Attachment {
    String name;
    NodeValue value;
    List jobs = new ArrayList();
    /**
     * values starts as null, unlike jobs and attachments, which start as empty lists.
     */
    List values;
    List attachments = new ArrayList();
}
