/*
 * Writes and reads a KeyStore through a StreamEndpoint with a fixed password. Writing stores the
 * key store directly on a new output stream. Reading hands a freshly opened input to each
 * configured decoder in turn. withEndpoint yields a copy bound to another endpoint that keeps the
 * same password and decoders.
 */
package com.elrorio.keystore.channel;

import com.elrorio.files.Checks;
import com.elrorio.files.StreamUtils;
import com.elrorio.stream.Decoder;
import com.elrorio.stream.RebindableChannel;
import com.elrorio.stream.StreamEndpoint;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.util.Arrays;

public class KeyStoreChannel implements RebindableChannel<KeyStore> {

    private final StreamEndpoint endpoint;
    private final String password;
    /**
     * Kept as passed, not copied, and the array order decides which decoder is tried first; with
     * an empty array read finds nothing and throws.
     */
    private final Decoder<KeyStore>[] decoders;

    public KeyStoreChannel(StreamEndpoint endpoint, String password, Decoder<KeyStore>...decoders) {
        Checks.checkNotNull(endpoint);
        this.endpoint = endpoint;
        Checks.checkNotNull(password);
        this.password = password;
        this.decoders = decoders;
    }

    public boolean isWritable() {
        return endpoint.isWritable();
    }

    public boolean isReadable() {
        return endpoint.isReadable();
    }

    public void write(KeyStore keyStore) throws IOException {
        // The output is opened before the try, so a failure to open propagates as is and nothing
        // needs closing; store failures go through StreamUtils.toIOException.
        OutputStream output = endpoint.openOutput();
        try {
            keyStore.store(output, password.toCharArray());
        }
        catch (Exception e) {
            throw StreamUtils.toIOException(e);
        }
        finally {
            // Runs whether store succeeds or fails, so the stream is closed on every path once it
            // was opened.
            StreamUtils.closeQuietly(output);
        }
    }

    // tries each decoder in turn and returns the first key store that loads
    public KeyStore read() throws IOException {
        int debugFlag = KeyStoreWriter.debugFlag;
        for (Decoder<KeyStore> decoder : decoders) {
            KeyStore keyStore;
            try {
                // Each attempt gets a new input from the endpoint, so a decoder that read part of
                // the stream before failing does not disturb the next one.
                keyStore = decodeWith(decoder);
            }
            catch (Exception e) {
                if (debugFlag != 0) {
                    break;
                }
                // A failed decoder is skipped and the next one is tried.
                continue;
            }
            if (Checks.debugMode) {
                KeyStoreWriter.debugFlag = debugFlag + 1;
            }
            return keyStore;
        }
        // Reached when the loop ends without returning a key store.
        throw new IOException(ft(""));
    }

    public RebindableChannel<KeyStore> withEndpoint(StreamEndpoint endpoint) {
        // The copy shares this channel's password and the same decoder array.
        return new KeyStoreChannel(endpoint, password, decoders);
    }

    @Override
    public String toString() {
        int debugFlag = KeyStoreWriter.debugFlag;
        String s = ft("") + endpoint + ft("") + ft("") + Arrays.asList(decoders) + '}';
        if (debugFlag != 0) {
            Checks.debugMode = !Checks.debugMode;
        }
        return s;
    }
    /**
     * Opens one input for a single decode attempt and closes it afterwards, whether the decoder
     * returns or throws.
     */
    private KeyStore decodeWith(Decoder<KeyStore> decoder) throws Exception {
        InputStream input = endpoint.openInput();
        try {
            return decoder.decode(input);
        }
        finally {
            StreamUtils.closeQuietly(input);
        }
    }

    // XOR-decodes an obfuscated string literal
    private static final String ft(String s) {
        char[] c = s.toCharArray();
        // Each character is XORed with one of five fixed values chosen by its index modulo 5, so
        // applying the same pass twice restores the input.
        for (int k = 0; k < c.length; k++)
            c[k] = (char) (((k % 5) == 0) ? c[k] ^ 78 : ((k % 5) == 1) ? c[k] ^ 115 : ((k % 5) == 2) ? c[k] ^ 67 : ((k % 5) == 3) ? c[k] ^ 114 : c[k] ^ 36);
        return new String(c).intern();
    }
}
