/*
 * Declares a single accessor through which an implementing object supplies an Exception.
 */
package com.elrorio.files;

public interface ExceptionSource {

  public Exception getException();
}
