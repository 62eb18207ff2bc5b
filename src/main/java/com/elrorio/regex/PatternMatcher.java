package com.elrorio.regex;

public interface PatternMatcher {
  String pattern();

  boolean matches(String text);
}
