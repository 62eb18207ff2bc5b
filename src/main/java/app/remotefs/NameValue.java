package app.remotefs;

import app.chunked.TargetBase;

/**
 * A property name: its namespace (the name) and its local name (the value).
 */
public class NameValue extends TargetBase {

    public NameValue(String namespace, String localName) {
        // The namespace goes first and the local name second.
        super(namespace, localName);
    }
}
