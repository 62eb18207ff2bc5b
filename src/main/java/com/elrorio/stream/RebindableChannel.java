/*
 * Channel that can produce a copy of itself bound to another StreamEndpoint.
 */
package com.elrorio.stream;

public interface RebindableChannel<T> extends Channel<T> {

    public RebindableChannel<T> withEndpoint(StreamEndpoint endpoint);

}
