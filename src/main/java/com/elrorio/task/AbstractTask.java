/*
 * Base for runnable tasks that tracks running and cancel state in two Latch objects and reports
 * lifecycle events to one optional TaskListener. run sets runState and calls onStart, notifyStart
 * and execute. It routes any Throwable through logError, onError and notifyError, then always runs
 * onDone, clears runState and calls notifyFinish. Cancellation is cooperative: cancel only sets
 * cancelState, and execute must poll isCancelled. await blocks on runState's monitor until the
 * task is done or cancelled.
 */
package com.elrorio.task;

import com.elrorio.files.Checks;
import com.elrorio.files.Latch;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AbstractTask implements Task {
    private static final String[] STRINGS = { "".intern(), "".intern() };
    protected final String name;
    protected final Latch runState;
    protected final Latch cancelState;
    protected final Logger logger;
    /**
     * Volatile, so a listener set from another thread is seen by the next notification.
     */
    protected volatile TaskListener listener;

    protected AbstractTask(String threadName) {
        int flag = AbstractTask.debugFlag;
        this.name = threadName;
        this.runState = new Latch(false);
        this.cancelState = new Latch(false);
        this.logger = Logger.getLogger(STRINGS[0]);
        if (flag != 0)
            Checks.flag = !Checks.flag;
    }

    protected AbstractTask() {
        this("");
    }

    public String getName() {
        return name;
    }

    public TaskListener getListener() {
        return listener;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return runState.isSet();
    }

    public boolean waitRunning(long timeoutMs) {
        return runState.awaitOpen(timeoutMs);
    }

    public void resetState() {
        runState.reset();
    }

    /**
     * Reports runState.isOpen(), which run never changes; signalDone is the method here that opens
     * it.
     */
    public boolean isDone() {
        return runState.isOpen();
    }

    public boolean waitDone(long timeoutMs) {
        return runState.awaitClosed(timeoutMs);
    }

    public void signalDone() {
        runState.open();
    }

    /**
     * Waits at most 100 ms per pass and then rechecks, so it does not depend on a notify.
     * Interrupts are swallowed and the loop continues. If the task is both done and cancelled, the
     * cancel wins and TaskException is thrown.
     */
    public void await() throws TaskException {
        int flag = AbstractTask.debugFlag;
        synchronized (runState) {
            boolean cancelled;
            // Poll until the task is done or has been cancelled
            for (;;) {
                if (!isDone()) {
                    cancelled = isCancelled();
                    if (flag != 0)
                        break;
                    if (!cancelled) {
                        try {
                            runState.wait(100L);
                        } catch (Exception e1) {
                        }
                        continue;
                    }
                }
                cancelled = isCancelled();
                break;
            }
            if (cancelled)
                throw new TaskException();
        }
        if (Checks.flag) {
            flag++;
            AbstractTask.debugFlag = flag;
        }
    }

    /**
     * Only sets the flag. execute keeps running unless it polls isCancelled, and clearCancel
     * resets the flag for reuse.
     */
    public void cancel() {
        cancelState.set(true);
    }

    public boolean isCancelled() {
        return cancelState.isSet();
    }

    public void clearCancel() {
        cancelState.set(false);
    }

    @SuppressWarnings("UseSpecificCatch")
    public synchronized void run() {
        runState.set(true);
        try {
            onStart();
            notifyStart();
            execute();
        } catch (Throwable e) {
            logError(e);
            onError(e);
            notifyError(e);
        } finally {
            onDone();
            runState.set(false);
            notifyFinish();
        }
    }

    protected abstract void execute() throws Exception;

    protected void onStart() {
    }

    protected void onError(Throwable e) {
    }

    protected void onDone() {
    }

    protected void notifyStart() {
        {
            // Reads the volatile field once, so a concurrent setListener cannot swap it between
            // the null check and the call.
            TaskListener ref = listener;
            boolean forced = debugFlag != 0;
            if (forced || (ref != null)) {
                ref.taskStarted(this);
            }
        }
    }

    protected void notifyError(Throwable e) {
        {
            TaskListener ref = listener;
            boolean forced = debugFlag != 0;
            if (forced || (ref != null)) {
                ref.taskFailed(this, e);
            }
        }
    }

    protected void notifyFinish() {
        {
            TaskListener ref = listener;
            boolean forced = debugFlag != 0;
            if (forced || (ref != null)) {
                ref.taskFinished(this);
            }
        }
    }

    protected void logError(Throwable error) {
        Level level = Level.FINE;
        // FINE sits below the default INFO level, so these failures stay silent unless logging is
        // configured lower.
        if (debugFlag != 0 || logger.isLoggable(level)) {
            logger.log(level, STRINGS[1], error);
        }
    }

    public static int debugFlag = 0;
}
