package com.elrorio.inet.ssh.transport.compression.zlib;

import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/** A zlib stream in the style of zlib's z_stream, on java.util.zip; each call flushes its output. */
public class ZlibStream {
    /**
     * As in z_stream, callers set input and output windows; each call moves an index forward and
     * its avail count down by what was used.
     */
    public byte[] next_in;
    public int next_in_index;
    public int avail_in;
    public byte[] next_out;
    public int next_out_index;
    public int avail_out;

    private Deflater deflater;
    private Inflater inflater;

    /**
     * Returns 0, zlib's Z_OK; deflate needs this to have run first.
     */
    public int deflateInit(int level) {
        deflater = new Deflater(level);
        return 0;
    }

    public int inflateInit() {
        inflater = new Inflater();
        return 0;
    }

    /**
     * Whatever flush is, output is sync-flushed, so it ends on a byte boundary and each packet can
     * be inflated on its own.
     */
    public int deflate(int flush) {
        // Input consumed is the change in getBytesRead across this call.
        long read = deflater.getBytesRead();
        deflater.setInput(next_in, next_in_index, avail_in);
        int produced = deflater.deflate(next_out, next_out_index, avail_out, Deflater.SYNC_FLUSH);
        advance((int) (deflater.getBytesRead() - read), produced);
        return 0;
    }

    public int inflate(int flush) {
        try {
            inflater.setInput(next_in, next_in_index, avail_in);
            int produced = inflater.inflate(next_out, next_out_index, avail_out);
            // Bytes consumed are those given to setInput less what the inflater still holds.
            advance(avail_in - inflater.getRemaining(), produced);
            return 0;
        } catch (DataFormatException e) {
            // -3 is zlib's Z_DATA_ERROR, returned for corrupt input.
            return -3;
        }
    }

    private void advance(int consumed, int produced) {
        next_in_index += consumed;
        avail_in -= consumed;
        next_out_index += produced;
        avail_out -= produced;
    }
}
