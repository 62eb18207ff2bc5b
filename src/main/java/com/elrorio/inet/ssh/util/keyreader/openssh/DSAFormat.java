/*
 * Turns a record's DSA key data into a KeyPairSpec. The data is walked as tag-length-value fields
 * with DataReader. The five integers after the first one become the shared domain parameters and
 * the two key values.
 */
package com.elrorio.inet.ssh.util.keyreader.openssh;

import com.elrorio.files.Checks;
import com.elrorio.inet.ssh.util.keyreader.KeyPairSpec;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.DSAPublicKeySpec;

public class DSAFormat extends OpenSSHFormat {
    private static final String algorithmName = "";

    @Override
    protected String getAlgorithm() {
        return algorithmName;
    }

    @Override
    protected KeyPairSpec restoreKeyPair(Record record) throws IOException {
        boolean flag = OpenSSHFormat.flag;
        DataReader datareader = new DataReader(new ByteArrayInputStream(record.getKeyPairData()));
        // Skips the outer tag and its length, then the tag and value of the first integer, which
        // is not used.
        datareader.readByte();
        datareader.readLength();
        datareader.readByte();
        datareader.readBigInteger();
        datareader.readByte();
        // Going by the JDK spec constructors below, the integers read in order are p, q, g, the
        // public value y and the private value x. Each is preceded by a tag byte that is read and
        // dropped.
        BigInteger biginteger = datareader.readBigInteger();
        datareader.readByte();
        BigInteger biginteger1 = datareader.readBigInteger();
        datareader.readByte();
        BigInteger biginteger2 = datareader.readBigInteger();
        datareader.readByte();
        BigInteger biginteger3 = datareader.readBigInteger();
        datareader.readByte();
        BigInteger biginteger4 = datareader.readBigInteger();
        KeyPairSpec keypairspec = new KeyPairSpec(algorithmName, new DSAPublicKeySpec(biginteger3, biginteger, biginteger1, biginteger2), new DSAPrivateKeySpec(biginteger4, biginteger, biginteger1, biginteger2));
        if (flag)
            Checks.flag = !Checks.flag;
        return keypairspec;
    }
}
