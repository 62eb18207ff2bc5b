package com.elrorio.iterators;

import static org.junit.Assert.*;

import com.elrorio.files.functions.Mapper;
import com.elrorio.files.functions.PairPredicate;
import com.elrorio.files.functions.ValuePredicate;
import java.util.*;
import org.junit.Test;

public class CollectionUtilsTest {
    /**
     * Accepts strings shorter than three characters, so from the word list only "a" and "cc" pass.
     */
    private static final ValuePredicate<String> SHORT = new ValuePredicate<String>() {
        public boolean test(String s) {
            return s.length() < 3;
        }
    };

    @Test
    public void filtersMapsAndCollects() {
        List<String> words = Arrays.asList("a", "bbb", "cc", "dddd");
        assertEquals(Arrays.asList("a", "cc"), CollectionUtils.filterToList(words, SHORT));
        assertEquals(2, CollectionUtils.count(words.toArray(new String[0]), SHORT));
        assertEquals("a", CollectionUtils.find(words, SHORT));
        // When nothing matches, the given default is returned.
        assertEquals("x", CollectionUtils.findOrDefault(Arrays.asList("long"), SHORT, "x"));
        assertEquals("dddd", CollectionUtils.last(words));
        Iterator<Integer> lengths = MappingIterator.map(words, new Mapper<String, Integer>() {
            public Integer map(String s) {
                return s.length();
            }
        });
        // Lengths come out in the source order: 1, 3, 2, 4.
        assertEquals(Arrays.asList(1, 3, 2, 4), CollectionUtils.<Integer, Integer>collectList(lengths));
        assertArrayEquals(new String[] {"a", "cc"},
                CollectionUtils.toArray(FilteringIterator.filter(words, SHORT), String.class));
        Vector<String> v = new Vector<String>(words);
        assertEquals(words, CollectionUtils.<String, String>collectList(EnumerationIterator.fromEnumeration(v.elements())));
    }

    @Test
    public void matchesAgainstACollection() {
        PairPredicate<String, Integer> hasLength = new PairPredicate<String, Integer>() {
            public boolean test(String s, Integer n) {
                return s.length() == n;
            }
        };
        List<String> words = Arrays.asList("a", "bbb", "cc", "dddd");
        // Results keep the order of words, not of the match list, so lengths [4, 1] give "a" then
        // "dddd".
        assertEquals(Arrays.asList("a", "dddd"), CollectionUtils.filterByMatch(words, Arrays.asList(4, 1), hasLength));
        assertEquals(Arrays.asList("bbb"), CollectionUtils.collectMatching(words, Arrays.asList(3), hasLength));
    }

    @Test
    public void filteringIteratorRemovesOnlyAfterNext() {
        List<String> words = new ArrayList<String>(Arrays.asList("a", "bbb", "cc"));
        Iterator<String> it = FilteringIterator.filter(words, SHORT);
        try {
            // Calling remove before any next must throw IllegalArgumentException.
            it.remove();
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertEquals("a", it.next());
        // The removal reaches the backing list, which leaves [bbb, cc]; the filter still skips
        // "bbb".
        it.remove();
        assertEquals("cc", it.next());
        assertFalse(it.hasNext());
        assertEquals(Arrays.asList("bbb", "cc"), words);
        try {
            // Once the filter is used up, next throws rather than returning null.
            it.next();
            fail();
        } catch (NoSuchElementException expected) {
        }
    }
}
