/*
 * Blocking read helpers over an InputStream. The fixed-size reads turn end of stream into
 * EOFException, while the two line readers treat it as the end of the last line. Each byte becomes
 * the char with the same value, 0 to 255.
 */
package com.elrorio.inet.ssh.util;

import com.elrorio.files.Checks;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class ReadUtil {

    public static int read(InputStream in) throws IOException {
        Checks.checkNotNull(in);
        int n = in.read();
        if (n == -1) {
            throw new EOFException();
        } else {
            return n;
        }
    }

    public static void read(byte[] b, int off, int len, InputStream in) throws IOException {
        Checks.checkNotNull(in);
        int n;
        // One read may return fewer bytes than asked, so this loops until exactly len bytes fill b
        // from off. If the stream ends first it throws EOFException and leaves a partial fill.
        for (int i = 0; i < len; i += n) {
            n = in.read(b, off + i, len - i);
            if (n < 0) {
                throw new EOFException();
            }
        }
    }

    public static void read(byte b[], InputStream in) throws IOException {
        read(b, 0, b.length, in);
    }

    public static byte[] read(int length, InputStream stream) throws IOException {
        Checks.checkNotNull(stream);
        byte[] b = new byte[length];
        read(b, stream);

        return b;
    }

    /**
     * The whole buffer is searched after each byte, so a multi-byte terminator is caught when its
     * last byte arrives. With "\r\n", input "ab\r\n" gives "ab", input "\r\nab" followed by end of
     * stream gives "ab", and an empty stream gives null.
     */
    public static String readLine(InputStream in, String terminator)
    throws IOException {
        Checks.checkNotNull(in);
        Checks.checkNotNull(terminator);
        StringBuffer string = new StringBuffer();
        try {
            while (true) {
                string.append((char) (read(in) & 255));
                String str = string.toString();
                int idx = str.indexOf(terminator);
                if (idx == 0) {
                    // leading terminator: drop it and keep reading
                    string.delete(idx, string.length());
                    continue;
                } else if (idx > 0) {
                    string.delete(idx, string.length());
                    break;
                }
            }
        } catch (EOFException e) {
            // end of stream ends the line
        }
        return string.length() > 0 ? string.toString() : null;
    }

    /**
     * '\r' is dropped wherever it appears and '\n' ends only a non-empty line, so "\n\nab\r\ncd"
     * returns "ab" and leaves "cd" unread.
     */
    public static String readLine(InputStream in) throws IOException {
        Checks.checkNotNull(in);
        StringBuffer buf = new StringBuffer();
        try {
            while (true) {
                char ch = (char) (read(in) & 255);
                if (ch == '\r') {
                    continue;
                }
                if (ch != '\n') {
                    buf.append(ch);
                    continue;
                }
                // empty lines are skipped
                if (buf.length() != 0) {
                    break;
                }
            }
        } catch (EOFException e) {
            // end of stream ends the line
        }
        return buf.length() > 0 ? buf.toString() : null;
    }

    protected ReadUtil() {
    }
}
