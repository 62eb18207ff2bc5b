package com.elrorio.inet.ssh.util.keyreader.sshcom;

import com.elrorio.files.Checks;
import com.elrorio.inet.codec.Base64Codec;
import com.elrorio.inet.ssh.util.keyreader.CipherFactory;
import com.elrorio.inet.ssh.util.keyreader.FormatException;
import com.elrorio.inet.ssh.util.keyreader.KeyPairFormat;
import com.elrorio.inet.ssh.util.keyreader.KeyPairSpec;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads ssh.com ("SSH2 ENCRYPTED PRIVATE KEY") files: header lines, then a base64 blob of
 * uint32 magic, uint32 length, string key type, string cipher, string key data.
 */
public abstract class SSHComFormat implements KeyPairFormat {
    public static boolean flag;
    public static boolean controlFlag;

    /**
     * The first uint32 of the decoded blob must equal this, or the text is refused.
     */
    private static final int MAGIC = 0x3f6ff9eb;

    private final Base64Codec decoder = new Base64Codec();

    public KeyPair restoreKeyPair(byte[] encoded, String passphrase) throws FormatException {
        Checks.checkNotNull(encoded);
        Checks.checkNotNull(passphrase);
        try {
            BufferedReader reader = new BufferedReader(new StringReader(new String(encoded, StandardCharsets.US_ASCII)));
            String line = reader.readLine();
            // The BEGIN line must be the very first line; no text may come before it.
            if (line == null || !line.startsWith("---- BEGIN SSH2 ENCRYPTED PRIVATE KEY ----")) {
                throw new FormatException("Not an ssh.com private key");
            }
            Map comments = new HashMap();
            StringBuffer body = new StringBuffer();
            // Ends at the first line starting "---- END ", or at the end of input.
            for (line = reader.readLine(); line != null && !line.startsWith("---- END "); line = reader.readLine()) {
                while (line.endsWith("\\")) line = line.substring(0, line.length() - 1) + reader.readLine();
                int ix = line.indexOf(": ");
                // Only "name: value" with a non-empty name is a header; base64 has no colon, so
                // body lines never match.
                if (ix > 0) comments.put(line.substring(0, ix), line.substring(ix + 2));
                else body.append(line.trim());
            }
            DataReader reader2 = new DataReader(new ByteArrayInputStream(decoder.decode(body.toString().toCharArray())));
            if (reader2.readInt() != MAGIC) throw new FormatException("Bad ssh.com key magic");
            // The total length field is read and not checked.
            reader2.readInt();
            // The key type must contain "{sign{" and the lowercased algorithm, such as "{sign{rsa"
            // for RSA.
            if (reader2.readString().indexOf("{sign{" + getAlgorithm().toLowerCase()) < 0) {
                throw new FormatException("Not a " + getAlgorithm() + " key");
            }
            // The cipher name as stored; decrypting is done by the record.
            String cipher = reader2.readString();
            Record record = new Record(getAlgorithm(), cipher, comments, reader2.readStringAsByteArray());
            return restoreKeyPair(record.decrypt(CipherFactory.getGlobalInstance(), new KeyFactory(passphrase))).toKeyPair();
        } catch (FormatException e) {
            throw e;
        } catch (Exception e) {
            throw new FormatException(e.getMessage());
        }
    }

    /**
     * Subclasses read the decrypted key data into key specs.
     */
    protected abstract KeyPairSpec restoreKeyPair(Record record) throws IOException;

    /**
     * The algorithm name, matched in lower case against the key type.
     */
    protected abstract String getAlgorithm();
}
