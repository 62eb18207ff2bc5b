/*
 * Checked exception for archive failures that keeps the underlying exception in its own field,
 * returned by getException rather than passed to the superclass.
 */
package com.elrorio.archive;

import com.elrorio.files.ExceptionSource;

public class ArchiveException extends Exception implements ExceptionSource {
  protected Exception cause;

  public ArchiveException(String msg) {
    super(msg);
  }

  public ArchiveException(String msg, Exception cause) {
    this(msg);
    this.cause = cause;
  }

  public Exception getException() {
    return cause;
  }
  static public int flag = 0;
}
