package app.chunked;

import java.lang.ref.ReferenceQueue;

/**
 * The queue the pooled connections ({@link WeakSocketRef}) are registered with.
 */
public class ReferenceQueueHolder {

    /**
     * One queue, shared by every pooled connection of every pool.
     */
    private static final ReferenceQueue queue = new ReferenceQueue();

    public static ReferenceQueue getQueue() {
        return queue;
    }
}
