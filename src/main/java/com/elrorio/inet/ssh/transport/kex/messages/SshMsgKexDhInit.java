/*
 * Models the SSH key-exchange message of type 30, which carries a single Diffie-Hellman public
 * value, e. readFrom reads that value from a stream as one mpint and builds the message. writeTo
 * lets the superclass write first and then appends the value as an mpint, which is the only field
 * readFrom reads.
 */
package com.elrorio.inet.ssh.transport.kex.messages;

import com.elrorio.files.Checks;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshMpint;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;

public class SshMsgKexDhInit extends Message {

  public static final int TYPE = 30;

  private final BigInteger publicValue;

  /**
   * Text placed before the value in toString; it is decoded once by decode.
   */
  private static final String label = decode("");

  // Strings are kept XOR-encoded and decoded once when the class loads.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 6;
          break;
        case 1:
          key = 6;
          break;
        case 2:
          key = 126;
          break;
        case 3:
          key = 60;
          break;
        default:
          key = 79;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Only the mpint body is read here, so the caller must already have moved the stream past
   * anything the superclass writes ahead of it.
   */
  public static SshMsgKexDhInit readFrom(InputStream in) throws IOException {
    Checks.check(in);

    BigInteger e = SshMpint.readBigIntegerFrom(in);

    return new SshMsgKexDhInit(e);
  }

  /**
   * publicValue goes through Checks.check before it is stored; after that it is only returned by
   * getE and written by writeTo.
   */
  public SshMsgKexDhInit(BigInteger publicValue) {
    super(TYPE);

    Checks.check(publicValue);

    this.publicValue = publicValue;
  }

  public BigInteger getE() {
    return publicValue;
  }

  @Override
  public void writeTo(OutputStream out) throws IOException {
    // The superclass output must come before the mpint, because the value ends the message.
    super.writeTo(out);
    SshMpint.writeBigIntegerTo(publicValue, out);
  }

  @Override
  public String toString() {
    return label + publicValue;
  }
}
