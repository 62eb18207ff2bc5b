/*
 * Maps DSA keys and signatures between the Java security API and SSH wire encodings. A public key
 * blob is an algorithm-name string followed by the mpints p, q, g and y; getKeyFrom parses it into
 * a KeyFactory key and format writes one back. An SSH signature is a name string plus a 40-byte
 * blob holding r and s, 20 bytes each. sign converts the provider's DER output into that blob,
 * getSignatureFrom rebuilds DER from it for Signature.verify, and generateKeyPair uses the
 * generator's defaults.
 */
package com.elrorio.inet.ssh.transport.keyformat;

import com.elrorio.files.Checks;
import com.elrorio.inet.ssh.types.SshMpint;
import com.elrorio.inet.ssh.types.SshString;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPublicKey;
import java.security.spec.DSAPublicKeySpec;

public class DSSKeyFormat extends KeyFormat {

  public static final String JAVA_ALGORITHM = decode("");
  /**
   * Name written at the start of every key and signature blob; getKeyFrom and getSignatureFrom
   * compare against it.
   */
  public static final String ALGORITHM = decode("");

  private static final String signatureAlgorithm = decode("");

  private static final int rComponentLength = 20;
  private static final int sComponentLength = 20;

  // [0] invalid type message, [1] charset name, [2] invalid key message, [3] invalid signature message
  private static final String[] strings = { decode(""), decode(""), decode(""), decode("") };

  // Strings are kept XOR-encoded and decoded once when the class loads.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 1;
          break;
        case 1:
          key = 111;
          break;
        case 2:
          key = 16;
          break;
        case 3:
          key = 98;
          break;
        default:
          key = 60;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public DSSKeyFormat() {
    super(ALGORITHM);
  }

  @Override
  public PublicKey getKeyFrom(byte[] key) throws KeyFormatException {
    Checks.check(key);

    ByteArrayInputStream in = new ByteArrayInputStream(key);

    try {
      // A blob whose leading name differs from ALGORITHM is rejected before any number is read;
      // strings[1] is the charset used to decode and encode the name.
      Checks.check(new String(SshString.readValue(in), strings[1]).equals(ALGORITHM), strings[0]);

      BigInteger P = SshMpint.readBigIntegerFrom(in);
      BigInteger Q = SshMpint.readBigIntegerFrom(in);
      BigInteger G = SshMpint.readBigIntegerFrom(in);
      BigInteger Y = SshMpint.readBigIntegerFrom(in);

      // DSAPublicKeySpec takes y first, then p, q, g, unlike the wire order.
      DSAPublicKeySpec keyspec = new DSAPublicKeySpec(Y, P, Q, G);

      KeyFactory kf = KeyFactory.getInstance(JAVA_ALGORITHM);
      return kf.generatePublic(keyspec);
    } catch (Exception e) {
      throw new KeyFormatException(e);
    }
  }

  @Override
  public byte[] format(PublicKey key) throws KeyFormatException {
    Checks.check(key instanceof DSAPublicKey, strings[2]);

    DSAPublicKey dsaKey = (DSAPublicKey) key;
    DSAParams dsaParams = dsaKey.getParams();

    ByteArrayOutputStream out = new ByteArrayOutputStream();

    try {
      SshString.writeValue(ALGORITHM.getBytes(strings[1]), out);
      SshMpint.writeBigIntegerTo(dsaParams.getP(), out);
      SshMpint.writeBigIntegerTo(dsaParams.getQ(), out);
      SshMpint.writeBigIntegerTo(dsaParams.getG(), out);
      SshMpint.writeBigIntegerTo(dsaKey.getY(), out);

      return out.toByteArray();
    } catch (Exception e) {
      throw new KeyFormatException(e);
    }
  }

  @Override
  public byte[] getSignatureFrom(byte[] signature) throws KeyFormatException {
    Checks.check(signature);

    ByteArrayInputStream in = new ByteArrayInputStream(signature);

    byte[] derSignature;

    try {
      Checks.check(new String(SshString.readValue(in), strings[1]).equals(ALGORITHM), strings[0]);

      // The inner string holds r in bytes 0–19 and s in bytes 20–39.
      byte[] encodedSignature = SshString.readValue(in);

      byte[] r = extractMpintBytes(encodedSignature, 0, 20);
      byte[] s = extractMpintBytes(encodedSignature, 20, 20);

      ByteArrayOutputStream out = new ByteArrayOutputStream();

      // The single length byte holds r.length + s.length + 4; since each value is at most 21
      // bytes, the total is at most 46. For example, a 21-byte r and a 19-byte s give 44.
      out.write(0x30);                //tag signalling that it is a sequence of asn1 objects
      out.write(r.length + s.length + 4); //length of following data
      out.write(0x02);            //tag for r
      out.write(r.length);        //length of r
      out.write(r);
      out.write(0x02);                     //tag for s
      out.write(s.length);                    //length of s
      out.write(s);

      derSignature = out.toByteArray();
    } catch (Exception e) {
      throw new KeyFormatException(e);
    }

    return derSignature;
  }

