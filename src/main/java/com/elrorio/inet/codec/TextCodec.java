/*
 * Contract for turning bytes into characters and characters back into bytes; decode may throw a
 * checked exception.
 */
package com.elrorio.inet.codec;

public interface TextCodec {

    public abstract char[] encode(byte[] data);

    public abstract byte[] decode(char[] text) throws Exception;

}
