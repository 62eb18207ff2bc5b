package app.fetch.io;

/**
 * The data of a section.
 */
public interface Resource {
}
