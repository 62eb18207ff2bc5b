/*
 * Both constructors pass the message, and optionally the cause, straight to InetException.
 */
package com.elrorio.inet.client;

public class CookieException extends InetException
{

    public CookieException(String message)
    {
        super(message);
    }

    public CookieException(String message, Exception e)
    {
        super(message, e);
    }
}
