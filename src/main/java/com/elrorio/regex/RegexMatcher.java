/*
 * Adapts a compiled java.util.regex.Pattern. matches requires the whole text to match, so abc
 * fails against pattern b, and null text throws.
 */
package com.elrorio.regex;

import java.util.regex.Pattern;

class RegexMatcher implements PatternMatcher {
  private final Pattern pattern;

  private RegexMatcher(Pattern pattern) {
    this.pattern = pattern;
  }

  public String pattern() {
    return pattern.pattern();
  }

  public boolean matches(final String text) {
    return pattern.matcher(text).matches();
  }

  // Package-private constructor used by RegexCompiler.
  RegexMatcher(Pattern pattern, AccessToken token) {
    this(pattern);
  }
}
