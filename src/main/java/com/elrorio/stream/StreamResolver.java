/*
 * Task that maps a key of type T to a StreamEndpoint, failing with StreamException.
 */
package com.elrorio.stream;

import com.elrorio.files.Task;

public interface StreamResolver<T> extends Task {

    public StreamEndpoint resolve(T key) throws StreamException;

}
