/*
 * Tests text against a pattern; matches2 only delegates to matches.
 */
package com.elrorio.regex;

public interface PatternMatcher {
  String pattern();

  boolean matches(String text);

  default boolean matches2(String text) { return matches(text); }
}
