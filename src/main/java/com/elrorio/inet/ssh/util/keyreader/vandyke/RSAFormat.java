/*
 * Turns a record's public and private key blobs into an RSA KeyPairSpec for the VanDykeFormat base
 * class. Each blob is read with its own DataReader: a type string checked case-insensitively
 * against keyTypeName, then mpints in a fixed order. The public blob holds the exponent before the
 * modulus. The private blob holds the modulus, one further value and then the private exponent,
 * and only the modulus and that exponent reach RSAPrivateKeySpec.
 */
package com.elrorio.inet.ssh.util.keyreader.vandyke;

import com.elrorio.files.Checks;
import com.elrorio.inet.ssh.util.keyreader.KeyPairSpec;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

public final class RSAFormat extends VanDykeFormat {
    private static final String errorMessage = unscramble("");
    private static final String keyTypeName = unscramble("");
    private static final String algorithmName = unscramble("");

    
    @Override
    protected String getAlgorithm() {
        return algorithmName;
    }

    
    @Override
    protected KeyPairSpec restoreKeyPair(Record record) throws IOException {

        // The two blobs are parsed independently; the private spec takes its modulus from its own
        // blob, not from the public spec.
        RSAPublicKeySpec pubSpec = parsePublicKey(record.getPublicKeyData());
        RSAPrivateKeySpec privSpec = parsePrivateKey(record.getPrivateKeyData());

        return new KeyPairSpec(algorithmName, pubSpec, privSpec);
    }

    
    private RSAPublicKeySpec parsePublicKey(byte publicKeyData[]) throws IOException {
        DataReader reader = new DataReader(new ByteArrayInputStream(publicKeyData));

        String type = reader.readString();

        // A type string that does not match keyTypeName in any letter case is rejected through
        // Checks.checkArgument with errorMessage before any number is read.
        Checks.checkArgument(keyTypeName.equalsIgnoreCase(type),
                errorMessage);

        BigInteger exponent = reader.readMpint();
        BigInteger modulus = reader.readMpint();

        // RSAPublicKeySpec takes the modulus first, although the blob stores the exponent first.
        return new RSAPublicKeySpec(modulus, exponent);
    }

    
    private RSAPrivateKeySpec parsePrivateKey(byte privateKeyData[]) throws IOException {
        DataReader reader = new DataReader(new ByteArrayInputStream(privateKeyData));

        String type = reader.readString();
        Checks.checkArgument(keyTypeName.equalsIgnoreCase(type),
                errorMessage);

        BigInteger modulus = reader.readMpint();
        // Read only to advance the reader to the third value, which becomes the private exponent.
        BigInteger bigint = reader.readMpint();
        BigInteger exponent = reader.readMpint();

        return new RSAPrivateKeySpec(modulus, exponent);
    }

    // XOR-decodes a scrambled string literal
    private static String unscramble(String s) {
        // Same XOR scheme as in the other classes, with this class's own five keys picked by index
        // modulo 5.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
