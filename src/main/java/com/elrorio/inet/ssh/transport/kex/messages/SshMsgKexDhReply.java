/*
 * Models the SSH key-exchange reply of type 31, which carries the server host key blob K_S, the
 * server's Diffie-Hellman public value f and a signature. readFrom reads a string, an mpint and a
 * string in that order, and writeTo writes the same three fields in the same order after the
 * superclass output. Both byte arrays are stored and returned exactly as passed, not copied.
 * toString shows only the label texts and f, leaving out the host key and the signature.
 */
package com.elrorio.inet.ssh.transport.kex.messages;

import com.elrorio.files.Checks;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshMpint;
import com.elrorio.inet.ssh.types.SshString;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;

public class SshMsgKexDhReply extends Message {

  public static final int TYPE = 31;

  private final byte[] serverHostKey;

  private final BigInteger serverPublicValue;

  private final byte[] signature;

  /**
   * Two fixed texts for toString, decoded when the class loads; labels[1] is printed before
   * labels[0].
   */
  private static final String[] labels = { decode(""), decode("") };

  // Strings are kept XOR-encoded and decoded once when the class loads.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 54;
          break;
        case 1:
          key = 15;
          break;
        case 2:
          key = 3;
          break;
        case 3:
          key = 23;
          break;
        default:
          key = 61;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * The stream must already be past anything the superclass writes, because the first byte read
   * here is taken as the start of K_S.
   */
  public static SshMsgKexDhReply readFrom(InputStream in) throws IOException {
    Checks.check(in);

    // Fields are read in the order K_S, f, signature to match writeTo; any other order would
    // misread the stream.
    byte[] K_S = SshString.readValue(in);
    BigInteger f = SshMpint.readBigIntegerFrom(in);
    byte[] signature = SshString.readValue(in);

    return new SshMsgKexDhReply(K_S, f, signature);
  }

  public SshMsgKexDhReply(byte[] serverHostKey, BigInteger serverPublicValue, byte[] signature) {
    super(TYPE);

    Checks.check(serverHostKey);
    Checks.check(serverPublicValue);
    Checks.check(signature);

    // The arrays are kept by reference, so a caller that changes its array afterwards also changes
    // what the getters return and what writeTo sends.
    this.serverHostKey = serverHostKey;
    this.serverPublicValue = serverPublicValue;
    this.signature = signature;
  }

  /**
   * Returns the internal array itself, so changes a caller makes to it show up in later writeTo
   * output.
   */
  public byte[] getServerHostKey() {
    return serverHostKey;
  }

  public BigInteger getF() {
    return serverPublicValue;
  }

  public byte[] getSignature() {
    return signature;
  }

  @Override
  public void writeTo(OutputStream out) throws IOException {
    super.writeTo(out);
    SshString.writeValue(serverHostKey, out);
    SshMpint.writeBigIntegerTo(serverPublicValue, out);
    SshString.writeValue(signature, out);
  }

  @Override
  public String toString() {
    // Only f is appended after the labels; the host key and the signature never appear in the
    // text.
    StringBuffer buffer = new StringBuffer();
    buffer.append(labels[1]);
    buffer.append(labels[0]).append(serverPublicValue);
    return buffer.toString();
  }
}
