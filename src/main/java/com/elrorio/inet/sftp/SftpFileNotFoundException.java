/*
 * Exception for a missing remote file that keeps the filename it was raised for. The message
 * places the filename between two fixed texts from a table built once when the class loads.
 */
package com.elrorio.inet.sftp;

public class SftpFileNotFoundException extends SftpException {

    private String filename;

    public SftpFileNotFoundException(String filename) {
        // The text runs messages[1], then the filename, then messages[0]; string concatenation
        // turns a null filename into "null".
        super(messages[1] + filename + messages[0]);
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }

    private static final String[] messages;

    static {
        String[] msg = new String[2];
        char[] chars;

        msg[0] = ""; //$NON-NLS-1$
        msg[1] = ""; //$NON-NLS-1$

        // Each character is XORed with one of five values chosen by its index modulo 5, so index 3
        // uses 19, and the result is interned.
        chars = msg[0].toCharArray();
        for (int i = 0, n = chars.length; i < n; i += 1) {
            switch (i % 5) {
            case 0:
                chars[i] ^= 74;
                break;
            case 1:
                chars[i] ^= 69;
                break;
            case 2:
                chars[i] ^= 108;
                break;
            case 3:
                chars[i] ^= 19;
                break;
            default:
                chars[i] ^= 110;
                break;
            }
        }
        msg[0] = new String(chars).intern();

        chars = msg[1].toCharArray();
        for (int i = 0, n = chars.length; i < n; i += 1) {
            switch (i % 5) {
            case 0:
                chars[i] ^= 74;
                break;
            case 1:
                chars[i] ^= 69;
                break;
            case 2:
                chars[i] ^= 108;
                break;
            case 3:
                chars[i] ^= 19;
                break;
            default:
                chars[i] ^= 110;
                break;
            }
        }
        msg[1] = new String(chars).intern();
        messages = msg;
    }

}
