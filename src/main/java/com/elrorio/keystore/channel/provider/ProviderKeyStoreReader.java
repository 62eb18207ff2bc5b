/*
 * Codec for key stores of one type and provider under one password. Encoding is inherited from
 * KeyStoreWriter. Decoding gets an instance from KeyStores.getInstance and loads it from the given
 * stream, so it follows the same provider choice as KeyStores. It fits in the decoder list of a
 * KeyStoreChannel, which opens and closes the stream around each decode.
 */
package com.elrorio.keystore.channel.provider;

import com.elrorio.files.Checks;
import com.elrorio.files.StreamUtils;
import com.elrorio.keystore.KeyStores;
import com.elrorio.keystore.channel.KeyStoreWriter;
import com.elrorio.stream.StreamCodec;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;

public class ProviderKeyStoreReader extends KeyStoreWriter implements StreamCodec<KeyStore> {
    public static boolean legacyMode;

    private final String type;
    private final String provider;

    /**
     * Only type goes through Checks.checkNotNull; provider is stored as given and passed on to
     * KeyStores.getInstance.
     */
    public ProviderKeyStoreReader(String type, String provider, String password) {
        super(password);

        Checks.checkNotNull(type);
        this.type = type;
        this.provider = provider;
    }

    public KeyStore decode(InputStream input) throws IOException {
        boolean legacy = legacyMode;
        KeyStore keyStore;
        try {
            keyStore = KeyStores.getInstance(type, provider);
            // Reads from the caller's stream without closing it; KeyStore.load throws IOException
            // when the password is wrong or the data is malformed.
            keyStore.load(input, password);
        }
        catch (Exception e) {
            // Failures from creating the instance and from loading both leave as an IOException
            // from StreamUtils.toIOException.
            throw StreamUtils.toIOException(e);
        }
        if (Checks.debugMode) {
            legacyMode = !legacy;
        }
        return keyStore;
    }

    @Override
    public String toString() {
        boolean legacy = legacyMode;
        String s = ft("") + type + '\'' + ft("") + provider + '\'' + ft("") + super.toString();
        if (legacy) {
            Checks.debugMode = !Checks.debugMode;
        }
        return s;
    }

    // XOR-decodes an obfuscated string literal
    private static final String ft(String s) {
        char[] c = s.toCharArray();
        // Each character is XORed with one of five fixed values chosen by its index modulo 5.
        for (int k = 0; k < c.length; k++)
            c[k] = (char) (((k % 5) == 0) ? c[k] ^ 43 : ((k % 5) == 1) ? c[k] ^ 85 : ((k % 5) == 2) ? c[k] ^ 83 : ((k % 5) == 3) ? c[k] ^ 27 : c[k] ^ 76);
        return new String(c).intern();
    }
}
