/*
 * Event object naming a source, a tag and a name, with no error attached; the values are fixed at
 * construction and read back through getters.
 */
package com.elrorio.inet.client;

import java.util.EventObject;

public class MessageEvent extends EventObject {
    /**
     * Mirrors the source given to super so that getSource returns it directly.
     */
    private Object source;
    private Object tag;
    private String name;

    public MessageEvent(Object source, Object tag, String name) {
        super(source);
        this.source = source;
        this.tag = tag;
        this.name = name;
    }

    @Override
    public Object getSource() {
        return source;
    }

    public Object getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }
}
