package app.remotefs;

/**
 * The owner of an {@link XmlEntryHandler}: gives the context of the records it builds.
 */
interface EntryParser {

    /**
     * Records and properties built under this owner take this context.
     */
    ElementContext getContext();
}
