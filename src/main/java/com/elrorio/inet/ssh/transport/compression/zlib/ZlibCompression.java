/*
 * Compresses or decompresses SSH data with a ZlibStream, and the compressing flag decides which.
 * The two-argument constructor, init, initCompressor and initDecompressor each set up the stream
 * and the flag together. The no-argument constructor sets up neither, so one of those calls must
 * come before update. Each update call runs one pass of the stream, collects the output in a fixed
 * 128 KiB buffer, and returns a copy sized to the bytes produced.
 */
package com.elrorio.inet.ssh.transport.compression.zlib;

import com.elrorio.inet.ssh.transport.compression.Compression;

public class ZlibCompression extends Compression {
    public static final String ALGORITHM;
    
    /**
     * Chooses deflate when true and inflate when false, each time update runs.
     */
    private boolean compressing = false;
    private final ZlibStream stream = new ZlibStream();
    /**
     * Reused by every update call on this instance, so calls on one instance must not overlap.
     * BUFFER_SIZE is a compile-time constant, so using it here before its declaration is legal.
     */
    private final byte[] outputBuffer = new byte[BUFFER_SIZE];
    
    /**
     * Leaves the stream uninitialized, so init must be called before update.
     */
    public ZlibCompression() {
        super(ALGORITHM);
    }
    
    public ZlibCompression(boolean compressing) {
        super(ALGORITHM);
        this.compressing = compressing;
        if (compressing) {
            stream.deflateInit(-1);
        } else {
            stream.inflateInit();
        }
    }
    
    @Override
    public void init(int mode) {
        super.init(mode);
        // mode 1 sets up compression, any other mode decompression
        if (mode == 1) {
            initCompressor();
        } else {
            initDecompressor();
        }
    }
    
    /**
     * Can also switch an existing instance to compressing, because it re-initializes the stream
     * and then sets the flag.
     */
    public void initCompressor() {
        stream.deflateInit(-1);
        compressing = true;
    }
    
    public void initDecompressor() {
        stream.inflateInit();
        compressing = false;
    }
    
    @Override
    public String getAlgorithm() {
        return ALGORITHM;
    }
    
    @Override
    public byte[] update(byte[] decompressed) {
        // Uses the whole array, so a null argument throws NullPointerException here.
        return update(decompressed, 0, decompressed.length);
    }
    
    @Override
    public byte[] update(byte[] decompressed, int offset, int length) {
        // Points the stream at the caller's bytes. Nothing is copied in, so the array must not
        // change during the call.
        stream.next_in = decompressed;
        stream.next_in_index = offset;
        stream.avail_in = length;
        // Resets the output position on every call, so the result holds only this call's output.
        stream.next_out = outputBuffer;
        stream.next_out_index = 0;
        stream.avail_out = BUFFER_SIZE;
        
        // Runs one deflate or inflate pass with argument 1. Any return value other than 0 is
        // turned into an unchecked RuntimeException.
        int ierr = compressing ? stream.deflate(1) : stream.inflate(1);
        if (ierr != 0) {
            throw new RuntimeException(errorMessage);
        }
        
        // The stream counts down avail_out as it writes. If 131000 bytes remain after the pass,
        // then 131072 - 131000 = 72 bytes were produced.
        int produced = BUFFER_SIZE - stream.avail_out;
        // The result is copied out because the next update call overwrites outputBuffer.
        byte[] result = new byte[produced];
        System.arraycopy(outputBuffer, 0, result, 0, produced);
        return result;
    }
    
    /**
     * 128 * 1024 = 131072 bytes of output room for each call.
     */
    private static final int BUFFER_SIZE = 128 * 1024;

    private static final String errorMessage;

    static {
        {
            // Both static finals are set exactly once in this block, errorMessage first and
            // ALGORITHM second. Each character is XORed with a key picked by its index mod 5, so
            // index 3 uses 0x9.
            String s = "".intern();
            {
                char[] cs = s.toCharArray();
                int cs_length = cs.length;
                for(int cs_i = 0;cs_i < cs_length;cs_i++){
                    char c = cs[cs_i];
                    switch(cs_i % 5){
                        case 0:
                            c ^= 0x4e;
                            break;
                        case 1:
                            c ^= 0x41;
                            break;
                        case 2:
                            c ^= 0x48;
                            break;
                        case 3:
                            c ^= 0x9;
                            break;
                        default:
                            c ^= 0x24;
                    }
                    cs[cs_i] = c;
                }
                s = new String(cs);
            }
            errorMessage = s.intern();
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
                            c ^= 0x4e;
                            break;
                        case 1:
                            c ^= 0x41;
                            break;
                        case 2:
                            c ^= 0x48;
                            break;
                        case 3:
                            c ^= 0x9;
                            break;
                        default:
                            c ^= 0x24;
                    }
                    cs[cs_i] = c;
                }
                s = new String(cs);
            }
            ALGORITHM = s.intern();
        }
    }
}
