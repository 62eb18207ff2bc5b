package com.elrorio.task;

/**
 *
 * Encapsulates the execution logic.
 * <p>
 * Extend {@link AbstractTask}, implementing its
 * {@link AbstractTask#execute()} method, or implement this
 * interface directly.
 *
 *
 */
public interface Task extends Runnable {
    /**
     * Indicates whether the task is running.
     * 
     * @return true if the task is running
     */
    boolean isRunning();

    /**
     * Indicates whether the task has finished.
     * 
     * @return true if the task has finished
     */
    boolean isDone();

    /**
     * Cooperatively signals the task running thread to interrupt. The task
     * implementation MAY or MAY NOT periodically check for this signal using
     * {@link AbstractTask#isCancelled()}.
     */
    void cancel();
}
