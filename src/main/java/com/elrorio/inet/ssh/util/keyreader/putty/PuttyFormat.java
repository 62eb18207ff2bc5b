package com.elrorio.inet.ssh.util.keyreader.putty;

import com.elrorio.files.Checks;
import com.elrorio.inet.codec.Base64Codec;
import com.elrorio.inet.ssh.util.keyreader.CipherFactory;
import com.elrorio.inet.ssh.util.keyreader.FormatException;
import com.elrorio.inet.ssh.util.keyreader.IKeyFactory;
import com.elrorio.inet.ssh.util.keyreader.KeyPairFormat;
import com.elrorio.inet.ssh.util.keyreader.KeyPairSpec;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.spec.SecretKeySpec;

/**
 * Reads PuTTY's .ppk (version 2) private key files: header lines, base64 public and private blobs,
 * the private blob encrypted with aes256-cbc under a key made from SHA-1 of the passphrase.
 */
public abstract class PuttyFormat implements KeyPairFormat {
    public static boolean flag;

    static {
        // Registered once for the whole process when the class loads, before any file is read; the
        // key is 32 bytes, and NoPadding because the private blob is a whole number of AES blocks.
        CipherFactory.getGlobalInstance().add("aes256-cbc", "AES/CBC/NoPadding", 32);
    }

    private final Base64Codec decoder = new Base64Codec();

    public KeyPair restoreKeyPair(byte[] encoded, String passphrase) throws FormatException {
        Checks.checkNotNull(encoded);
        Checks.checkNotNull(passphrase);
        try {
            BufferedReader reader = new BufferedReader(new StringReader(new String(encoded, StandardCharsets.US_ASCII)));
            // Headers must come in this fixed order: version line with algorithm, Encryption,
            // Comment, Public-Lines, Private-Lines, Private-MAC; any other order fails.
            String algorithm = readValue(reader, "PuTTY-User-Key-File-2");
            if (!getSshAlgorithm().equals(algorithm)) throw new FormatException("Not a " + getSshAlgorithm() + " key");
            String encryption = readValue(reader, "Encryption");
            String comment = readValue(reader, "Comment");
            byte[] publicKeyData = readLines(reader, "Public-Lines");
            byte[] privateKeyData = readLines(reader, "Private-Lines");
            Record record = new Record(algorithm, encryption, comment, publicKeyData, privateKeyData, readValue(reader, "Private-MAC"));
            // The record is decrypted first, then the subclass reads the key from its blobs.
            return restoreKeyPair(record.decrypt(CipherFactory.getGlobalInstance(), new PassphraseKeyFactory(passphrase))).toKeyPair();
        } catch (FormatException e) {
            // A FormatException passes through as is; any other exception, such as a bad line
            // count, becomes one with the same message.
            throw e;
        } catch (Exception e) {
            throw new FormatException(e.getMessage());
        }
    }

    /**
     * Subclasses read the public and private blobs into key specs.
     */
    protected abstract KeyPairSpec restoreKeyPair(Record record) throws IOException;

    /**
     * The SSH name as on the file's first line, such as ssh-dss.
     */
    protected abstract String getSshAlgorithm();

    private static String readValue(BufferedReader reader, String name) throws IOException {
        String line = reader.readLine();
        // Each header must be the very next line and start with "Name: "; the rest is trimmed, so
        // "Encryption: none" gives "none".
        if (line == null || !line.startsWith(name + ": ")) throw new FormatException("Missing " + name);
        return line.substring(name.length() + 2).trim();
    }

    private byte[] readLines(BufferedReader reader, String name) throws IOException {
        StringBuffer text = new StringBuffer();
        // The header value is the count of base64 lines that follow; they are joined with no
        // separator before decoding.
        for (int i = Integer.parseInt(readValue(reader, name)); i > 0; i--) {
            text.append(reader.readLine());
        }
        return decoder.decode(text.toString().toCharArray());
    }

    // key = SHA-1(0,0,0,0,passphrase) || SHA-1(0,0,0,1,passphrase), zero IV
    private static class PassphraseKeyFactory implements IKeyFactory {
        private final String passphrase;

        PassphraseKeyFactory(String passphrase) {
            this.passphrase = passphrase;
        }

        public Key createKey(String algorithm, int size) throws NoSuchAlgorithmException {
            // Two 20-byte SHA-1 digests give 40 bytes; only the first size bytes are used, 32 for
            // aes256-cbc.
            byte[] key = new byte[40];
            for (int i = 0; i < 2; i++) {
                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                digest.update(new byte[]{0, 0, 0, (byte) i});
                // The passphrase is hashed as its UTF-8 bytes.
                digest.update(passphrase.getBytes(StandardCharsets.UTF_8));
                System.arraycopy(digest.digest(), 0, key, 20 * i, 20);
            }
            // size must not exceed 40, or SecretKeySpec throws IllegalArgumentException.
            return new SecretKeySpec(key, 0, size, algorithm);
        }

        public byte[] createIv(int size) {
            // A new all-zero array on each call.
            return new byte[size];
        }
    }
}
