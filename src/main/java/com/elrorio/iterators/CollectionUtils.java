/*
 * Static helpers that run predicates, mappers and accumulators over iterators, collections and
 * arrays. Each operation does its work in an Iterator overload; the Collection and array overloads
 * only turn their input into an iterator, via iterator() or ArrayIterators.of, and delegate, so a
 * change in behaviour belongs in the Iterator form. Filtering goes through FilteringIterator and
 * mapping through MappingIterator. Lists are built by collectAll with a ListAccumulator. The
 * caller's iterator is left advanced past every element a method reads, and the matching helpers
 * keep the elements that ContainsPredicate pairs with some member of a second collection.
 */
package com.elrorio.iterators;

import com.elrorio.files.Copyable;
import com.elrorio.files.Lists;
import com.elrorio.files.functions.Accumulator;
import com.elrorio.files.functions.ContinueCondition;
import com.elrorio.files.functions.IdentityMapper;
import com.elrorio.files.functions.ListAccumulator;
import com.elrorio.files.functions.Mapper;
import com.elrorio.files.functions.PairPredicate;
import com.elrorio.files.functions.ValuePredicate;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * These warnings arise in places such as the unchecked cast of the reflectively created array in
 * toArray, and the suppression covers every method in the class.
 */
@SuppressWarnings({
        "rawtypes",
        "unchecked"
})
public class CollectionUtils {

    // ---------------------------------------------------------------------------
    // Filtering utilities
    // ---------------------------------------------------------------------------

    public static <T> List<T> filterToList(Iterator<T> source, ValuePredicate<? super T> condition) {
        List<T> result = Lists.newList();
        // The filter is lazy: the predicate runs on each source element only as hasNext is called
        // in the loop below, so the list keeps the source order.
        Iterator<T> filteredIterator = FilteringIterator.filter(source, condition);
        while (filteredIterator.hasNext()) {
            T currentElement = filteredIterator.next();
            result.add(currentElement);
        }
        return result;
    }

    public static <T> List<T> filterToList(Collection<T> source, ValuePredicate<? super T> condition) {
        return filterToList(source.iterator(), condition);
    }

    public static <T> List<T> filterToList(T[] source, ValuePredicate<? super T> condition) {
        return filterToList(ArrayIterators.of(source), condition);
    }

    // Reads the whole source even though only the number of matches is kept; an empty source or no
    // match gives 0.
    public static <T> int count(Iterator<T> source, ValuePredicate<? super T> condition) {
        int size = 0;
        Iterator<T> filteredIterator = FilteringIterator.filter(source, condition);
        while (filteredIterator.hasNext()) {
            filteredIterator.next();
            size++;
        }
        return size;
    }

    public static <T> int count(Collection<T> source, ValuePredicate<? super T> condition) {
        return count(source.iterator(), condition);
    }

    public static <T> int count(T[] source, ValuePredicate<? super T> condition) {
        return count(ArrayIterators.of(source), condition);
    }

    // Reads the source only up to and including the first match, so later elements stay unread. A
    // matching element that is itself null is returned as null, which can't be told apart from a
    // null defaultValue.
    public static <T> T findOrDefault(Iterator<T> source, ValuePredicate<? super T> condition, T defaultValue) {
        Iterator<T> filteredIterator = FilteringIterator.filter(source, condition);
        return filteredIterator.hasNext() ? filteredIterator.next() : defaultValue;
    }

    public static <T> T findOrDefault(Collection<T> source, ValuePredicate<? super T> condition, T defaultValue) {
        return findOrDefault(source.iterator(), condition, defaultValue);
    }

    public static <T> T findOrDefault(T[] source, ValuePredicate<? super T> condition, T defaultValue) {
        return findOrDefault(ArrayIterators.of(source), condition, defaultValue);
    }

    // Returns null both when nothing matches and when the first match is a null element.
    public static <T> T find(Iterator<T> source, ValuePredicate<? super T> condition) {
        return findOrDefault(source, condition, null);
    }

    public static <T> T find(Collection<T> source, ValuePredicate<? super T> condition) {
        return find(source.iterator(), condition);
    }

    public static <T> T find(T[] source, ValuePredicate<? super T> condition) {
        return find(ArrayIterators.of(source), condition);
    }

    // The condition is checked before hasNext and takes no argument, so its answer must come from
    // outside state such as the collector. If it returns false at the start, no element is read.
    // Example: with a five-element source and a condition that returns true twice and then false,
    // two elements are added and three stay unread.
    public static <T, U extends Accumulator<? super T>> U collectWhile(Iterator<T> source,
                                                                       U collector,
                                                                       ContinueCondition condition) {
        while (condition.shouldContinue() && source.hasNext()) {
            collector.add(source.next());
        }
        return collector;
    }

    public static <T, U extends Accumulator<? super T>> U collectWhile(Collection<T> source,
                                                                       U collector,
                                                                       ContinueCondition condition) {
        return collectWhile(source.iterator(), collector, condition);
    }

    public static <T, U extends Accumulator<? super T>> U collectWhile(T[] source,
                                                                       U collector,
                                                                       ContinueCondition condition) {
        return collectWhile(ArrayIterators.of(source), collector, condition);
    }

