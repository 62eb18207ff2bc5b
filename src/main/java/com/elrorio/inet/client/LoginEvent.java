/*
 * Event holding one path string that dispatches itself to the LoginEvent overload of a
 * TransferListener's visit.
 */
package com.elrorio.inet.client;

public class LoginEvent extends Guard {
  private String path;

  public LoginEvent(Object source, String path) {
    super(source);
    this.path = path;
  }

  public String getPath() {
    return path;
  }

  public void accept(TransferListener listener) {
    if (Guard.guardFlag == 0 && listener == null) {
      return;
    }
    listener.visit(this);
  }

}
