/*
 * Checked exception that KeyStores throws when creating, loading or listing a key store fails;
 * each constructor only forwards its arguments to Exception.
 */
package com.elrorio.keystore;

public class KeyStoreLoadException extends Exception {

    public KeyStoreLoadException() {
    }

    public KeyStoreLoadException(String message) {
        super(message);
    }

    public KeyStoreLoadException(String message, Throwable cause) {
        super(message, cause);
    }

    public KeyStoreLoadException(Throwable cause) {
        super(cause);
    }

}
