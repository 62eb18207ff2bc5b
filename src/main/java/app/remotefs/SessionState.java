package app.remotefs;

import app.chunked.Message2;

/**
 * The HTTP state of an {@link AbstractSession}.
 */
public class SessionState extends Message2 {
}
