/*
 * Exception for a denied remote resource that keeps the resource name; its message is a fixed
 * prefix followed by that name.
 */
package com.elrorio.inet.sftp;

public class SftpPermissionDeniedException extends SftpException {

    private String resource;

    public SftpPermissionDeniedException(String resource) {
        super(messagePrefix + resource);
        this.resource = resource;
    }

    public String getResource() {
        return resource;
    }

    private static final String messagePrefix;

    static {
        String msg;
        char[] chars;
        
        msg = ""; //$NON-NLS-1$
        chars = msg.toCharArray();
        // The prefix is built once when the class loads by XORing each character with one of five
        // values chosen by its index modulo 5, so index 4 uses 117.
        for (int i = 0, n = chars.length; i < n; i += 1) {
            switch (i % 5) {
            case 0:
                chars[i] ^= 53;
                break;
            case 1:
                chars[i] ^= 105;
                break;
            case 2:
                chars[i] ^= 29;
                break;
            case 3:
                chars[i] ^= 36;
                break;
            default:
                chars[i] ^= 117;
                break;
            }
        }
        messagePrefix = new String(chars).intern();
    }

}
