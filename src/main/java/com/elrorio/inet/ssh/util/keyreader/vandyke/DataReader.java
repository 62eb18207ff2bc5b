/*
 * Reads length-prefixed fields from a byte stream: big-endian 32-bit integers, byte strings
 * preceded by such a length, text decoded with charsetName, and big integers. readMpint builds on
 * readStringAsByteArray, which builds on readInt, so each call consumes exactly one field and
 * fields must be read in the order they were written.
 */
package com.elrorio.inet.ssh.util.keyreader.vandyke;

import com.elrorio.files.Checks;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;

public class DataReader {

    private final DataInputStream input;
    private static final String errorMessage = unscramble("");
    private static final String charsetName = unscramble("");

    
    public DataReader(InputStream in) {
        Checks.checkNotNull(in);
        input = new DataInputStream(in);
    }

    
    public int readInt() throws IOException {
        return input.readInt();
    }

    
    public byte[] readStringAsByteArray() throws IOException {
        try {
            // The length comes from the stream: a negative value fails the allocation and a huge
            // one may exhaust memory, and both become an IOException with errorMessage; a stream
            // shorter than the length ends in readFully's EOFException.
            byte[] bytes = new byte[readInt()];
            input.readFully(bytes);
            return bytes;
        }
        catch (NegativeArraySizeException e) {
            throw new IOException(errorMessage);
        }
        catch (OutOfMemoryError e) {
            throw new IOException(errorMessage);
        }
    }

    
    public String readString() throws IOException {
        return new String(readStringAsByteArray(), charsetName);
    }

    
    public BigInteger readMpint() throws IOException {
        byte raw[] = readStringAsByteArray();

        // BigInteger reads the bytes as big-endian two's complement, so the padding step decides
        // the sign.
        return new BigInteger(padToMpint(raw));
    }

    
    private byte[] padToMpint(byte bytes[]) {
        // The first byte, taken as a signed value, shows whether the sign bit is set; an empty
        // string has no first byte and throws ArrayIndexOutOfBoundsException.
        int length = bytes[0];
        if (0 == VanDykeFormat.controlFlag) {
            if (length >= 0) {
                return bytes;
            }
            // Example: {0x80} would read as -128, so it is copied one position right into a
            // zero-filled array one byte longer, giving {0x00, 0x80}, which reads as 128.
            length = bytes.length + 1;
        }

        byte fixedPrecisionBytes[] = new byte[length];
        System.arraycopy(bytes, 0, fixedPrecisionBytes, 1, bytes.length);

        return fixedPrecisionBytes;
    }

    // XOR-decodes a scrambled string literal
    private static String unscramble(String s) {
        // Same XOR scheme as in the key format classes, with this class's own five keys picked by
        // index modulo 5.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
