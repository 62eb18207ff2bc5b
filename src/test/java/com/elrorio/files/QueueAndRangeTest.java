/*
 * Checks that MessageQueue returns items in first-in-first-out order, gives null when empty, and
 * is emptied by drainAll. Also checks that LongRange trims one value from either end.
 */
package com.elrorio.files;

import static org.junit.Assert.*;

import java.util.Enumeration;
import org.junit.Test;

public class QueueAndRangeTest {
    @Test
    public void messageQueueIsFirstInFirstOut() {
        MessageQueue q = new MessageQueue();
        assertNull(q.dequeue());
        q.enqueue("a");
        q.enqueue("b");
        q.enqueue("c");
        assertEquals("a", q.dequeue());
        Enumeration rest = q.drainAll();
        assertEquals("b", rest.nextElement());
        assertEquals("c", rest.nextElement());
        assertFalse(rest.hasMoreElements());
        assertNull(q.dequeue());
    }

    @Test
    public void longRangeShrinksFromBothEnds() {
        LongRange r = new LongRange(10, 20);
        // takeStart returns 10 and moves the start to 11; takeEnd returns 20 and moves the end to
        // 19. The trimmed range then equals and hashes like a new LongRange(11, 19).
        assertEquals(10, r.takeStart());
        assertEquals(11, r.getStart());
        assertEquals(20, r.takeEnd());
        assertEquals(19, r.getEnd());
        assertEquals(new LongRange(11, 19), r);
        assertEquals(new LongRange(11, 19).hashCode(), r.hashCode());
        assertFalse(r.equals(new LongRange(11, 20)));
    }
}
