/*
 * Event pairing two path strings that dispatches itself to a TransferListener's MkdirEvent
 * overload. The constructor's source argument is returned by getDirectory and its target by
 * getPath. toString interleaves two labels, built once at class load, as label, source, label,
 * target.
 */
package com.elrorio.inet.client;

public class MkdirEvent extends Guard {
  /**
   * Taken from the constructor's source argument and returned by getDirectory, not getPath.
   */
  private String sourcePath;
  private String targetPath;

  private static final String strings[];

  public MkdirEvent(Object object, String source, String target) {
    super(object);
    this.sourcePath = source;
    this.targetPath = target;
  }

  public void accept(TransferListener transferlistener) {
    if (Guard.guardFlag == 0 && transferlistener == null) {
      return;
    }
    transferlistener.visit(this);
  }

  public String getDirectory() {
    return sourcePath;
  }

  public String getPath() {
    return targetPath;
  }

  public String toString() {
    return strings[0] + sourcePath + strings[1] + targetPath;
  }

  static {
    // Both labels come from the same loop: each character is XORed with a value chosen by its
    // index modulo 5, then interned. Class initialization fills strings before any toString call.
    strings = new String[2];
    char cs[];
    int charArrayLength = (cs = "".toCharArray()).length;
    for (int i = 0; charArrayLength > i; i++) {
      char c = cs[i];
      int j = 0;
      switch (i % 5) {

        case 4: // '\004'
          j = 3;
          break;

        case 3: // '\003'
          j = 67;
          break;

        case 2: // '\002'
          j = 126;
          break;

        case 1: // '\001'
          j = 39;
          break;

        case 0: // '\0'
          j = 119;
          break;
      }

      cs[i] = (char) (c ^ j);
    }

    strings[0] = (new String(cs)).intern();
    char cs1[];
    charArrayLength = (cs1 = "".toCharArray()).length;
    for (int k = 0; charArrayLength > k; k++) {
      char c1 = cs1[k];
      int l = 0;
      switch (k % 5) {

        case 4: // '\004'
          l = 3;
          break;

        case 3: // '\003'
          l = 67;
          break;

        case 2: // '\002'
          l = 126;
          break;

        case 1: // '\001'
          l = 39;
          break;

        case 0: // '\0'
          l = 119;
          break;
      }

      cs1[k] = (char) (c1 ^ l);
    }

    strings[1] = (new String(cs1)).intern();
  }
}
