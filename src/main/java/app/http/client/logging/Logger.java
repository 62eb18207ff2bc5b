/*
 * Gives Logger2, the java.util.logging wrapper, a name in this package without adding any
 * behaviour.
 */
package app.http.client.logging;

public class Logger extends app.core.lib.logging.Logger2 {

    public Logger(Class owner) {
        super(owner);
    }
}
