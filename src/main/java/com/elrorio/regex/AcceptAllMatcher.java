/*
 * Matcher that accepts every text, including null, and reports no pattern.
 */
package com.elrorio.regex;

public class AcceptAllMatcher implements PatternMatcher {
  public String pattern() {
    return null;
  }

  public boolean matches(final String text) {
    return true;
  }
}
