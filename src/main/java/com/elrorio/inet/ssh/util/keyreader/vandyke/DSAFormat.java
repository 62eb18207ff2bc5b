/*
 * Turns the public and private key blobs of a record into a DSA KeyPairSpec for the VanDykeFormat
 * base class. Each blob is read with its own DataReader as a type string, checked
 * case-insensitively against keyTypeName, followed by four mpints. The public blob supplies p, q,
 * g and y. The private blob supplies x, and the private spec borrows p, q and g from the already
 * parsed public spec, so the public blob must be parsed first.
 */
package com.elrorio.inet.ssh.util.keyreader.vandyke;

import com.elrorio.files.Checks;
import com.elrorio.inet.ssh.util.keyreader.KeyPairSpec;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.DSAPublicKeySpec;

public final class DSAFormat extends VanDykeFormat {
    private static final String errorMessage = unscramble("");
    private static final String algorithmName = unscramble("");
    private static final String keyTypeName = unscramble("");

    
    @Override
    protected String getAlgorithm() {
        return algorithmName;
    }

    
    @Override
    protected KeyPairSpec restoreKeyPair(Record record) throws IOException {

        DSAPublicKeySpec pubSpec = parsePublicKey(record.getPublicKeyData());
        DSAPrivateKeySpec privSpec = parsePrivateKey(record.getPrivateKeyData(), pubSpec);

        return new KeyPairSpec(algorithmName, pubSpec, privSpec);
    }

    
    private DSAPublicKeySpec parsePublicKey(byte publicKeyData[]) throws IOException {
        DataReader reader = new DataReader(new ByteArrayInputStream(publicKeyData));

        String type = reader.readString();

        // A type string that does not match keyTypeName in any letter case is rejected through
        // Checks.checkArgument with errorMessage before any number is read.
        Checks.checkArgument(keyTypeName.equalsIgnoreCase(type),
                errorMessage);

        BigInteger p = reader.readMpint();
        BigInteger q = reader.readMpint();
        BigInteger g = reader.readMpint();
        BigInteger y = reader.readMpint();

        // DSAPublicKeySpec takes y first, then p, q and g, although y is the last value read.
        return new DSAPublicKeySpec(y, p, q, g);
    }

    
    private DSAPrivateKeySpec parsePrivateKey(byte privateKeyData[], DSAPublicKeySpec pubSpec) throws IOException {
        DataReader reader = new DataReader(new ByteArrayInputStream(privateKeyData));
        String type = reader.readString();
        Checks.checkArgument(keyTypeName.equalsIgnoreCase(type),
                errorMessage);

        // These three values are read only to move the reader past them to x; the spec below
        // ignores them and uses the public spec's values instead.
        BigInteger p = reader.readMpint();
        BigInteger q = reader.readMpint();
        BigInteger g = reader.readMpint();
        BigInteger x = reader.readMpint();

        return new DSAPrivateKeySpec(x, pubSpec.getP(), pubSpec.getQ(), pubSpec.getG());
    }

    // XOR-decodes a scrambled string literal
    private static String unscramble(String s) {
        // Same XOR scheme as in the other classes but with this class's own five keys, picked by
        // index modulo 5.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 6;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 104;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