  @Override
  public byte[] sign(byte[] data, PrivateKey key) throws KeyFormatException {
    Checks.check(data);
    Checks.check(key);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] data1;

    try {
      Signature dsa = Signature.getInstance(signatureAlgorithm);
      dsa.initSign(key);
      dsa.update(data);
      byte[] derSignature = dsa.sign();

      // The DER layout is read by fixed positions: byte 0 is the SEQUENCE tag, byte 1 its length,
      // byte 2 r's INTEGER tag, byte 3 r's length, and r starts at byte 4.
      byte offset = derSignature[3];
      byte[] r = padIntegerBytes(derSignature, 4, offset, 20);
      // s's length byte follows r and s's tag. For example, an r length of 21 puts s's length at
      // byte 26 and s itself from byte 27.
      byte sOffset = derSignature[2 + offset + 3];
      byte[] s = padIntegerBytes(derSignature, 2 + offset + 4, sOffset, 20);
      byte[] sig = new byte[r.length + s.length];

      System.arraycopy(r, 0, sig, 0, r.length);
      System.arraycopy(s, 0, sig, r.length, s.length);
      // The output is the name string followed by a string holding r and s joined, 40 bytes long.
      SshString.writeValue(ALGORITHM.getBytes(strings[1]), out);
      SshString.writeValue(sig, out);
      data1 = out.toByteArray();
    } catch (Exception e) {
      throw new KeyFormatException(e);
    }

    return data1;
  }

  @Override
  public void verifySignature(byte[] signature, byte[] data, PublicKey key)
    throws KeyFormatException {
    try {
      Signature dsa = Signature.getInstance(signatureAlgorithm);
      dsa.initVerify(key);
      dsa.update(data);
      // verify is given the signature bytes unchanged, so they must already be in the provider's
      // encoding, such as getSignatureFrom output.
      if (!dsa.verify(signature)) {
        throw new KeyFormatException(strings[3]);
      }
    } catch (Exception e) {
      throw new KeyFormatException(e);
    }
  }

  @Override
  public KeyPair generateKeyPair() throws KeyFormatException {
    KeyPair result;
    try {
      // The generator is never initialized, so the key size and parameters are the provider's
      // defaults.
      KeyPairGenerator kpg = KeyPairGenerator.getInstance(JAVA_ALGORITHM);
      result = kpg.generateKeyPair();
    } catch (Exception e) {
      throw new KeyFormatException(e);
    }
    return result;
  }

  /**
   * Builds a positive big-endian integer for DER from the bytes at value[offset, offset+length).
   * For example, bytes 00 00 85 … (20 bytes) drop the two zeros, leaving 18 bytes; because 0x85 is
   * negative as a byte, the result is 19 bytes starting with a 0x00, which keeps the integer
   * positive.
   */
  private byte[] extractMpintBytes(byte[] value, int offset, int length) {
    while ((length > 0) && (value[offset] == 0)) {
      ++offset;
      --length;
    }

    int valueLength = value[offset] > 0 ? length : length + 1;
    byte prefix = value[offset] > 0 ? (byte) 0 : (byte) 1;

    byte[] mpintValue = new byte[valueLength];
    System.arraycopy(value, offset, mpintValue, prefix, length);

    return mpintValue;
  }

  /**
   * Fits a DER integer into exactly desiredBytesLength bytes. Extra leading bytes, such as the
   * sign byte of a 21-byte value, are skipped, and a shorter value is right-aligned with zeros in
   * front; for example, 19 bytes become 0x00 followed by those 19.
   */
  private byte[] padIntegerBytes(byte[] b, int bOffset, int intBytesLength, int desiredBytesLength) {
    while (intBytesLength > desiredBytesLength) {
      ++bOffset;
      --intBytesLength;
    }

    byte[] padded = new byte[desiredBytesLength];
    // The copy starts at desiredBytesLength - intBytesLength, so the zero bytes left by new byte[]
    // fill the front.
    System.arraycopy(b, bOffset, padded, (desiredBytesLength - intBytesLength), intBytesLength);

    return padded;
  }
}
