/*
 * Tests a value by searching the candidate collection for a member that the pair matcher accepts
 * together with that value. CollectionUtils uses it to filter by membership in a second
 * collection.
 */
package com.elrorio.iterators;

import com.elrorio.files.functions.PairPredicate;
import com.elrorio.files.functions.ValuePredicate;
import com.elrorio.files.functions.predicates.PairedValuePredicate;

import java.util.Collection;

class ContainsPredicate<T, U> extends ValuePredicate<T> {

    /**
     * Held by reference, so changes to the collection after construction affect later tests.
     */
    private final Collection<U> candidates;
    private final PairPredicate<? super T, ? super U> matcher;

    ContainsPredicate(Collection<U> candidates, PairPredicate<? super T, ? super U> matcher) {
        this.candidates = candidates;
        this.matcher = matcher;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean test(T value) {
        // The unchecked widening lets find take the PairedValuePredicate; the collection is only
        // read.
        Collection<Object> source = (Collection<Object>) candidates;
        // The search stops at the first accepted candidate. A hit is detected by a non-null
        // result, so a null candidate that the matcher accepts still counts as no match.
        return CollectionUtils.find(source, new PairedValuePredicate<>(matcher, value)) != null;
    }
}
