package app.chunked;

/**
 * Where a connection goes: host, port and protocol name.
 */
public abstract class ConnectionSettings {

    /**
     * Each getter may throw ConfigException when its value is unavailable.
     */
    public abstract String getHost() throws ConfigException;

    public abstract int getPort() throws ConfigException;

    public abstract String getProtocolName() throws ConfigException;
}