    public static <T, U extends Accumulator<? super T>> U collectAll(Iterator<T> source,
                                                                     U collector) {
        return collectWhile(source, collector, ContinueCondition.ALWAYS);
    }

    public static <T, U extends Accumulator<? super T>> U collectAll(Collection<T> source,
                                                                     U collector) {
        return collectAll(source.iterator(), collector);
    }

    public static <T, U extends Accumulator<? super T>> U collectAll(T[] source,
                                                                     U collector) {
        return collectAll(ArrayIterators.of(source), collector);
    }

    // T and U are separate type parameters: the caller's context picks U, and no code here checks
    // that the source elements are U values.
    public static <T, U> List<U> collectList(Iterator<T> source) {
        return collectAll(MappingIterator.map(source, new IdentityMapper<>()), new ListAccumulator<U>());
    }

    public static <T, U> List<U> collectList(Collection<T> source) {
        return collectList(source.iterator());
    }

    public static <T, U> List<U> collectList(T[] source) {
        return collectList(ArrayIterators.of(source));
    }

    // Mapped values are first gathered into a list so the final count is known. They are then
    // copied into an array that Array.newInstance creates with exactly that length and with
    // resultType as its runtime component type, not Object. Example: three strings mapped to their
    // lengths with Integer.class give an Integer[3]. A mapped value that isn't a resultType
    // instance makes List.toArray throw ArrayStoreException.
    public static <T, R> R[] toArray(Iterator<T> source,
                                     Class<R> resultType,
                                     Mapper<? super T, ? extends R> mapper) {
        List<R> collector = collectList(MappingIterator.map(source, mapper));
        return collector.toArray((R[]) Array.newInstance(resultType, collector.size()));
    }

    public static <T, R> R[] toArray(Collection<T> source,
                                     Class<R> resultType,
                                     Mapper<? super T, ? extends R> mapper) {
        return toArray(source.iterator(), resultType, mapper);
    }

    public static <T, R> R[] toArray(Collection<T> source,
                                     Class<R> resultType) {
        // With the identity mapper, every element must already be a resultType instance at
        // runtime, or the copy into the array fails with ArrayStoreException.
        return toArray(source, resultType, new IdentityMapper<>());
    }

    public static <T, R> R[] toArray(Iterator<T> source,
                                     Class<R> resultType) {
        return toArray(source, resultType, new IdentityMapper<>());
    }

    public static <T, R> R[] toArray(T[] source,
                                     Class<R> resultType) {
        return toArray(ArrayIterators.of(source), resultType);
    }

    // ---------------------------------------------------------------------------
    // "Matching" utilities
    // ---------------------------------------------------------------------------

    public static <T, U> Collection<T> filterByMatch(Iterator<T> source,
                                                     Collection<U> matchSet,
                                                     PairPredicate<? super T, ? super U> matcher) {
        // The same filter as collectMatching, except that here ContainsPredicate is wrapped with
        // ValuePredicate.of; collectMatching passes it directly, since it already extends
        // ValuePredicate. Each source element starts a find over matchSet, so the cost grows with
        // the product of the two sizes.
        return filterToList(source, ValuePredicate.of(new ContainsPredicate<T, U>(matchSet, matcher)));
    }

    public static <T, U> Collection<T> filterByMatch(Collection<T> source,
                                                     Collection<U> matchSet,
                                                     PairPredicate<? super T, ? super U> matcher) {
        return filterByMatch(source.iterator(), matchSet, matcher);
    }

    public static <T, U> Collection<T> collectMatching(Iterator<T> source,
                                                       Collection<U> matchSet,
                                                       PairPredicate<? super T, ? super U> matcher) {
        // Returns the List from filterToList, typed as Collection.
        return filterToList(source, new ContainsPredicate<>(matchSet, matcher));
    }

    public static <T, U> Collection<T> collectMatching(Collection<T> source,
                                                       Collection<U> matchSet,
                                                       PairPredicate<? super T, ? super U> matcher) {
        return collectMatching(source.iterator(), matchSet, matcher);
    }

    // ---------------------------------------------------------------------------
    // Misc. utilities
    // ---------------------------------------------------------------------------

    public static <T> T last(Iterator<T> source) {
        // Reads the entire iterator. The result is null for an empty source and also when the last
        // element is null.
        T result = null;
        while (source.hasNext()) {
            result = source.next();
        }
        return result;
    }

    public static <T> T last(Collection<T> source) {
        return last(source.iterator());
    }

    // Stores each element's copy() rather than the element, so the list holds whatever copy
    // returns; a null element throws NullPointerException when copy is called on it.
    public static <T extends Copyable<T>> List<T> collectValues(Iterator<T> source) {
        List<T> result = Lists.newList();
        while (source.hasNext()) {
            T elem = source.next();
            result.add(elem.copy());
        }
        return result;
    }

    public static <T extends Copyable<T>> List<T> collectValues(Collection<T> source) {
        return collectValues(source.iterator());
    }

    public static <T extends Copyable<T>> List<T> collectValues(T[] source) {
        return collectValues(ArrayIterators.of(source));
    }

    // The class holds only static methods, and the private constructor blocks instances.
    private CollectionUtils() {
    }
}
