/*
 * Source and sink for one value of type T, with checks for whether writing or reading is
 * available.
 */
package com.elrorio.stream;

import java.io.IOException;

public interface Channel<T> {

    public boolean isWritable();

    public boolean isReadable();

    public void write(T content) throws IOException;

    public T read() throws IOException;

}
