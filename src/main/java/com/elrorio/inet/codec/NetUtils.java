/*
 * Static helpers for base64 encoding and decoding of an array slice, string splitting, glob
 * matching of byte arrays, hex formatting of a digest, byte-array equality, and a socket connect
 * with a timeout. The timed connect runs a ConnectTask on its own thread and reads the result from
 * one-element arrays that the task fills in. The alphabet and message strings are built once at
 * class load through xorChars and then xorDecode.
 */
package com.elrorio.inet.codec;

import java.net.Socket;
import java.util.Vector;

class NetUtils {

    /**
     * Built at class load; encodeBase64 indexes it with 6-bit values 0 to 63, and base64Index
     * searches it to map a character back to that value.
     */
    private static final byte[] base64Alphabet = xorDecode(xorChars("")
            ).getBytes();
    private static String[] hexDigits = {
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", ""
    };
    /**
     * Index 0 prefixes the connect thread name, 1 and 2 form the timeout message in
     * connectWithTimeout, and 3 is the failure result of digestHex.
     */
    private static final String[] strings = {
            xorDecode(xorChars("")),
            xorDecode(xorChars("")),
            xorDecode(xorChars("")),
            xorDecode(xorChars(""))
    };

    /**
     * Returns the position of the given character in the base64 alphabet, or 0 if it is not found.
     */
    private static byte base64Index(byte b) {
        // Padding maps to 0 so it adds no bits to a decoded byte; an unknown character also yields
        // 0 rather than an error.
        if (b == '=') {
            return 0;
        }
        for (int i = 0; i < base64Alphabet.length; ++i) {
            if (b == base64Alphabet[i]) {
                return (byte) i;
            }
        }
        return 0;
    }

    /**
     * Decodes the given base64 array.
     */
    static byte[] decodeBase64(byte[] data, int start, int length) {
        byte[] output = new byte[length];
        int o = 0;

        // Reads data[j] to data[j + 3] unchecked, so length should be a multiple of 4 inside the
        // array; each 4-character group yields up to 3 bytes.
        for (int j = start; j < start + length; j += 4) {
            output[o] = (byte) ((base64Index(data[j]) << 2) | ((base64Index(data[j + 1]) & 0x30) >>> 4));

            // '=' in position 2 means a one-byte group; decoding stops here and ignores any later
            // groups.
            if (data[j + 2] == '=') {
                o += 1;
                break;
            }

            output[o + 1] = (byte) (((base64Index(data[j + 1]) & 0xF) << 4) | ((base64Index(data[j + 2]) & 0x3C) >>> 2));
            if (data[j + 3] == '=') {
                o += 2;
                break;
            }

            output[o + 2] = (byte) (((base64Index(data[j + 2]) & 0x3) << 6) | (base64Index(data[j + 3]) & 0x3F));

            o += 3;
        }

        //This code is used to trim the byte array to remove the trailing zeroes
        byte output1[] = new byte[o];
        System.arraycopy(output, 0, output1, 0, o);
        return output1;
    }

    /**
     * Base 64 encodes an array of data.
     */
    static byte[] encodeBase64(byte[] data, int start, int length) {
        // Upper bound on the 4 characters per started 3-byte group: 5 input bytes give 8
        // characters in a 14-byte buffer, trimmed to o at the end.
        byte[] output = new byte[length * 2 + 4];
        int o = 0;

        // convert each group of 3 bytes into 4 6 bit characters; the remaining bytes are padded with '='
        for (int i = start; i < start + length / 3 * 3; i += 3) {
            // The masks drop the sign bits that >>> keeps after a negative byte is widened to int.
            output[o++] = base64Alphabet[(data[i] >>> 2) & 0x3F];
            output[o++] = base64Alphabet[(((data[i] & 0x3) << 4) | ((data[i + 1] >>> 4) & 0xF))];
            output[o++] = base64Alphabet[((data[i + 1] & 0xF) << 2) | ((data[i + 2] >>> 6) & 0x3)];
            output[o++] = base64Alphabet[data[i + 2] & 0x3F];
        }

        int remain = start + length - (start + length / 3 * 3);
        if (remain == 1) {
            // One leftover byte fills two characters, the second padded with 4 zero bits, then two
            // '=' pads.
            output[o++] = base64Alphabet[(data[start + length - 1] >>> 2) & 0x3F];
            output[o++] = base64Alphabet[((data[start + length - 1] & 0x3) << 4) & 0x3F];
            output[o++] = '=';
            output[o++] = '=';
        } else if (remain == 2) {
            // Two leftover bytes fill three characters, the last padded with 2 zero bits, then one
            // '=' pad.
            output[o++] = base64Alphabet[(data[start + length - 2] >>> 2) & 0x3F];
            output[o++] = base64Alphabet[(((data[start + length - 2] & 0x3) << 4) | ((data[start + length - 1] >>> 4) & 0xF))];
            output[o++] = base64Alphabet[((data[start + length - 1] & 0xF) << 2) & 0x3F];
            output[o++] = '=';
        }

        //This code is used to trim the byte array to remove the trailing zeroes
        byte output1[] = new byte[o];
        System.arraycopy(output, 0, output1, 0, o);
        return output1;
    }

    /**
     * Splits at each occurrence of spliter and always appends the text after the last one, so
     * "a,b," gives "a", "b" and "", and input without a separator gives one element.
     */
    static String[] splitString(String input, String spliter) {
        byte[] data = input.getBytes();
        Vector vec = new Vector();
        int start = 0;
        int index = 0;
        while (true) {
            index = input.indexOf(spliter, start);
            if (index < 0) {
                vec.addElement(new String(data, start, data.length - start));
                break;
            } else {
                vec.addElement(new String(data, start, index - start));
            }
            start = index + 1;
        }

        String lines[] = new String[vec.size()];
        for (int i = 0; i < lines.length; ++i) {
            lines[i] = (String) vec.elementAt(i);
        }
        return lines;
    }

