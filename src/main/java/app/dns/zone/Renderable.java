package app.dns.zone;

/**
 * A request whose body lists entries down to a depth limit.
 */
public interface Renderable {
}
