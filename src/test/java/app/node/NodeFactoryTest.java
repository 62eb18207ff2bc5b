/*
 * Exercises NodeFactory's builders for nodes, jobs, messages, responses, pairs and records, and
 * its helpers that link these objects together by appending to a node's jobs, attachments and
 * values lists or to a response's attachments.
 */
package app.node;

import static org.junit.Assert.*;

import org.junit.Test;

public class NodeFactoryTest {
    private final NodeFactory factory = new NodeFactory();

    @Test
    public void buildsNodesJobsAndResponses() {
        Node node = factory.newNodeWithValue("n", "v");
        assertEquals("n", node.name);
        // newNodeWithValue stores its second argument as the value text and gives the value an
        // empty type.
        assertEquals("", node.value.type);
        assertEquals("v", node.value.value);
        Job job = factory.newJobWithCount("j", "text", 3, null);
        // With null as its last argument, newJobWithCount keeps the shared NodeValue.EMPTY
        // instance instead of creating a new value.
        assertSame(NodeValue.EMPTY, job.value);
        assertEquals(3, job.count);
        factory.attachJob(node, job);
        assertSame(job, node.jobs.get(0));

        Message message = factory.newMessageWithText("m", "body");
        assertNull(message.subject);
        // The response lists the message first and the node second, which is the reverse of the
        // argument order.
        Response response = factory.newResponse(node, message, "r");
        assertEquals("r", response.text);
        assertSame(message, response.attachments.get(0));
        assertSame(node, response.attachments.get(1));
        // A null argument gives a response with an empty attachments list, not a null one.
        assertTrue(factory.newResponseOf(null).attachments.isEmpty());
    }

    @Test
    public void attachesToNodesAndAddsValues() {
        Node node = factory.newNodeNamed("n");
        Message message = factory.newEmptyMessage("m");
        factory.attach(node, message);
        assertSame(message, node.attachments.get(0));
        // The values list stays null until the first addValue call creates it; EMPTY is then
        // stored like any other value, so two calls give a size of 2.
        assertNull(node.values);
        factory.addValue(node, NodeValue.of("t", "1"));
        factory.addValue(node, NodeValue.EMPTY);
        assertEquals(2, node.values.size());
        // A null type gives the shared EMPTY value, just as a null value does for jobs.
        assertSame(NodeValue.EMPTY, factory.newNodeWithType("x", null).value);
        assertEquals("text", factory.newPair("p", "text").text);
        assertEquals("r", factory.newRecord("r").name);
    }
}
