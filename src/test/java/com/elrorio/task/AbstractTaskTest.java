package com.elrorio.task;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;

public class AbstractTaskTest {
    final List<String> log = new ArrayList<String>();

    class Job extends AbstractTask {
        final boolean fail;
        /**
         * A latch with count zero never blocks, so execute runs straight through unless a test
         * puts in a closed gate.
         */
        CountDownLatch gate = new CountDownLatch(0);

        Job(boolean fail) {
            super("job");
            this.fail = fail;
        }

        protected void onStart() { log.add("onStart"); }
        protected void execute() throws Exception {
            log.add("execute running=" + isRunning());
            gate.await();
            if (fail) throw new Exception("boom");
        }
        protected void onError(Throwable e) { log.add("onError " + e.getMessage()); }
        protected void onDone() { log.add("onDone"); }
    }

    TaskListener listener = new TaskListener() {
        public void taskStarted(AbstractTask t) { log.add("started"); }
        public void taskFailed(AbstractTask t, Throwable e) { log.add("failed " + e.getMessage()); }
        public void taskFinished(AbstractTask t) { log.add("finished running=" + t.isRunning()); }
    };

    @Test
    public void runsInOrderOnAnotherThread() throws Exception {
        Job job = new Job(false);
        job.setListener(listener);
        Thread t = new Thread(job);
        t.start();
        t.join();
        job.await();
        assertTrue(job.isDone());
        // onStart comes before the listener's started. isRunning is true inside execute and
        // already false when finished is reported.
        assertEquals("[onStart, started, execute running=true, onDone, finished running=false]", log.toString());
    }

    @Test
    public void waitsForRunningAndForTheEnd() throws Exception {
        Job job = new Job(false);
        job.gate = new CountDownLatch(1);
        // Before the thread starts, waitRunning times out and returns false.
        assertFalse(job.waitRunning(50));
        new Thread(job).start();
        assertTrue(job.waitRunning(2000));
        // The closed gate holds execute, so the task is running but not yet done.
        assertFalse(job.waitDone(50));
        job.gate.countDown();
        assertTrue(job.waitDone(2000));
        assertFalse(job.isRunning());
    }

    @Test
    public void failureIsReported() throws Exception {
        Job job = new Job(true);
        job.setListener(listener);
        // run works on the calling thread. A failure goes to onError, then to the listener, and
        // onDone and finished still follow.
        job.run();
        assertEquals("[onStart, started, execute running=true, onError boom, failed boom, onDone, finished running=false]",
                log.toString());
    }

    @Test
    public void cancelledTaskFailsAwait() {
        Job job = new Job(false);
        // A task cancelled before it runs makes await throw TaskException, and clearCancel resets
        // the flag.
        job.cancel();
        assertTrue(job.isCancelled());
        try {
            job.await();
            fail();
        } catch (TaskException expected) {
        }
        job.clearCancel();
        assertFalse(job.isCancelled());
    }
}
