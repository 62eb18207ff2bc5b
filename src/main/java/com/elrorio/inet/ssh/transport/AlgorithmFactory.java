package com.elrorio.inet.ssh.transport;

import com.elrorio.inet.ssh.transport.keyformat.DSSKeyFormat;
import com.elrorio.inet.ssh.transport.keyformat.KeyFormat;

/** Finds the SSH key format for a Java key algorithm. */
public class AlgorithmFactory {
    public KeyFormat getSshKeyFormat(String javaAlgorithm) throws TransportException {
        // Only the DSS format is known; any other name, or null, falls through to the exception.
        if (DSSKeyFormat.JAVA_ALGORITHM.equals(javaAlgorithm)) {
            return new DSSKeyFormat();
        }
        throw new TransportException("No SSH key format for " + javaAlgorithm);
    }
}
