/*
 * Applies a mapper lazily to each element as it is read. hasNext and remove pass straight to the
 * source, so there are exactly as many results as source elements, and the mapper runs once per
 * next call with no caching. The static map overloads adapt collections, enumerations and arrays
 * first.
 */
package com.elrorio.iterators;

import com.elrorio.files.functions.Mapper;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

public class MappingIterator<A, R> implements Iterator<R> {

    // ---------------------------------------------------------------------------
    // Static utilities
    // ---------------------------------------------------------------------------

    public static <A, R> Iterator<R> map(Iterator<? extends A> source, Mapper<? super A, ? extends R> mapper) {
        return new MappingIterator<A, R>(source, mapper);
    }

    public static <A, R> Iterator<R> map(Collection<? extends A> source, Mapper<? super A, ? extends R> mapper) {
        return map(source.iterator(), mapper);
    }

    public static <A, R> Iterator<R> map(Enumeration<A> source, Mapper<? super A, ? extends R> mapper) {
        return map(EnumerationIterator.fromEnumeration(source), mapper);
    }

    public static <A, R> Iterator<R> map(A[] source, Mapper<? super A, ? extends R> mapper) {
        return map(ArrayIterators.of(source), mapper);
    }

    // ---------------------------------------------------------------------------
    // Fields
    // ---------------------------------------------------------------------------

    private final Iterator<? extends A> source;
    private final Mapper<? super A, ? extends R> mapper;

    // ---------------------------------------------------------------------------
    // Construction and Lifecycle
    // ---------------------------------------------------------------------------

    public MappingIterator(Iterator<? extends A> source, Mapper<? super A, ? extends R> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    // ---------------------------------------------------------------------------
    // Behavior
    // ---------------------------------------------------------------------------

    public boolean hasNext() {
        return source.hasNext();
    }

    public R next() {
        // The mapper's side effects happen only as elements are consumed, once for each call of
        // next.
        return mapper.map(source.next());
    }

    public void remove() {
        // Removes the source element behind the last mapped value. Over an EnumerationIterator
        // this throws UnsupportedOperationException.
        source.remove();
    }

}
