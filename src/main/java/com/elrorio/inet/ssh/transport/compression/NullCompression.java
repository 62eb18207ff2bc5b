/*
 * Passes data through unchanged. It registers under the name in ALGORITHM through the superclass
 * constructor, and both update overloads return the input bytes without changing them.
 */
package com.elrorio.inet.ssh.transport.compression;

public final class NullCompression extends Compression {
    public static final String ALGORITHM;
    
    public NullCompression() {
        super(ALGORITHM);
    }
    
    @Override
    public byte[] update(byte[] decompressed) {
        // Returns the same array the caller passed in, not a copy.
        return decompressed;
    }
    
    @Override
    public byte[] update(byte[] decompressed, int offset, int length) {
        // Always makes a new array of exactly length bytes. A negative length throws
        // NegativeArraySizeException, and a range that runs past the array throws
        // IndexOutOfBoundsException.
        byte[] rc = new byte[length];
        System.arraycopy(decompressed, offset, rc, 0, rc.length);
        return rc;
    }

    static {
        {
            // Sets ALGORITHM once, before any constructor can pass it on, by XORing each character
            // with a key picked by its index mod 5.
            String s = "".intern();
            {
                char[] cs = s.toCharArray();
                int cs_length = cs.length;
                for(int cs_i = 0;cs_i < cs_length;cs_i++){
                    char c = cs[cs_i];
                    switch(cs_i % 5){
                        case 0:
                            c ^= 0x59;
                            break;
                        case 1:
                            c ^= 0x63;
                            break;
                        case 2:
                            c ^= 0x23;
                            break;
                        case 3:
                            c ^= 0x49;
                            break;
                        default:
                            c ^= 0x74;
                    }
                    cs[cs_i] = c;
                }
                s = new String(cs);
            }
            ALGORITHM = s.intern();
        }
    }
}
