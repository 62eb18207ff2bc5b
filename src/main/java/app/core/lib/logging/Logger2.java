package app.core.lib.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A logger on java.util.logging; the other logging packages use it under their names.
 * info() traces calls, so it logs at FINE and debug() at FINER.
 */
public class Logger2 {

    private final Logger logger;

    public Logger2(Class owner) {
        // A null owner logs to the root logger.
        logger = Logger.getLogger(owner == null ? "" : owner.getName());
    }

    public void info(String message) {
        logger.fine(message);
    }

    public void debug(String message) {
        logger.finer(message);
    }

    public boolean isDebugEnabled() {
        // This matches debug(), which logs at FINER.
        return logger.isLoggable(Level.FINER);
    }

    public void warn(String message) {
        logger.warning(message);
    }

    public void error(String message, Throwable error) {
        logger.log(Level.SEVERE, message, error);
    }
}
