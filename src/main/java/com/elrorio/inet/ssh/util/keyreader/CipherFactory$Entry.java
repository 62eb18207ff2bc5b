/*
 * Maps one cipher name to a JCE transformation and a key length in bytes, and builds Cipher
 * objects from it. The encrypting or decrypting form takes its key and IV from an IKeyFactory.
 */
package com.elrorio.inet.ssh.util.keyreader;

import com.elrorio.files.Checks;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;

public class CipherFactory$Entry {
    private static final char separator = '/';

    private final String name;
    private final String algorithm;
    private final String jceName;
    private final int keySize;
    private static final String message = "";

    public CipherFactory$Entry(String s, String s1, int i) {
        Checks.notEmpty(s);
        Checks.notEmpty(s1);
        Checks.atLeast(i, 0L, message);

        name = s;
        jceName = s1;
        keySize = i;

        // The key algorithm is the transformation up to its first '/', so "AES/CBC/NoPadding"
        // gives "AES"; a name with no slash is used whole.
        int j = jceName.indexOf('/');
        algorithm = (j >= 0 ? jceName.substring(0, j) : jceName);
    }

    public String getName() {
        return name;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public String getJceName() {
        return jceName;
    }

    public int getKeySize() {
        return keySize;
    }

    public Cipher createCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        return Cipher.getInstance(jceName);
    }

    /**
     * i is the Cipher mode (1 encrypts, 2 decrypts). The cipher is created before the IV because
     * its block size sets the IV length.
     */
    public Cipher createCipher(IKeyFactory ikeyfactory, int i) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, InvalidKeyException {
        boolean flag = KeyPairSpec.flag;
        Cipher cipher = Cipher.getInstance(jceName);
        cipher.init(i, ikeyfactory.createKey(algorithm, keySize), new IvParameterSpec(ikeyfactory.createIv(cipher.getBlockSize())));
        if (flag)
            Checks.flag = !Checks.flag;
        return cipher;
    }
}
