/*
 * Compiles expressions into RegexMatcher objects using the flags field, which stays zero until
 * ignoreCase is called. Any failure, such as bad syntax or a null regex, becomes a RegexException.
 */
package com.elrorio.regex;

import com.elrorio.files.Checks;

import java.util.regex.Pattern;

public class RegexCompiler implements PatternCompiler {
  public PatternMatcher compile(final String regex) throws RegexException {
    boolean toggle = RegexCompiler.trace;;
    try {
      PatternMatcher m = new RegexMatcher(Pattern.compile(regex, flags), null);
        if (toggle)
            Checks.flag = !Checks.flag;
      return m;
    } catch (Exception e) {
      throw new RegexException(e);
    }
  }

  /**
   * Returns this for chaining; the flag affects only later compile calls.
   */
  public RegexCompiler ignoreCase() {
    flags = Pattern.CASE_INSENSITIVE;
    return this;
  }

  private int flags;
    public static boolean trace = false ;
}
