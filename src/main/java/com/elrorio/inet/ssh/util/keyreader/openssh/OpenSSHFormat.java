package com.elrorio.inet.ssh.util.keyreader.openssh;

import com.elrorio.files.Checks;
import com.elrorio.inet.codec.Base64Codec;
import com.elrorio.inet.ssh.util.keyreader.CipherFactory;
import com.elrorio.inet.ssh.util.keyreader.FormatException;
import com.elrorio.inet.ssh.util.keyreader.KeyPairFormat;
import com.elrorio.inet.ssh.util.keyreader.KeyPairSpec;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.math.BigInteger;
import java.security.KeyPair;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the PEM private keys OpenSSH writes ("-----BEGIN <algorithm> PRIVATE KEY-----", optional
 * Proc-Type and DEK-Info headers, base64 DER body).
 */
public abstract class OpenSSHFormat implements KeyPairFormat {
    public static boolean flag;

    private final Base64Codec decoder = new Base64Codec();

    public KeyPair restoreKeyPair(byte[] encoded, String passphrase) throws FormatException {
        // Both arguments must be non-null, even though the passphrase is used only when a DEK-Info
        // header is present.
        Checks.notNull(encoded);
        Checks.notNull((Object) passphrase);
        try {
            BufferedReader reader = new BufferedReader(new StringReader(new String(encoded, "US-ASCII")));
            String line = reader.readLine();
            // Skips every line before the BEGIN line for this class's algorithm; lines are trimmed
            // before comparing.
            while (line != null && !line.trim().equals("-----BEGIN " + getAlgorithm() + " PRIVATE KEY-----")) {
                line = reader.readLine();
            }
            // No matching BEGIN line anywhere in the text.
            if (line == null) throw new FormatException("No " + getAlgorithm() + " private key found");

            Map headers = new HashMap();
            StringBuffer body = new StringBuffer();
            for (line = reader.readLine(); line != null && !line.startsWith("-----END "); line = reader.readLine()) {
                int ix = line.indexOf(':');
                // Lines with a colon are headers such as Proc-Type and DEK-Info; base64 has no
                // colon, so all others are body.
                if (ix >= 0) headers.put(line.substring(0, ix).trim(), line.substring(ix + 1).trim());
                else body.append(line.trim());
            }
            // Input ended before an -----END line; the algorithm on the END line is not checked.
            if (line == null) throw new FormatException("Private key has no end line");

            byte[] data = decoder.decode(body.toString().toCharArray());
            String dekInfo = (String) headers.get("DEK-Info");
            if (dekInfo != null) {
                int comma = dekInfo.indexOf(',');
                // DEK-Info is "cipher,hexIV". The 01 prefix keeps leading zero bytes that
                // BigInteger would drop, and copyOfRange cuts it off again: "00ff" becomes 01 00
                // ff, then 00 ff.
                byte[] iv = new BigInteger("01" + dekInfo.substring(comma + 1), 16).toByteArray();
                KeyFactory keyFactory = new KeyFactory(passphrase, java.util.Arrays.copyOfRange(iv, 1, iv.length));
                // The cipher name is the text before the comma.
                data = CipherFactory.getGlobalInstance().createDecipher(dekInfo.substring(0, comma), keyFactory).doFinal(data);
            }
            return restoreKeyPair(new Record(data)).toKeyPair();
        } catch (FormatException e) {
            // A FormatException passes through as is; any other exception becomes one with the
            // same message.
            throw e;
        } catch (Exception e) {
            throw new FormatException(e.getMessage());
        }
    }

    /**
     * Subclasses parse the decrypted DER data into key specs.
     */
    protected abstract KeyPairSpec restoreKeyPair(Record record) throws IOException;

    /**
     * The name used in the BEGIN line, such as RSA.
     */
    protected abstract String getAlgorithm();
}
