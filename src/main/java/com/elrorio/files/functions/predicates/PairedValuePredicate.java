/*
 * Fixes the first argument of a PairPredicate so it can serve as a one-argument ValuePredicate
 * over arbitrary candidates.
 */
package com.elrorio.files.functions.predicates;

import com.elrorio.files.functions.PairPredicate;
import com.elrorio.files.functions.ValuePredicate;

/** Tests each candidate c as matcher.test(value, c). */
public class PairedValuePredicate<T> extends ValuePredicate<Object> {
    private final PairPredicate<? super T, ?> matcher;
    private final T value;

    public PairedValuePredicate(PairPredicate<? super T, ?> matcher, T value) {
        this.matcher = matcher;
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public boolean test(Object c) {
        // The cast lets any Object reach the matcher's wildcard-typed second parameter, so the
        // candidate's type is not checked here.
        return ((PairPredicate<T, Object>) matcher).test(value, c);
    }
}
