package com.elrorio.regex;

import static org.junit.Assert.*;

import org.junit.Test;

public class RegexCompilerTest {
    @Test
    public void compilesWholeMatchers() throws RegexException {
        PatternMatcher m = new RegexCompiler().compile("a.c");
        assertTrue(m.matches("abc"));
        // A match must cover the whole input, so the trailing "d" makes it fail.
        assertFalse(m.matches("abcd"));
        // Matching is case-sensitive unless ignoreCase is set.
        assertFalse(m.matches("ABC"));
        PatternMatcher i = new RegexCompiler().ignoreCase().compile("a.c");
        assertTrue(i.matches("ABC"));
        assertTrue(new AcceptAllMatcher().matches("anything"));
    }

    @Test
    public void badPatternGivesRegexException() {
        try {
            new RegexCompiler().compile("a(");
            fail();
        } catch (RegexException e) {
            // The parser's error is kept as the cause of the RegexException.
            assertNotNull(e.getCause());
        }
    }
}
