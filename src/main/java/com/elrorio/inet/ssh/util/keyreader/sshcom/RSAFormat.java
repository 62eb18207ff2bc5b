/*
 * Rebuilds an RSA key pair from a record's key-pair bytes. Those bytes hold one length-prefixed
 * string wrapping the numbers as mpints, read through DataReader. getAlgorithm reports
 * algorithmName, which also tags the returned KeyPairSpec.
 */
package com.elrorio.inet.ssh.util.keyreader.sshcom;

import com.elrorio.files.Checks;
import com.elrorio.inet.ssh.util.keyreader.KeyPairSpec;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

public class RSAFormat extends SSHComFormat{

    private static final String algorithmName;

    // the string is decoded by XOR with a repeating five-value key
    static {
        char[] text = "".toCharArray();
        for (int i = 0, decLen = text.length; decLen > i; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 98; break;
                case 1: key = 108; break;
                case 2: key = 82; break;
                case 3: key = 13; break;
                default: key = 84; break;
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
        DataReader decrypted = new DataReader(new ByteArrayInputStream(rec.getKeyPairData()));
        DataReader reader = new DataReader(new ByteArrayInputStream(decrypted.readStringAsByteArray()));
        // The inner fields come in the order public exponent, private exponent, modulus, which
        // differs from the modulus-first order of the spec constructors. Both specs share the
        // modulus n, which is read last, so all three reads must finish before either spec is
        // built.
        BigInteger e = reader.readMpint();
        BigInteger d = reader.readMpint();
        BigInteger n = reader.readMpint();
        KeyPairSpec keyPairSpec = new KeyPairSpec(algorithmName, new RSAPublicKeySpec(n, e), new RSAPrivateKeySpec(n, d));
        if (Checks.flag) {
            SSHComFormat.flag = !flag;
        }
        return keyPairSpec;
    }

}
