/*
 * Holds a key algorithm name with a public and a private KeySpec and turns them into a
 * java.security.KeyPair on demand. The constructor requires a non-empty name and both specs.
 * toKeyPair looks up a JCA KeyFactory for the name on each call and generates both keys from the
 * stored specs.
 */
package com.elrorio.inet.ssh.util.keyreader;

import com.elrorio.files.Checks;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

public class KeyPairSpec {
    public static boolean flag;

    public KeyPairSpec(String s, KeySpec keyspec, KeySpec keyspec1) {
        boolean flag = KeyPairSpec.flag;
        publicSpec = null;
        privateSpec = null;
        Checks.notEmpty(s);
        Checks.notNull(keyspec);
        Checks.notNull(keyspec1);
        algorithm = s;
        publicSpec = keyspec;
        privateSpec = keyspec1;
        if (Checks.flag)
            KeyPairSpec.flag = !flag;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public KeySpec getPublicSpec() {
        return publicSpec;
    }

    public KeySpec getPrivateSpec() {
        return privateSpec;
    }

    /**
     * Throws NoSuchAlgorithmException if no provider supports the name, and
     * InvalidKeySpecException if a spec does not suit that algorithm's factory.
     */
    public KeyPair toKeyPair() throws FormatException, NoSuchAlgorithmException, InvalidKeySpecException {
        KeyFactory keyfactory = KeyFactory.getInstance(algorithm);
        PublicKey publickey = keyfactory.generatePublic(publicSpec);
        PrivateKey privatekey = keyfactory.generatePrivate(privateSpec);
        return new KeyPair(publickey, privatekey);
    }

    private String algorithm;
    private KeySpec publicSpec;
    private KeySpec privateSpec;
}
