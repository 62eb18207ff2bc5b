package com.elrorio.files;

/** The growable byte buffer as DelimitedInputStream uses it. */
public class ByteBuilder extends ByteAccumulator {
    /**
     * Same value as length(), under the name DelimitedInputStream calls.
     */
    public int size() {
        return length();
    }
}
