/*
 * Rebuilds a DSA key pair from a record's key-pair bytes. Those bytes hold one length-prefixed
 * string whose contents are a run of mpints read through DataReader. getAlgorithm reports
 * algorithmName, the same name stamped on the returned KeyPairSpec.
 */
package com.elrorio.inet.ssh.util.keyreader.sshcom;

import com.elrorio.files.Checks;
import com.elrorio.inet.ssh.util.keyreader.KeyPairSpec;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.DSAPublicKeySpec;

public class DSAFormat extends SSHComFormat{

    private static final String algorithmName;

    // the string is decoded by XOR with a repeating five-value key
    static {
        char[] text = "".toCharArray();
        for (int i = 0, decLen = text.length; decLen > i; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 33; break;
                case 1: key = 28; break;
                case 2: key = 123; break;
                case 3: key = 52; break;
                default: key = 54; break;
            }
            text[i] ^= key;
        }
        algorithmName = new String(text).intern();
    }

    @Override
    protected String getAlgorithm() {
        return algorithmName;
    }

    @Override
    protected KeyPairSpec restoreKeyPair(Record rec) throws IOException {
        boolean flag = SSHComFormat.flag;
        DataReader reader = new DataReader(new ByteArrayInputStream(rec.getKeyPairData()));
        // The outer string is unwrapped first, so the inner reader sees only that string's bytes.
        // Anything after it in the outer data is never read.
        DataReader withKey = new DataReader(new ByteArrayInputStream(reader.readStringAsByteArray()));
        // The first mpint is read only to move past it, and its value is dropped. The next five
        // are taken in the order p, q, g, y, x, and each read depends on the one before having
        // consumed its field.
        withKey.readMpint();
        BigInteger p = withKey.readMpint();
        BigInteger q = withKey.readMpint();
        BigInteger g = withKey.readMpint();
        BigInteger y = withKey.readMpint();
        BigInteger x = withKey.readMpint();
        KeyPairSpec keyPairSpec = new KeyPairSpec(algorithmName, new DSAPublicKeySpec(y, p, g, q), new DSAPrivateKeySpec(x, p, g, q));
        if (flag) {
            Checks.flag = !Checks.flag;
        }
        return keyPairSpec;
    }

}
