package com.elrorio.iterators;

import java.util.Arrays;
import java.util.Iterator;

public final class ArrayIterators {
    private ArrayIterators() {
    }

    /**
     * The iterator reads the array itself; its remove is unsupported because the list has a fixed
     * size.
     */
    public static <T> Iterator<T> of(T[] array) {
        return Arrays.asList(array).iterator();
    }
}
