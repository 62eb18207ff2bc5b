/*
 * Declares a contract for turning each Java primitive type into bytes and back, at a caller-given
 * offset in a byte array. Each read method takes the array and offset and returns a value. Each
 * write method also takes the value and returns a byte array.
 */
package com.elrorio.files;

public interface ByteCodec {

  /////////////////////////////////////////////////////////////////
  // Input
  /////////////////////////////////////////////////////////////////
  public boolean readBoolean(byte[] bytes, int offset);

  public char readChar(byte[] bytes, int offset);

  public short readShort(byte[] bytes, int offset);

  public int readInt(byte[] bytes, int offset);

  public long readLong(byte[] bytes, int offset);

  public float readFloat(byte[] bytes, int offset);

  public double readDouble(byte[] bytes, int offset);

  /////////////////////////////////////////////////////////////////
  // Output
  /////////////////////////////////////////////////////////////////
  public byte[] writeBoolean(boolean bolean, byte[] bytes, int offset);

  /**
   * Write methods pair with read methods of the same type by signature, so callers choose a
   * matching offset for both.
   */
  public byte[] writeChar(char charValue, byte[] bytes, int offset);

  public byte[] writeShort(short shortValue, byte[] bytes, int offset);

  public byte[] writeInt(int i, byte[] bytes, int offset);

  public byte[] writeLong(long longValue, byte[] bytes, int offset);

  public byte[] writeFloat(float floatValue, byte[] bytes, int offset);

  public byte[] writeDouble(double dbuleValue, byte[] bytes, int offset);

}
