/*
 * Declares a single action with no arguments and no result, run through execute.
 */
package com.elrorio.ftpapplet;

// single-action callback

public interface Callback {
  public void execute();
}
