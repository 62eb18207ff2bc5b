/*
 * Lets an object produce a copy of itself as a T.
 */
package com.elrorio.files;

public interface Copyable<T> {
    T copy();
}
