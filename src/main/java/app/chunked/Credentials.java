package app.chunked;

/**
 * Marker for the credentials kept by {@link Message2}.
 */
public interface Credentials {
}
