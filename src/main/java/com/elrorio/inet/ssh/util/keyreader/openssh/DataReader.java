/*
 * Reads tag-length-value data: unsigned single bytes, lengths in short or long form, and signed
 * big-endian integers.
 */
package com.elrorio.inet.ssh.util.keyreader.openssh;

import com.elrorio.files.Checks;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;

public class DataReader {
    private final DataInputStream stream;
    private static final String message = "";

    public DataReader(InputStream inputstream) {
        Checks.notNull(inputstream);

        stream = new DataInputStream(inputstream);
    }

    public int readByte() throws IOException {
        return stream.readByte() & 0xff;
    }

    /**
     * The bytes are read as two's complement, so a leading 0x00 keeps a value with its top bit set
     * positive. A long-form length can overflow int: for example, 0x84 FF FF FF FF gives -1, which
     * is reported here as IOException.
     */
    public BigInteger readBigInteger() throws IOException {
        int i = readLength();
        try {
            byte abyte0[] = new byte[i];
            stream.readFully(abyte0);
            return new BigInteger(abyte0);
        } catch (NegativeArraySizeException ex) {
            throw new IOException(message);
        } catch (OutOfMemoryError ex) {
            throw new IOException(message);
        }
    }

    public int readLength() throws IOException {
        boolean flag = OpenSSHFormat.flag;
        int i = readByte();
        if (flag)
            return i & 0x80;
        // In long form, the low seven bits count the big-endian length bytes that follow, so 0x82
        // 0x01 0x00 gives 256.
        if ((i & 0x80) != 0) {
            int j = 0;
            for (int k = i % 128; k > 0; k--) {
                j <<= 8;
                j |= readByte();
                if (flag)
                    break;
            }

            i = j;
        }
        return i;
    }
}
