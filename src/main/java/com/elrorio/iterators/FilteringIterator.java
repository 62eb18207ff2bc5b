/*
 * Yields, lazily, only the source elements that pass a predicate. hasNext reads from the source
 * until an element passes and caches it in current with nextReady set, so repeated hasNext calls
 * don't advance the source; next hands the cached element over and clears it. remove passes to the
 * source only right after next and before the next hasNext, because hasNext may move the source
 * past the element just returned. The static filter overloads adapt collections, enumerations and
 * arrays first.
 */
package com.elrorio.iterators;

import com.elrorio.files.Checks;
import com.elrorio.files.functions.ValuePredicate;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class FilteringIterator<T> implements Iterator<T> {

    // ---------------------------------------------------------------------------
    // Static utilities
    // ---------------------------------------------------------------------------

    public static <T> Iterator<T> filter(Iterator<? extends T> source, ValuePredicate<? super T> predicate) {
        return new FilteringIterator<T>(source, predicate);
    }

    public static <T> Iterator<T> filter(Collection<? extends T> source, ValuePredicate<? super T> predicate) {
        return filter(source.iterator(), predicate);
    }

    public static <T> Iterator<T> filter(Enumeration<T> source, ValuePredicate<? super T> predicate) {
        return filter(EnumerationIterator.fromEnumeration(source), predicate);
    }

    public static <T> Iterator<T> filter(T[] source, ValuePredicate<? super T> predicate) {
        return filter(ArrayIterators.of(source), predicate);
    }

    // ---------------------------------------------------------------------------
    // Fields
    // ---------------------------------------------------------------------------

    private final Iterator<? extends T> source;
    private final ValuePredicate<? super T> predicate;

    /**
     * Holds the element that passed the predicate until next takes it, and is null otherwise so
     * that no reference to a consumed or rejected element is kept.
     */
    private T current;
    /**
     * True while current holds a passing element that has not been returned yet.
     */
    private boolean nextReady;
    /**
     * Set by next and cleared by remove or by a hasNext that reads ahead, so it is true only while
     * the source's position still points at the element last returned.
     */
    private boolean canRemove;

    // ---------------------------------------------------------------------------
    // Construction and Lifecycle
    // ---------------------------------------------------------------------------

    public FilteringIterator(Iterator<? extends T> source, ValuePredicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    // ---------------------------------------------------------------------------
    // Behavior
    // ---------------------------------------------------------------------------

    public boolean hasNext() {
        // With an element already cached, the source isn't touched, so calling hasNext again costs
        // nothing.
        return nextReady || advance();
    }

    public T next() {
        // Going through hasNext lets next work without a prior hasNext call and also fills the
        // cache when it is empty.
        if (hasNext()) {
            nextReady = false;
            canRemove = true;
            return takeCurrent();
        } else {
            throw new NoSuchElementException();
        }
    }

    public void remove() {
        // canRemove is false once hasNext has read ahead; if removal went ahead then,
        // source.remove would delete a later element rather than the one just returned.
        Checks.check(canRemove, removeMessage);
        source.remove();
        // Cleared so each returned element is removed at most once.
        canRemove = false;
    }

    // ---------------------------------------------------------------------------
    // Private logic
    // ---------------------------------------------------------------------------

    private T takeCurrent() {
        // The field is nulled while its value is returned, so the iterator doesn't keep the
        // handed-out element alive.
        T temp = current;
        current = null;
        return temp;
    }

    /**
     * Calls the predicate once on each source element, in order. Example: with source 1, 2, 3, 4
     * and an is-even predicate, the first hasNext reads 1 (rejected) and 2 (accepted), then stops
     * with current set to 2; after next returns 2, the next hasNext reads 3 and 4.
     */
    private boolean advance() {
        while (!nextReady &&
                source.hasNext()) {
            current = source.next();
            nextReady = predicate.test(current);
        }
        // Any read-ahead moves the source past the element last returned, so removal is blocked
        // from here on.
        canRemove = false;
        if (!nextReady) {
            // When the source runs out without a match, this drops the last rejected element.
            current = null;
        }
        return nextReady;
    }

    // ---------------------------------------------------------------------------
    // Private Fields (Constants)
    // ---------------------------------------------------------------------------

    private static final String removeMessage;

    // the message is stored XOR-encoded with a repeating five-value key
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 60;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        removeMessage = new String(chars).intern();
    }
}
