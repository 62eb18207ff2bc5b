/*
 * This package's Logger2; all its behavior comes from the core library's Logger2.
 */
package app.net.http.logging;

public class Logger2 extends app.core.lib.logging.Logger2 {

    public Logger2(Class owner) {
        super(owner);
    }
}
