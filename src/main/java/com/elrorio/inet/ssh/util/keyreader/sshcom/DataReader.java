/*
 * Reads big-endian, length-prefixed fields from a stream. A string is a four-byte byte count
 * followed by that many bytes; an mpint is a four-byte bit count followed by its magnitude bytes.
 * Every read consumes the stream in order, so callers must read fields in the sequence they were
 * written. Bad lengths are turned into IOException with errorMessage instead of escaping as array
 * errors.
 */
package com.elrorio.inet.ssh.util.keyreader.sshcom;

import com.elrorio.files.Checks;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;

public class DataReader {

    private static final String charsetName;
    private final DataInputStream input;
    private static final String errorMessage;
    
    // each string is decoded by XOR with a repeating five-value key
    static {
        char[] text = "".toCharArray();
        for (int i = 0, maxLength = text.length; maxLength > i; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 42; break;
                case 1: key = 58; break;
                case 2: key = 80; break;
                case 3: key = 76; break;
                default: key = 46; break;
            }
            text[i] ^= key;
        }
        errorMessage = new String(text).intern();
        text = "".toCharArray();
        for (int i = 0, maxLength = text.length; maxLength > i; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 42; break;
                case 1: key = 58; break;
                case 2: key = 80; break;
                case 3: key = 76; break;
                default: key = 46; break;
            }
            text[i] ^= key;
        }
        charsetName = new String(text).intern();
    }

    public DataReader(InputStream is) {
        Checks.checkNotNull(is);
        input = new DataInputStream(is);
    }

    public int readInt() throws IOException {
        return input.readInt();
    }

    /**
     * A negative count raises NegativeArraySizeException, and a count too large to allocate raises
     * OutOfMemoryError; both become IOException. A stream that ends early makes readFully throw
     * EOFException.
     */
    public byte[] readStringAsByteArray() throws IOException {
        byte[] array;
        try {
            array = new byte[input.readInt()];
            input.readFully(array);
            return array;
        } catch (NegativeArraySizeException ignoredException) {
            throw new IOException(errorMessage);
        } catch (OutOfMemoryError oome) {
            throw new IOException(errorMessage);
        }
    }

    public String readString() throws IOException {
        byte[] array = readStringAsByteArray();
        // The bytes are decoded with charsetName. An unsupported name surfaces as
        // UnsupportedEncodingException, which is an IOException.
        return new String(array, charsetName);
    }

    public BigInteger readMpint() throws IOException {
        // The prefix counts bits, not bytes, and is rounded up: 1024 bits gives 128 bytes, and 9
        // bits gives 2. Counts from -1 to -14 truncate to 0 bytes. Counts of -15 or less, or
        // within 7 of Integer.MAX_VALUE (which overflow when 7 is added), give a negative size
        // that ends in IOException.
        int bits = readInt();
        int bytes = (bits + 7) / 8;
        // With the flag false, a zero length returns zero, built from a one-byte zero array,
        // before any allocation. This avoids passing BigInteger an empty array.
        if (!SSHComFormat.flag && bytes == 0) {
            return new BigInteger(new byte[1]);
        }
        byte[] array;
        try {
            array = new byte[bytes];
            input.readFully(array);
            // The bytes are an unsigned magnitude, so a leading 0x80 must not read as negative.
            // For example, {0x80} becomes {0x00, 0x80}, which is 128 instead of -128.
            return new BigInteger(withSignByte(array));
        } catch (NegativeArraySizeException examException) {
        } catch (OutOfMemoryError oome) {
        }
        throw new IOException(errorMessage);
    }

    // prepends a zero byte when the leading byte is negative, so the value reads as positive
    private byte[] withSignByte(byte[] source) {
        boolean flag = SSHComFormat.flag;
        byte[] array = source;
        if (!flag && array.length >= 1) {
            int signByte = source[0];
            if (flag) {
                array = new byte[signByte];
                System.arraycopy(source, 0, array, 1, source.length);
            } else if (signByte < 0) {
                array = new byte[source.length + 1];
                System.arraycopy(source, 0, array, 1, source.length);
            } else {
                array = source;
            }
        } else {
            array = source;
        }
        return array;
    }
}
