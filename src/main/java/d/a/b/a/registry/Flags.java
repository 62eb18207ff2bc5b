package d.a.b.a.registry;

/** Flow flag of {@link ElementFactory}; 0 and never set. */
class Flags {
    /**
     * It is static and not final, so any class in the package could change it.
     */
    static int flowMode;
}
