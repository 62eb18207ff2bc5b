package com.elrorio.inet.ssh.util.keyreader.openssh;

import com.elrorio.inet.ssh.util.keyreader.KeyPairSpec;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

public class RSAFormat extends OpenSSHFormat {
    private static final String algorithmName = "RSA";

    @Override
    protected String getAlgorithm() {
        return algorithmName;
    }

    // SEQUENCE { version, n, e, d, p, q, d mod (p-1), d mod (q-1), q^-1 mod p }
    @Override
    protected KeyPairSpec restoreKeyPair(Record record) throws IOException {
        // Fields must be read in the order the sequence above lists them.
        DataReader datareader = new DataReader(new ByteArrayInputStream(record.getKeyPairData()));
        datareader.readByte();
        datareader.readLength();
        datareader.readByte();
        // The version value is read only to move past it.
        datareader.readBigInteger();
        datareader.readByte();
        BigInteger modulus = datareader.readBigInteger();
        datareader.readByte();
        BigInteger publicExponent = datareader.readBigInteger();
        datareader.readByte();
        // n, e and d are all the specs need; p, q and the CRT values after d are left unread.
        BigInteger privateExponent = datareader.readBigInteger();
        return new KeyPairSpec(algorithmName, new RSAPublicKeySpec(modulus, publicExponent), new RSAPrivateKeySpec(modulus, privateExponent));
    }
}
