package app.dns.zone;

/** Flow flag of the request classes; false and never set. */
class DebugFlags {
    static boolean ENABLED;
}
