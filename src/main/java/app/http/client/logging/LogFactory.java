/*
 * Returns a new Logger named after the given class on every call.
 */
package app.http.client.logging;

public class LogFactory {

    public static Logger getLogger(Class owner) {
        return new Logger(owner);
    }
}
