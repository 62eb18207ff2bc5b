/*
 * A one-shot countdown thread: run sleeps delay milliseconds, then sets the flag that isExpired
 * reports. setExpired(true) interrupts the sleep to end it early, and an interrupted sleep counts
 * as expiry just like a full one.
 */
package com.elrorio.inet.codec;

class DelayTimer extends Thread {
    private boolean expired;
    private int delay;

    DelayTimer(boolean expired, int delay) {
        this.expired = expired;
        this.delay = delay;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
        if (expired) {
            try {
                interrupt();
            } catch (Exception theException) {
            }
        }
    }

    public boolean isExpired() {
        return expired;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    @Override
    public void run() {
        try {
            sleep(delay);
            expired = true;
        } catch (InterruptedException e) {
            expired = true;
        }
    }
}
