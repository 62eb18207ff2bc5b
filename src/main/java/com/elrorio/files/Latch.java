package com.elrorio.files;

/**
 * A boolean latch: set means held (closed), not set means open. awaitOpen waits while the latch
 * is open (until it is set), awaitClosed while it is closed (until it is open again). Waiters are
 * woken through notifyAll() on the latch itself whenever its state changes.
 */
public class Latch {
    /**
     * The state that reset() returns to.
     */
    private final boolean initial;
    private boolean set;

    public Latch(boolean set) {
        this.initial = set;
        this.set = set;
    }

    public synchronized boolean isSet() {
        return set;
    }

    public synchronized void set(boolean set) {
        this.set = set;
        notifyAll();
    }

    public synchronized boolean isOpen() {
        return !set;
    }

    /**
     * Same as set(false), so it wakes threads in awaitClosed.
     */
    public void open() {
        set(false);
    }

    public void reset() {
        set(initial);
    }

    public synchronized boolean awaitOpen(long timeoutMs) {
        return await(true, timeoutMs);
    }

    public synchronized boolean awaitClosed(long timeoutMs) {
        return await(false, timeoutMs);
    }

    /**
     * Runs with the monitor held by awaitOpen or awaitClosed, as wait() requires.
     */
    private boolean await(boolean state, long timeoutMs) {
        // The deadline is fixed up front, so wakeups for other changes do not lengthen the total
        // wait.
        long until = System.currentTimeMillis() + timeoutMs;
        long left = timeoutMs;
        // A timeout of 0 or less never waits and only reports the current state; unlike
        // Object.wait, 0 does not mean forever.
        while (set != state && left > 0) {
            try {
                wait(left);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns the state as it stands, which may be
                // false.
                Thread.currentThread().interrupt();
                break;
            }
            left = until - System.currentTimeMillis();
        }
        // Checked again rather than inferred from how the loop ended, so a change at the deadline
        // still counts.
        return set == state;
    }
}
