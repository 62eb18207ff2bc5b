/*
 * Signals transport failures as an IOException, so callers can handle them with other I/O errors.
 * There are three ways to create one: with no message, with a message, or by wrapping another
 * exception. A wrapped exception keeps the original as its cause, and its message joins two
 * prefixes from a static table with the class name and message of that exception.
 */
package com.elrorio.inet.ssh.transport;

import java.io.IOException;

public class TransportException extends IOException {
    
    public TransportException() {
        super();
    }
    
    public TransportException(String message) {
        super(message);
    }
    
    /**
     * Builds the message as messages[1], then the class name, then messages[0], then the message.
     * If e has no message, Java string concatenation appends "null". The this(...) call leaves the
     * cause unset, so initCause can still be called once here without an IllegalStateException.
     */
    public TransportException(Exception e) {
        this(messages[1] + e.getClass().getName() + messages[0] + e.getMessage());
        initCause(e);
    }

    /**
     * Text parts used by the wrapping constructor, built once when the class loads.
     */
    private static final String[] messages;

    static {
        // Each character is XORed with one of five keys, picked by its index mod 5. For example,
        // index 6 gives 6 % 5 = 1, so the key is 0x27.
        String[] ss = new String[2];
        {
            String s = "".intern();
            {
                char[] cs = s.toCharArray();
                int cs_length = cs.length;
                for(int cs_i = 0;cs_i < cs_length;cs_i++){
                    char c = cs[cs_i];
                    switch(cs_i % 5){
                        case 0:
                            c ^= 0x17;
                            break;
                        case 1:
                            c ^= 0x27;
                            break;
                        case 2:
                            c ^= 0x14;
                            break;
                        case 3:
                            c ^= 0x11;
                            break;
                        default:
                            c ^= 0x1e;
                    }
                    cs[cs_i] = c;
                }
                s = new String(cs);
            }
            ss[0] = s.intern();
        }
        {
            String s = "".intern();
            {
                char[] cs = s.toCharArray();
                int cs_length = cs.length;
                for(int cs_i = 0;cs_i < cs_length;cs_i++){
                    char c = cs[cs_i];
                    switch(cs_i % 5){
                        case 0:
                            c ^= 0x17;
                            break;
                        case 1:
                            c ^= 0x27;
                            break;
                        case 2:
                            c ^= 0x14;
                            break;
                        case 3:
                            c ^= 0x11;
                            break;
                        default:
                            c ^= 0x1e;
                    }
                    cs[cs_i] = c;
                }
                s = new String(cs);
            }
            ss[1] = s.intern();
        }
        messages = ss;
    }
}
