/*
 * A yes-or-no test on two values of possibly different types.
 */
package com.elrorio.files.functions;

public interface PairPredicate<A, B> {
    boolean test(A a, B b);
}
