/*
 * Carries a source, a value and a name. It keeps its own reference to the source and returns it
 * from getSource instead of the inherited field.
 */
package com.elrorio.inet.client;

import java.util.EventObject;

public class CookieEvent extends EventObject
{

    private Object source;
    private Object value;
    private String name;

    public CookieEvent(Object source, Object value, String name)
    {
        super(source);
        this.source = source;
        this.value = value;
        this.name = name;
    }

    @Override
    public Object getSource()
    {
        return source;
    }

    public Object getValue()
    {
        return value;
    }

    public String getName()
    {
        return name;
    }
}
