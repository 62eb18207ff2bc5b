package app.chunked;

/**
 * A value found by name, such as a response header.
 */
public interface LocatedValue {

    /**
     * The value found under the name.
     */
    String value();
}
