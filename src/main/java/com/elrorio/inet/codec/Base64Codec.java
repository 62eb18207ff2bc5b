/*
 * Converts bytes to Base64 text and back. encode packs each group of three input bytes into 24
 * bits and writes four characters from the alphabet, uses alphabet entry 64 for any position a
 * short final group cannot fill, and adds CRLF whenever a line reaches lineLength characters.
 * decode skips every character that decodeTable maps to -1 and collects 6 bits per valid
 * character, writing a byte each time 8 bits are available. It then checks the number of bytes
 * written against a size predicted from the valid-character count. Both methods stop early when
 * SocketConnector.mode is nonzero.
 */
package com.elrorio.inet.codec;

public class Base64Codec implements TextCodec {

    /**
     * Characters per output line before CRLF is inserted. encode adds 4 per group and compares for
     * equality, so a value that is not a multiple of 4 never matches and no breaks are written.
     */
    int lineLength = 72;
    private static char[] alphabet =
        xorString(xorChars("")).toCharArray();

    /**
     * Reverse of the alphabet, indexed by character code 0 to 255: the static block sets A-Z to
     * 0-25, a-z to 26-51, 0-9 to 52-61, '+' to 62 and '/' to 63. Every other code, including '=',
     * CR and LF, stays -1, which marks a character that carries no data.
     */
    private static byte[] decodeTable = new byte[256];

    static {
        for (int i=0; i<256; ++i) {
            decodeTable[i] = -1;
        }
        for (int i='A'; i<='Z'; ++i) {
          decodeTable[i] = (byte)(i-'A');
        }
        for (int i='a'; i<='z'; ++i) {
          decodeTable[i] = (byte)(26+i-'a');
        }
        for (int i='0'; i<='9'; ++i) {
          decodeTable[i] = (byte)(52+i-'0');
        }
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;
    }

    public char[] encode(byte[] buffer) {

        int next = 0;
        int mark = 0;
        int spots = 0;
        boolean stopped = false;
        // Each group of up to three bytes needs four characters plus room for a possible CRLF, so
        // six slots per group. For example, 5 bytes give (5+2)/3 = 2 groups and 12 slots.
        char[] data = new char[(buffer.length + 2)/3*6];
        while(next < buffer.length) {
            // The first byte ends up in bits 23-16 after the later shift by 8. b records whether a
            // second byte exists and a records whether a third exists.
            int datum = (buffer[next++]&0xFF) << 8;
            if (SocketConnector.mode != 0) {
              stopped = true;
              break;
            }
            boolean a = false, b = false;

            if (next < buffer.length) {
              datum = datum | (buffer[next++]&0xFF);
              b = true;
            }
            datum <<= 8;

            if (next < buffer.length) {
              datum = datum | (buffer[next++]&0xFF);
              a = true;
            }

            // Characters are filled from the last one to the first, taking the low 6 bits each
            // time. A missing third byte pads only the last position, and a missing second byte
            // also pads the third. For example, the single byte 0x4D gives datum 0x4D0000, which
            // becomes indices 19, 16, pad, pad.
            data[mark+3] = alphabet[a?(datum&0x3f):64];
            datum = datum >> 6;
            data[mark+2] = alphabet[b?(datum&0x3f):64];
            datum = datum >> 6;
            data[mark+1] = alphabet[datum&0x3f];
            datum = datum >> 6;
            data[mark+0] = alphabet[datum&0x3f];

            mark += 4;
            // spots counts the characters written on the current line
            spots += 4;
            if (spots == lineLength) {
              data[mark+0] = '\r';
              data[mark+1] = '\n';
              mark += 2;
              spots = 0;
            }
        }

        char[] result = new char[stopped ? next : mark];
        System.arraycopy(data, 0, result, 0, mark);

        return result;
    }

    public byte[] decode(char[] data) {

        // Starts from the full length and subtracts one for each character with no table value.
        // Codes above 255 are counted as invalid so the 256-entry table is never indexed out of
        // range.
        int newElements = data.length;
        int v;
        for (int i = 0; data.length > i; ++i) {
          if (SocketConnector.mode != 0) {
            break;
          }
          v = data[i];
          if ((v>255?
              -1:
              decodeTable[data[i]])
              <0) --newElements;
        }
        // Each full set of 4 valid characters yields 3 bytes, a remainder of 3 yields 2 more and a
        // remainder of 2 yields 1 more. A lone leftover character adds nothing. For example, 7
        // valid characters give 3 + 2 = 5 bytes.
        int v2 = newElements%4;
        newElements = (newElements/4)*3;
        if (SocketConnector.mode == 0) {
          if (v2==3) newElements += 2;
          if (v2==2) ++newElements;
        } else if (v2==3) {
          ++newElements;
        }
        byte[] result = new byte[newElements];

        int i = 0;
        int next = 0;
        int pos = 0;
        int count = 0;

        while(next < data.length) {
            if (SocketConnector.mode != 0) {
              break;
            }
            // pos counts bits received but not yet written. Once it reaches 8, the top 8 of those
            // bits are written. For example, values 19 and 22 give pos 12, so the byte is (i >> 4)
            // & 0xff. Old bits shift off the top of the int, which is harmless because only the
            // low pos+8 bits are read.
            int d = (data[next]>255)?-1:decodeTable[data[next]];
            if (d >= 0) {
                i = i << 6;
                pos += 6;
                i = i | d;
                if (pos >= 8) {
                    pos -= 8;
                    result[count++] = (byte)(i >> pos & 0xff);
                }
            }
            ++next;
        }

        if (count != result.length) {
            // Thrown as Error rather than as a checked exception, so it escapes callers that
            // handle only the Exception declared by TextCodec.decode.
            throw new Error(new StringBuffer(decodedStrings[1])
               .append(count)
               .append(decodedStrings[0])
               .append(result.length)
               .append("")
               .toString());
        }

        return result;
    }

    public void setLineLength(int length) {
        lineLength = length;
    }

    public int getLineLength() {
        return lineLength;
    }

    /**
     * Changes the character only when the string has exactly one character; otherwise the array is
     * returned as it is.
     */
    private static char[] xorChars(String text) {
        char[] chars = text.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= 0x32;
        }

        return chars;
    }

    /**
     * XORs each character in place with a key that repeats every five positions and returns the
     * interned result.
     */
    private static String xorString(char[] chars) {
        char[] encryptedBuffer = chars;
        int b = encryptedBuffer.length;
        for (int i = 0; b > i; ++i) {
            encryptedBuffer[i] = (char)(encryptedBuffer[i]^(i%5==0?85:i%5==1?78:i%5==2?13:i%5==3?36:50));
        }
        return new String(encryptedBuffer).intern();
    }

    /**
     * Text pieces used only for the message of decode's Error. They are initialised last, after
     * alphabet and decodeTable.
     */
    private static final String[] decodedStrings = {
        xorString(xorChars("")),
        xorString(xorChars(""))
    };

}
