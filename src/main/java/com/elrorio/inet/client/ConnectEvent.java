/*
 * Event carrying a host string. It dispatches itself to a TransferListener's ConnectEvent overload
 * and renders as a class-level prefix followed by the host.
 */
package com.elrorio.inet.client;

public class ConnectEvent extends Guard {
  private String value;

  private static final String prefix;

  public ConnectEvent(Object source, String value) {
    super(source);
    this.value = value;
  }

  public String getHost() {
    return value;
  }

  public void accept(TransferListener listener) {
    if (Guard.guardFlag == 0 && listener == null) {
      return;
    }
    listener.visit(this);
  }

  public String toString() {
    return prefix + value;
  }

  static {
    char cs[];
    int charArrayLength = (cs = "".toCharArray()).length;
    // Each character is XORed with a value chosen by its index modulo 5, and the result is
    // interned as the toString prefix.
    for (int i = 0; charArrayLength > i; i++) {
      char c = cs[i];
      int j = 0;
      switch (i % 5) {

        case 4: // '\004'
          j = 58;
          break;

        case 3: // '\003'
          j = 46;
          break;

        case 2: // '\002'
          j = 13;
          break;

        case 1: // '\001'
          j = 76;
          break;

        case 0: // '\0'
          j = 122;
          break;
      }

      cs[i] = (char) (c ^ j);
    }

    prefix = (new String(cs)).intern();
  }
}