    /**
     * Returns true if the given data matches the given pattern. The '*' and '?' wildcards are supported,
     * and '\' escapes the following character.
     */
    static boolean wildcardMatch(byte[] pattern, byte[] data) {
        return wildcardMatchAt(pattern, 0, data, 0);
    }

    private static boolean wildcardMatchAt(byte[] pattern, int pStart, byte[] data, int dStart) {
        int pLength = pattern.length;
        // An empty pattern never matches, not even empty data.
        if (pLength == 0) return false;

        int dLength = data.length;

        int pi = pStart;
        int di = dStart;
        while (pi < pLength && di < dLength) {
            // A backslash makes the next pattern byte literal; a lone trailing backslash fails.
            if (pattern[pi] == '\\') {
                ++pi;
                if (pi == pLength) {
                    return false;
                }
                if (pattern[pi] != data[di]) {
                    return false;
                } else {
                    ++pi;
                    ++di;
                    continue;
                }
            } else if (pattern[pi] == '*') {
                int nextPi;
                ++pi;
                if (pi == pLength) {
                    return true;
                }
                nextPi = pattern[pi];
                // Backtracks over each later data position holding the byte after the '*',
                // matching the rest of the pattern from there; "a*c" against "abc" skips 'b' and
                // succeeds at 'c'.
                int dj = di;
                while (dj < dLength) {
                    if (nextPi == data[dj] && wildcardMatchAt(pattern, pi, data, dj)) {
                        return true;
                    }
                    ++dj;
                }
                return false;
            } else if (pattern[pi] == '?') {
                ++pi;
                ++di;
                continue;
            } else {
                if (pattern[pi] != data[di]) {
                    return false;
                }
                ++pi;
                ++di;
                // Data is used up: succeed if the pattern is done or continues with '*', so "a*"
                // matches "a".
                if (di >= dLength) {
                    if (pi >= pLength) {
                        return true;
                    }
                    if (pattern[pi] == '*') {
                        return true;
                    }
                }
            }
        }

        // Both arrays must be fully consumed, so "ab" against "abc" ends here with di at 2 of 3
        // and fails.
        return pi == pLength && di == dLength;
    }

    /**
     * Returns the message digest of the given data as a string.
     */
    static String digestHex(Digester digester, byte[] input) {
        // Any exception from the digester or the formatting yields the fixed strings[3] instead of
        // propagating.
        try {
            digester.b();
            digester.a(input, 0, input.length);
            byte[] digest = digester.d();
            StringBuffer result = new StringBuffer();
            for (int i = 0; i < digest.length; ++i) {
                // & 0xFF turns a negative byte into 0 to 255, whose two 4-bit halves index
                // hexDigits; byte 0xA7 uses entries 10 then 7.
                int nextByte = digest[i] & 0xFF;
                result.append(hexDigits[(nextByte >>> 4) & 0xF]);
                result.append(hexDigits[nextByte & 0xF]);
                if (i + 1 < digest.length) {
                    result.append("");
                }
            }
            return result.toString();
        } catch (Exception e) {
            return strings[3];
        }
    }

    /**
     * Returns true if the given byte arrays are the same.
     */
    static boolean bytesEqual(byte[] data1, byte[] data2) {
        int dataLength = data1.length;
        if (dataLength != data2.length) {
            return false;
        }
        for (int i = 0; i < dataLength; ++i) {
            if (data1[i] != data2[i]) {
                return false;
            }
        }
        return true;
    }

    static Socket connectWithTimeout(String hostName, int port, int connectTimeout) throws Exception {
        // A zero timeout connects on the calling thread with no limit and rethrows any failure as
        // a plain Exception holding the original's toString text.
        if (connectTimeout == 0) {
            try {
                return new Socket(hostName, port);
            } catch (Exception e) {
                throw new Exception(e.toString());
            }
        }

        Socket sock[] = new Socket[1];
        Exception err[] = new Exception[1];

        ConnectTask connectTask = new ConnectTask(sock, hostName, port, err);

        Thread th = new Thread(connectTask);
        th.setName(strings[0] + hostName);
        th.start();
        String errMsg = "";
        try {
            th.join(connectTimeout);
            errMsg = strings[2];
        } catch (InterruptedException ie) {
            // continue
        }

        // A null socket means a timeout or a failed connect; the task's own exception text, if
        // there is one, replaces the built message.
        if (sock[0] == null) {
            errMsg += strings[1];
            if (err[0] != null) {
                errMsg = err[0].toString();
            }
            th.interrupt();

            throw new Exception(errMsg);
        }

        return sock[0];
    }

    /**
     * Only a one-character string is XORed with 'x'; other strings pass through unchanged to
     * xorDecode.
     */
    private static char[] xorChars(String str) { //Decoding purpose
        char[] toRet = str.toCharArray();
        if (toRet.length == 1) {
            toRet[0] ^= 'x';
        }
        return toRet;
    }

    private static String xorDecode(char[] toRet) {

        // XORs each character with one of five keys picked by its position modulo 5, then interns
        // the result.
        for (int i = 0, toRetLen = toRet.length; i < toRetLen; i++) {
            char c = toRet[i];
            int xorVal;
            switch (i % 5) {
                case 0:
                    xorVal = 6;
                    break;
                case 1:
                    xorVal = 75;
                    break;
                case 2:
                    xorVal = 45;
                    break;
                case 3:
                    xorVal = 73;
                    break;
                default:
                    xorVal = 120;
            }
            toRet[i] = (char) (c ^ xorVal);
        }
        return new String(toRet).intern();
    }
}
