/*
 * Static helpers that create a KeyStore, initialize an empty one and list its aliases, wrapping
 * checked failures in KeyStoreLoadException. getInstance chooses the provider according to the
 * shared useLegacyProvider flag, and loadKeyStore goes through getInstance, so both follow the
 * same provider choice.
 */
package com.elrorio.keystore;

import com.elrorio.files.Checks;
import com.elrorio.files.Providers;
import com.elrorio.iterators.CollectionUtils;
import com.elrorio.iterators.EnumerationIterator;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchProviderException;

public class KeyStores {
    public static boolean useLegacyProvider;

    public static KeyStore getInstance(String type, String provider) throws KeyStoreException, NoSuchProviderException {
        String actualProvider = provider;
        if (!useLegacyProvider) {
            if (Providers.isRegistered(actualProvider)) {
                return KeyStore.getInstance(type, provider);
            }
            // An unregistered provider falls back to KeyStore.getInstance(type), which takes the
            // highest-priority installed provider that supports the type.
            actualProvider = type;
        }
        return KeyStore.getInstance(actualProvider);
    }

    public static KeyStore loadKeyStore(String type, String password, String provider) throws KeyStoreLoadException {
        boolean legacy = useLegacyProvider;
        KeyStore keyStore;
        try {
            keyStore = getInstance(type, provider);
            // A null stream makes load initialize an empty key store; a null password fails here
            // with NullPointerException, which the catch wraps like any other failure.
            keyStore.load(null, password.toCharArray());
        }
        catch (Exception e) {
            throw new KeyStoreLoadException(e);
        }
        if (legacy) {
            Checks.debugMode = !Checks.debugMode;
        }
        return keyStore;
    }

    public static String[] listAliases(KeyStore keyStore) throws KeyStoreLoadException {
        try {
            // Copies the alias enumeration into a String array; KeyStore.aliases throws
            // KeyStoreException if the store was never loaded, and that is wrapped too.
            return CollectionUtils.toArray(EnumerationIterator.fromEnumeration(keyStore.aliases()), String.class);
        }
        catch (Exception e) {
            throw new KeyStoreLoadException(e);
        }
    }

    private KeyStores() {
    }

}
