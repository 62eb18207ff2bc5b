/*
 * Builds the app's node-model objects (nodes, jobs, queries, records, lists, pairs, items,
 * messages and responses) by creating each one with its no-argument constructor and setting its
 * public fields. attach, addValue and attachJob wire these objects together. The static flag
 * Attachment.strict is read on every call, not cached. It decides whether node and job values get
 * filled in and whether addValue creates a missing list, so changing it changes the objects that
 * later calls produce.
 */
package app.node;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Supports the construction of nodes and related objects.
 * @see Node
 */
public class NodeFactory implements NodeBuilder {

    /* Node factories */

    public Node newNodeWithType(String name, NodeValue value) {
        // When Attachment.strict is true, this method assigns no value at all, so the node keeps
        // whatever Node's own initialization gives it; otherwise a null value is replaced by
        // NodeValue.EMPTY.
        Node node = new Node();
        node.name = name;
        if (Attachment.strict == false) {
            if (value == null) value = NodeValue.EMPTY;
            node.value = value;
        }
        return node;
    }

    public Node newNodeNamed(String name) {
        Node node = new Node();
        node.name = name;
        // Unlike newNodeWithType, this sets the EMPTY value whatever Attachment.strict says.
        node.value = NodeValue.EMPTY;
        return node;
    }

    public Node newNodeWithValue(String name, String value) {
        // Goes through newNodeWithType, so in strict mode the NodeValue built here is never
        // stored.
        return newNodeWithType(name, NodeValue.of("", value));
    }

    public Node newNodeWithTypeValue(String name, String type, String value) {
        return newNodeWithType(name, NodeValue.of(type, value));
    }

    /* Job factories */

    public Job newJob(String name, String text, NodeValue value) {
        // Follows the same strict rule as newNodeWithType: the value is stored only when strict is
        // false, and null becomes EMPTY.
        Job job = new Job();
        job.name = name;
        job.text = text;
        if (!Attachment.strict) {
            if (value==null) value=NodeValue.EMPTY;
            job.value = value;
        }
        return job;
    }

    public Job newJobWithCount(String name, String text, int count, NodeValue value) {
        Job job = new Job();
        job.name = name;
        job.count = count;
        job.text = text;
        if (!Attachment.strict) {
            if (value==null) value=NodeValue.EMPTY;
            job.value = value;
        }
        return job;
    }

    public Job newSimpleJob(String name, String text) {
        Job job = new Job();
        job.name = name;
        job.text = text;
        job.value = NodeValue.EMPTY;
        return job;
    }

    public Job newCountedJob(String name, String text, int count) {
        Job job = new Job();
        job.name = name;
        job.count = count;
        job.text = text;
        job.value = NodeValue.EMPTY;
        return job;
    }

    /* Query factories */

    public Query newQuery(String text) {
        Query query = new Query();
        query.text = text;
        return query;
    }

    /* Record factories */

    public Record newRecord(String name) {
        Record record = new Record();
        record.name = name;
        return record;
    }

    /* ListNode factories */

    public ListNode newList(String name) {
        ListNode list = new ListNode();
        list.name = name;
        return list;
    }

    /* Pair factories */

    public Pair newMapEntry(String name, Map map) {
        Pair pair = new Pair();
        pair.name = name;
        pair.setEntries(map);
        return pair;
    }

    public Pair newPair(String name, String text) {
        Pair pair = new Pair();
        pair.name = name;
        pair.setText(text);
        return pair;
    }

    /* Item factories */

    public Item newItem(String name) {
        Item item = new Item();
        item.name = name;
        return item;
    }

    public Item newNamedItem(String name, String value) {
        Item item = new Item();
        item.name = name;
        item.value = value;
        return item;
    }

    public Item newItemWithParts(String name, String label, String value) {
        Item item = new Item();
        item.name = name;
        item.label = label;
        item.value = value;
        return item;
    }

    /* Message factories */

    public Message newMessage(String name, String subject, String body) {
        Message message = new Message();
        message.name = name;
        message.subject = subject;
        message.body = body;
        return message;
    }

    public Message newMessageWithText(String name, String text) {
       return newMessage(name, null, text);
    }

    public Message newEmptyMessage(String name) {
        return newMessage(name, null, null);
    }

    /* Response factories */

    public Response newResponseOf(Node parent) {
        return newResponse(parent, null, null);
    }

    public Response newResponse(Node parent, Message message, String text) {
        Response resp = new Response();
        // The message is attached before the parent, so it comes first in the response's
        // attachment list; a null message or parent is skipped, and a null text leaves resp.text
        // untouched.
        if (message != null) {
            attach(resp, message);
        }
        if (parent != null) {
            attach(resp, parent);
        }
        if (text != null) {
            resp.text = text;
        }
        return resp;
    }

    public Response newResponseWith(Node amongst, Message topic) {
        return newResponse(amongst, topic, null);
    }

    /* Attachment factories */

    public void attachJob(Node node, Job job) {
        node.jobs.add(job);
    }

    public void addValue(Node node, NodeValue value) {
        // In non-strict mode a null list is replaced by a new one with initial capacity 5 before
        // adding; in strict mode the existing list is used as is.
        List values = node.values;
        if (!Attachment.strict) {
            if (values == null) {
                node.values = new ArrayList(5);
            }
            // Re-read after the possible replacement, since the local variable still holds the old
            // null.
            values = node.values;
        }
        values.add(value);
    }

    public void attach(Attachable attachable, Attachment attachment) {
        // Read once, so both checks see the same value. A Node gets the attachment in its own list
        // only in non-strict mode, where the inner test always returns; every other case,
        // including a Node in strict mode, goes through the Response cast.
        boolean strict = Attachment.strict;
        if (strict == false) {
            if (attachable instanceof Node) {
                ((Node) attachable).attachments.add(attachment);
                if (!strict) return;
            }
        }
        ((Response) attachable).attachments.add(attachment);
    }

}
