/*
 * Declares a single operation, with no arguments and no result, that implementers run through
 * execute.
 */
package com.elrorio.files;

public interface Task {

  public void execute();
}
