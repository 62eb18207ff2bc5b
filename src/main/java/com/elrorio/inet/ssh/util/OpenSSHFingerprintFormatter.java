/*
 * Builds a colon-separated lowercase hex fingerprint of a key blob from one MessageDigest created
 * at class load. The algorithm name and the error message are produced by passing literals through
 * xorChars and then de. If that name comes out empty, no digest is made and every fingerprint is
 * the empty string.
 */
package com.elrorio.inet.ssh.util;

import com.elrorio.files.Checks;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class OpenSSHFingerprintFormatter implements KeyFingerprintFormatter {
    private static final MessageDigest digest;
    private static final String errorMessage = de(xorChars(""));

    static {
        try {
            digest = de(xorChars("")).isEmpty() ? null : MessageDigest.getInstance(de(xorChars("")));
        } catch (NoSuchAlgorithmException e) {
            // A missing algorithm aborts static initialization, so the class cannot be used at
            // all.
            throw new RuntimeException(errorMessage);
        }
    }

    public OpenSSHFingerprintFormatter() {
    }

    public String getFingerprint(byte[] key) {
        Checks.checkNotNull(key);
        byte[] digested;
        // the one digest is shared by every formatter and connection
        synchronized (OpenSSHFingerprintFormatter.class) {
            digested = digest == null ? new byte[0] : digest.digest(key);
        }
        StringBuffer buffer = new StringBuffer();

        // Example: digest bytes 0x0A and 0xFF give "0a:ff". The & 255 turns the signed byte -1
        // into 255, and one-digit values get a leading zero.
        for(int i = 0; i < digested.length; ++i) {
            if (i > 0) {
                buffer.append(':');
            }

            int v = digested[i] & 255;
            String val = Integer.toHexString(v);
            if (val.length() == 1) {
                buffer.append('0');
            }

            buffer.append(val);
        }

        return buffer.toString();
    }

    /**
     * Only a one-character array is changed, XORed with 0x6c; arrays of other lengths come back as
     * they are.
     */
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x6c;
        }

        return chars;
    }

    private static String de(char[] chars) {
        for(int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 108;
                    break;
            }
            chars[i] ^= key;
        }

        return (new String(chars)).intern();
    }
}
