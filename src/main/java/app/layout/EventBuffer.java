/*
 * Holds a list of evaluators that starts with at most one entry, together with a minimum, a
 * maximum, a required setting and a one-bit flag. Same-package code reads and updates all of these
 * through the static methods.
 */
package app.layout;

import java.util.ArrayList;

class EventBuffer {
    private final ArrayList<Evaluator> items = new ArrayList<Evaluator>(1);
    private boolean flagSet = false;
    private int minimum;
    private int maximum;
    private boolean required;

    /**
     * A single evaluator defaults to minimum 1, maximum 1 and required.
     */
    private EventBuffer(Evaluator object) {
        this(object, 1, 1, true);
    }

    private EventBuffer(int min, int max, boolean req) {
        this(null, min, max, req);
    }

    private EventBuffer(Evaluator object, int min, int max, boolean req) {
        if (object != null) {
            items.add(object);
        }
        minimum = min;
        maximum = max;
        required = req;
    }

    EventBuffer(Evaluator object, Marker marker) {
        this(object);
    }

    /**
     * Returns the live list, so anything added to it goes into the buffer.
     */
    static ArrayList getItems(EventBuffer buffer) {
        return buffer.items;
    }

    EventBuffer(int min, int max, boolean req, Marker marker) {
        this(min, max, req);
    }

    /**
     * Only bit 0 of bits matters: with the flag clear, bits 2 leaves it clear and bits 3 sets it.
     * Once set, it stays set.
     */
    static boolean orFlag(EventBuffer buffer, int bits) {
        byte combined = (byte) ((buffer.flagSet ? 1 : 0) | bits);
        buffer.flagSet = (combined & 1) != 0;
        return (combined & 1) != 0;
    }

    static boolean isFlagSet(EventBuffer buffer) {
        return buffer.flagSet;
    }

    static int getMinimum(EventBuffer buffer) {
        return buffer.minimum;
    }

    static int getMaximum(EventBuffer buffer) {
        return buffer.maximum;
    }

    static boolean isRequired(EventBuffer buffer) {
        return buffer.required;
    }

    EventBuffer(Evaluator object, int min, int max, boolean req, Marker marker) {
        this(object, min, max, req);
    }
}
