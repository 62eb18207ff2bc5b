/*
 * Checked exception that holds its own cause for getCause. The Throwable-only constructor copies
 * the cause's message, so it needs a non-null cause.
 */
package com.elrorio.regex;

public class RegexException extends Exception {
  private final Throwable cause;

  public RegexException() {
    this(null, null);
  }

  public RegexException(String reason) {
    this(reason, null);
  }

  public RegexException(Throwable cause) {
    this(cause.getMessage(), cause);
  }

  public RegexException(String reason, Throwable cause) {
    super(reason);
    this.cause = cause;
  }

  @Override
  public Throwable getCause() {
    return cause;
  }
}
