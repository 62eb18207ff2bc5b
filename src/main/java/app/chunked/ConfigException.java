package app.chunked;

/**
 * Thrown by the {@link ConnectionSettings} getters.
 */
public class ConfigException extends UrlException {

    /**
     * Carries the message of the failed lookup.
     */
    public ConfigException(String message) {
        super(message);
    }
}
