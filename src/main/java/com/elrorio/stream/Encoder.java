/*
 * Writes a value of type T to the given output stream, reporting failures as IOException.
 */
package com.elrorio.stream;

import java.io.IOException;
import java.io.OutputStream;

public interface Encoder<T> {

    public void encode(T content, OutputStream output) throws IOException;

}
