/*
 * Event holding two path strings that dispatches itself to a TransferListener's RmdirEvent
 * overload. The constructor's source argument is returned by getDirectory and its target by
 * getPath. toString interleaves two labels, built once at class load, with the source first and
 * the target second.
 */
package com.elrorio.inet.client;

public class RmdirEvent extends Guard {
  private String local;
  private String remote;

  private static final String aszCry[];

  public RmdirEvent(Object object, String source, String target) {
    super(object);
    this.local = source;
    this.remote = target;
  }

  public void accept(TransferListener listener) {
    if (Guard.guardFlag == 0 && listener == null) {
      return;
    }
    listener.visit(this);
  }

  public String getPath() {
    return remote;
  }

  public String getDirectory() {
    return local;
  }

  public String toString() {
    return aszCry[0] + local + aszCry[1] + remote;
  }

  static {
    // Both labels use one loop with key at 5 on entry to each step, so the switch selects by index
    // modulo 5, and indexes that are multiples of 5 take the default branch. Each character is
    // XORed with the chosen value and the result is interned.
    aszCry = new String[2];
    char chars[];
    byte key = 5;
    int i = (chars = "".toCharArray()).length;
    int j = 0;
    do {
      if (i <= j) {
        break;
      }
      char c = chars[j];
      switch (j % key) {

        case 1: // '\001'
          key = 73;
          break;

        case 2: // '\002'
          key = 69;
          break;

        case 3: // '\003'
          key = 98;
          break;

        case 4: // '\004'
          key = 109;
          break;

        default:
          key = 75;
          break;
      }
      chars[j] = (char) (c ^ key);
      j++;
      key = 5;
    } while (true);
    aszCry[0] = (new String(chars)).intern();
    char chars1[];
    i = (chars1 = "".toCharArray()).length;
    j = 0;
    do {
      if (i <= j) {
        break;
      }
      char c1 = chars1[j];
      switch (j % key) {

        case 1: // '\001'
          key = 73;
          break;

        case 2: // '\002'
          key = 69;
          break;

        case 3: // '\003'
          key = 98;
          break;

        case 4: // '\004'
          key = 109;
          break;

        default:
          key = 75;
          break;
      }
      chars1[j] = (char) (c1 ^ key);
      j++;
      key = 5;
    } while (true);
    aszCry[1] = (new String(chars1)).intern();
  }
}
