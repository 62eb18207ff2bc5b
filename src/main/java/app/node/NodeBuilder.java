package app.node;

import java.util.Map;

/**
 * Builds nodes and the objects related to them.
 */
public interface NodeBuilder {
    Node newNodeWithType(String name, NodeValue value);
    Node newNodeNamed(String name);
    Node newNodeWithValue(String name, String value);
    Node newNodeWithTypeValue(String name, String type, String value);
    Job newJob(String name, String text, NodeValue value);
    Job newJobWithCount(String name, String text, int count, NodeValue value);
    Job newSimpleJob(String name, String text);
    Job newCountedJob(String name, String text, int count);
    Query newQuery(String text);
    Record newRecord(String name);
    ListNode newList(String name);
    Pair newMapEntry(String name, Map map);
    Pair newPair(String name, String text);
    Item newItem(String name);
    Item newNamedItem(String name, String value);
    Item newItemWithParts(String name, String label, String value);
    Message newMessage(String name, String subject, String body);
    Message newMessageWithText(String name, String text);
    Message newEmptyMessage(String name);
    Response newResponseOf(Node parent);
    Response newResponse(Node parent, Message message, String text);
    Response newResponseWith(Node amongst, Message topic);
    void attachJob(Node node, Job job);
    void addValue(Node node, NodeValue value);
    void attach(Attachable attachable, Attachment attachment);
}
