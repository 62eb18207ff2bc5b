/*
 * A mutable holder for two values of independent types, built by either factory or a constructor
 * and read or replaced field by field; the single-argument factory stores the same reference in
 * both slots.
 */
package com.elrorio.files;

public final class Config<F,S>
{
    public F first;
    public S second;

    public static <T> Config<T,T> of( T value )
    {
        return of( value, value );
    }

    public static <F,S> Config<F,S> of( F first, S second )
    {
        return new Config<>( first, second );
    }

    public Config( F first, S second )
    {
        this.first = first;
        this.second = second;
    }

    public Config()
    {
        this( null, null );
    }

    public F getFirst()
    {
        return first;
    }

    public void setFirst( F first )
    {
        this.first = first;
    }

    public S getSecond()
    {
        return second;
    }

    public void setSecond( S second )
    {
        this.second = second;
    }

    public String toString()
    {
        // Joins the two fixed prefixes with each field's string form and a closing brace; a null
        // field prints as null.
        return STRINGS[0] + first + STRINGS[1] + second + '}';
    }

private static final String[] STRINGS = new String[]{
    "".intern(),
    "".intern()
    };
}
