/*
 * Turns one value of type A into a result of type R.
 */
package com.elrorio.files.functions;

public interface Mapper<A, R> {
    R map(A value);
}
