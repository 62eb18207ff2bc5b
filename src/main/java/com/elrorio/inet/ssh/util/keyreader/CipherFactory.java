/*
 * Keeps a registry of cipher entries keyed by name regardless of case, and hands out Cipher
 * objects, key algorithms and key sizes by that name. Entries come in through add, and every
 * lookup goes through getEntry, which requires the name to be registered. createEncipher and
 * createDecipher pass mode 1 or 2 and the caller's IKeyFactory on to the entry.
 */
package com.elrorio.inet.ssh.util.keyreader;

import com.elrorio.files.Checks;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public class CipherFactory {
    private static CipherFactory instance;
    /**
     * Keys are the upper-cased names, so "aes-128" and "AES-128" are one entry; values are
     * CipherFactory$Entry.
     */
    private final HashMap entries = new HashMap();

    /**
     * Lazily creates the static shared instance under the class lock.
     */
    public static synchronized CipherFactory getGlobalInstance() {
        CipherFactory factory = instance;
        if (!KeyPairSpec.flag) {
            if (factory == null) {
                instance = new CipherFactory();
            }
            factory = instance;
        }
        return factory;
    }

    public CipherFactory() {
    }

    /**
     * Copies only the map, so both factories share the same Entry objects, whose fields are all
     * final.
     */
    public CipherFactory(CipherFactory cipherFactory) {
        Checks.notNull(cipherFactory);

        entries.putAll(cipherFactory.entries);
    }

    /**
     * Rejects a name already present in any case; the entry keeps the name as given while the map
     * key is upper-cased.
     */
    public void add(String s, String s1, int i) {
        Checks.isTrue(!contains(s), messages[1]);

        entries.put(s.toUpperCase(), new CipherFactory$Entry(s, s1, i));
    }

    public void remove(String s) {
        Checks.isTrue(contains(s), messages[0]);

        entries.remove(s.toUpperCase());
    }

    public void clear() {
        entries.clear();
    }

    public boolean contains(String s) {
        return entries.containsKey(s.toUpperCase());
    }

    public Cipher createCipher(String s) throws NoSuchAlgorithmException, NoSuchPaddingException {
        return getEntry(s).createCipher();
    }

    public Cipher createEncipher(String s, IKeyFactory ikeyfactory) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, InvalidKeyException {
        return getEntry(s).createCipher(ikeyfactory, 1);
    }

    public Cipher createDecipher(String s, IKeyFactory ikeyfactory) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, InvalidKeyException {
        return getEntry(s).createCipher(ikeyfactory, 2);
    }

    public String getAlgorithm(String s) {
        return getEntry(s).getAlgorithm();
    }

    public int getKeySize(String s) {
        return getEntry(s).getKeySize();
    }

    /**
     * Checks.isTrue guards against an unknown name before the lookup and cast.
     */
    private CipherFactory$Entry getEntry(String s) {
        Checks.isTrue(contains(s), messages[0]);

        return (CipherFactory$Entry) entries.get(s.toUpperCase());
    }

    private static final String messages[] = {
            "",
            ""};

}
