package app.remotefs;

/**
 * What a property belongs to: the resource of one multistatus response.
 */
public interface ElementContext {
}
