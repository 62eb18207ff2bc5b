package app.layout;

/**
 * Parameter type that selects the package-level constructors of
 * {@link EventBuffer} and {@link Evaluator}.
 */
class Marker {
}
