/*
 * A sink that receives values one at a time through add.
 */
package com.elrorio.files.functions;

public interface Accumulator<T> {
    boolean add(T value);
}
