package com.elrorio.inet.ssh.util.keyreader.putty;

import com.elrorio.files.Checks;
import com.elrorio.inet.ssh.util.keyreader.KeyPairSpec;
import com.elrorio.inet.ssh.util.keyreader.vandyke.DataReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.DSAPublicKeySpec;

public class DSAFormat extends PuttyFormat {
    private static final String keyPairAlgorithm = "DSA";
    private static final String sshAlgorithm = "ssh-dss";

    // public blob: string "ssh-dss", mpint p, q, g, y; private blob: mpint x
    @Override
    protected KeyPairSpec restoreKeyPair(Record record) throws IOException {
        DataReader reader = new DataReader(new ByteArrayInputStream(record.getPublicKeyData()));
        // The blob must start with the name ssh-dss, compared without regard to case.
        Checks.checkArgument(sshAlgorithm.equalsIgnoreCase(reader.readString()), "Not an " + sshAlgorithm + " key");
        // p, q, g and y follow the name in this order and must be read so.
        BigInteger p = reader.readMpint();
        BigInteger q = reader.readMpint();
        BigInteger g = reader.readMpint();
        BigInteger y = reader.readMpint();
        // x comes from the separate private blob; p, q and g are shared by both specs.
        BigInteger x = new DataReader(new ByteArrayInputStream(record.getPrivateKeyData())).readMpint();
        // DSAPublicKeySpec takes y first, then p, q, g; the private spec takes x first.
        return new KeyPairSpec(keyPairAlgorithm, new DSAPublicKeySpec(y, p, q, g), new DSAPrivateKeySpec(x, p, q, g));
    }

    @Override
    protected String getSshAlgorithm() {
        // Must equal the algorithm on the PuTTY-User-Key-File-2 line exactly, case included.
        return sshAlgorithm;
    }
}
