/*
 * Turns the bytes of an input stream into a value of type T, reporting failures as IOException.
 */
package com.elrorio.stream;

import java.io.IOException;
import java.io.InputStream;

public interface Decoder<T> {

    public T decode(InputStream input) throws IOException;

}
