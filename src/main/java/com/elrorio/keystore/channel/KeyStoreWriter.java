/*
 * Encoder that stores a KeyStore on the caller's stream under a password fixed at construction,
 * turning any store failure into an IOException; encode does not close the stream.
 */
package com.elrorio.keystore.channel;

import com.elrorio.files.StreamUtils;
import com.elrorio.stream.Encoder;

import java.io.IOException;
import java.io.OutputStream;
import java.security.KeyStore;

public class KeyStoreWriter implements Encoder<KeyStore> {
    public static int debugFlag;

    /**
     * Converted once from the constructor's String and reused by subclasses for loading as well.
     */
    protected final char[] password;

    public KeyStoreWriter(String password) {
        // A null password throws NullPointerException here.
        this.password = password.toCharArray();
    }

    public void encode(KeyStore content, OutputStream output) throws IOException {
        try {
            content.store(output, password);
        }
        catch (Exception e) {
            throw StreamUtils.toIOException(e);
        }
    }

}
