/*
 * Callbacks that AbstractTask.run invokes when a task starts, fails and finishes.
 */
package com.elrorio.task;

public interface TaskListener {
    void taskStarted(AbstractTask task);

    void taskFailed(AbstractTask task, Throwable throwable);

    void taskFinished(AbstractTask task);
}
