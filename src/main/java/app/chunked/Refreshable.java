package app.chunked;

/**
 * A method that is given by a full URL.
 */
public interface Refreshable {
}
