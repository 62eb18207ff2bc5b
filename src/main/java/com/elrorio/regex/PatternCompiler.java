/*
 * Turns a regular expression string into a PatternMatcher, or fails with RegexException.
 */
package com.elrorio.regex;

public interface PatternCompiler {
  PatternMatcher compile(String regex) throws RegexException;
}
