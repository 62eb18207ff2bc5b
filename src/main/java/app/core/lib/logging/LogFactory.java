/*
 * Returns a new Logger2 named after the given class on each call.
 */
package app.core.lib.logging;

public class LogFactory {

    public static Logger2 getLogger(Class owner) {
        return new Logger2(owner);
    }
}
