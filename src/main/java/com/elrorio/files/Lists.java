/*
 * Factory for an empty ArrayList whose element type the caller infers.
 */
package com.elrorio.files;

import java.util.ArrayList;
import java.util.List;

public final class Lists {
    private Lists() {
    }

    public static <T> List<T> newList() {
        return new ArrayList<T>();
    }
}
