/*
 * Combines Encoder and Decoder for types that can be both written and read.
 */
package com.elrorio.stream;

public interface StreamCodec<T> extends Encoder<T>, Decoder<T> {
}
