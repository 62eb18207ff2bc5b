/*
 * A one-argument test. The of method wraps a predicate over a supertype so it can be used where a
 * ValuePredicate of T is expected.
 */
package com.elrorio.files.functions;

public abstract class ValuePredicate<T> {

    public abstract boolean test(T value);

    public static <T> ValuePredicate<T> of(final ValuePredicate<? super T> predicate) {
        return new ValuePredicate<T>() {
            public boolean test(T value) {
                return predicate.test(value);
            }
        };
    }
}
