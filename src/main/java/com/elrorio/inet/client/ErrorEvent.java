/*
 * Event object that carries an exception together with a source, a tag and a name saying where it
 * arose; all four are fixed at construction and only read afterwards.
 */
package com.elrorio.inet.client;

import java.util.EventObject;

public class ErrorEvent extends EventObject {
    private Exception error;
    /**
     * Mirrors the source passed to super, which rejects a null source with
     * IllegalArgumentException; getSource returns this copy.
     */
    private Object source;
    private Object tag;
    private String name;

    public ErrorEvent(Object source, Object tag, String name, Exception error) {
        super(source);
        this.source = source;
        this.tag = tag;
        this.name = name;
        this.error = error;
    }

    public Exception getError() {
        return error;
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
