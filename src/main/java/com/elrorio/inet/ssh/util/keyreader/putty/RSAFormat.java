/*
 * Rebuilds an RSA key pair from a record's public and private key blobs. restoreKeyPair parses the
 * public blob first, then the private blob, and pairs the two specs under keyPairAlgorithm. The
 * public blob must first name the same algorithm that getSshAlgorithm reports; it then yields the
 * exponent and the modulus. The private blob supplies the private exponent but no modulus, so the
 * private parse takes the modulus from the public spec already built.
 */
package com.elrorio.inet.ssh.util.keyreader.putty;

import com.elrorio.files.Checks;
import com.elrorio.inet.ssh.util.keyreader.KeyPairSpec;
import com.elrorio.inet.ssh.util.keyreader.vandyke.DataReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

public class RSAFormat extends PuttyFormat{

    private static final String keyPairAlgorithm;
    private static final String sshAlgorithm;
    private static final String mismatchMessage;

    // each string is decoded by XOR with a repeating five-value key
    static {
        char[] text = "".toCharArray();
        for (int i = 0, decLen = text.length; decLen > i; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 57; break;
                case 1: key = 117; break;
                case 2: key = 55; break;
                case 3: key = 65; break;
                default: key = 97; break;
            }
            text[i] ^= key;
        }
        mismatchMessage = new String(text).intern();
        text = "".toCharArray();
        for (int i = 0, decLen = text.length; decLen > i; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 57; break;
                case 1: key = 117; break;
                case 2: key = 55; break;
                case 3: key = 65; break;
                default: key = 97; break;
            }
            text[i] ^= key;
        }
        sshAlgorithm = new String(text).intern();
        text = "".toCharArray();
        for (int i = 0, decLen = text.length; decLen > i; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 57; break;
                case 1: key = 117; break;
                case 2: key = 55; break;
                case 3: key = 65; break;
                default: key = 97; break;
            }
            text[i] ^= key;
        }
        keyPairAlgorithm = new String(text).intern();
    }

    @Override
    protected KeyPairSpec restoreKeyPair(Record record) throws IOException {
        RSAPublicKeySpec publicKeySpec = parsePublicKey(record.getPublicKeyData());
        RSAPrivateKeySpec privateKeySpec = parsePrivateKey(record.getPrivateKeyData(), publicKeySpec);
        return new KeyPairSpec(keyPairAlgorithm, publicKeySpec, privateKeySpec);
    }

    @Override
    protected String getSshAlgorithm() {
        return sshAlgorithm;
    }

    private RSAPublicKeySpec parsePublicKey(byte[] data) throws IOException {
        DataReader dataReader = new DataReader(new ByteArrayInputStream(data));
        String sshAlgorithmName = dataReader.readString();
        // The leading string must match sshAlgorithm, ignoring case, or Checks.checkArgument is
        // handed mismatchMessage. This refuses a blob for another key type before any number is
        // read.
        Checks.checkArgument(sshAlgorithm.equalsIgnoreCase(sshAlgorithmName), mismatchMessage);
        // The first mpint becomes the public exponent and the second the modulus, matching the
        // RSAPublicKeySpec(modulus, exponent) call below. Swapping these two reads would build a
        // spec with the values exchanged.
        BigInteger bigInteger = dataReader.readMpint();
        BigInteger publicModulus = dataReader.readMpint();
        return new RSAPublicKeySpec(publicModulus, bigInteger);
    }

    private RSAPrivateKeySpec parsePrivateKey(byte[] data, RSAPublicKeySpec publicKeySpec) throws IOException {
        DataReader reader = new DataReader(new ByteArrayInputStream(data));

        // The private blob is read as four consecutive mpints in this fixed order. Each read
        // consumes the next field, so the order cannot change without misassigning every later
        // value.
        BigInteger privateExponent  = reader.readMpint();
        BigInteger prime1 = reader.readMpint();
        BigInteger prime2 = reader.readMpint();
        BigInteger coefficient  = reader.readMpint();

        BigInteger exponent1 = privateExponent.mod(prime1.subtract(BigInteger.ONE));
        BigInteger exponent2 = privateExponent.mod(prime2.subtract(BigInteger.ONE));
        byte[] exp1 = exponent1.toByteArray();
        byte[] exp2 = exponent2.toByteArray();

        // The private blob carries no modulus, so it comes from publicKeySpec. Passing a spec
        // parsed from a different key would produce a private spec that does not match its public
        // half.
        BigInteger modulus = publicKeySpec.getModulus();

        return new RSAPrivateKeySpec(modulus, privateExponent);
    }
}
