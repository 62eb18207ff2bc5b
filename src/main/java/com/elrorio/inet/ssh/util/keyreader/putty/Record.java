/*
 * Holds one parsed key file's fields as a value whose fields are all final: the key algorithm,
 * encryption name, comment, public and private key blobs, and a MAC string. The byte blobs are
 * copied on the way in and again on the way out, so callers cannot change a record's contents
 * through their arrays. decrypt and encrypt leave the record untouched. They run only the private
 * blob through a cipher from CipherFactory, keyed by IKeyFactory, and return a new Record with the
 * other fields carried over. isEncrypted compares the encryption name against NO_ENCRYPTION, and
 * decrypt labels its output with that constant.
 */
package com.elrorio.inet.ssh.util.keyreader.putty;

import com.elrorio.files.Checks;
import com.elrorio.inet.ssh.util.keyreader.CipherFactory;
import com.elrorio.inet.ssh.util.keyreader.FormatException;
import com.elrorio.inet.ssh.util.keyreader.IKeyFactory;

public class Record{
    /**
     * This is the encryption name that marks a plain record. decrypt writes it into its result,
     * and isEncrypted compares against it ignoring case.
     */
    public static final String NO_ENCRYPTION;
    private final String algorithm;
    private final String encryptionAlgorithm;
    private final String comment;
    private final byte[] publicKeyData;
    private final byte[] privateKeyData;
    private final String mac;

    /**
     * These are the three suffixes used by toString. Index 2 follows the algorithm, then index 1
     * or index 0 is added depending on isEncrypted.
     */
    private static final String[] labels;

    // each string is decoded by XOR with a repeating five-value key
    static {
        String[] text = new String[3];
        char[] q = "".toCharArray();
        for (int i = 0, decLen = q.length; decLen > i; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 121; break;
                case 1: key = 76; break;
                case 2: key = 125; break;
                case 3: key = 70; break;
                default: key = 89; break;
            }
            q[i] ^= key;
        }
        NO_ENCRYPTION = new String(q).intern();
        q = "".toCharArray();
        for (int i = 0, decLen = q.length; decLen > i; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 121; break;
                case 1: key = 76; break;
                case 2: key = 125; break;
                case 3: key = 70; break;
                default: key = 89; break;
            }
            q[i] ^= key;
        }
        text[0] = new String(q).intern();
        q = "".toCharArray();
        for (int i = 0, decLen = q.length; decLen > i; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 121; break;
                case 1: key = 76; break;
                case 2: key = 125; break;
                case 3: key = 70; break;
                default: key = 89; break;
            }
            q[i] ^= key;
        }
        text[1] = new String(q).intern();
        q = "".toCharArray();
        for (int i = 0, decLen = q.length; decLen > i; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 121; break;
                case 1: key = 76; break;
                case 2: key = 125; break;
                case 3: key = 70; break;
                default: key = 89; break;
            }
            q[i] ^= key;
        }
        text[2] = new String(q).intern();
        labels = text;
    }

    public Record(String algorithm, String encryptionAlgorithm, String comment, byte[] publicKeyData, byte[] privateKeyData, String mac) {
        boolean flag = PuttyFormat.flag;
        // All six arguments pass through Checks.checkNotNull before any field is assigned.
        Checks.checkNotNull(algorithm);
        Checks.checkNotNull(encryptionAlgorithm);
        Checks.checkNotNull(comment);
        Checks.checkNotNull(publicKeyData);
        Checks.checkNotNull(privateKeyData);
        Checks.checkNotNull(mac);

        this.algorithm = algorithm;
        this.encryptionAlgorithm = encryptionAlgorithm;
        this.comment = comment;
        // Both blobs are cloned so that later changes to the caller's arrays do not reach this
        // record. The getters clone again before returning.
        this.publicKeyData = (byte[]) publicKeyData.clone();
        this.privateKeyData = (byte[]) privateKeyData.clone();
        this.mac = mac;
        if (flag) {
            Checks.flag = !Checks.flag;
        }
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public boolean isEncrypted() {
        // The comparison ignores case. When PuttyFormat.flag is false the result is inverted, so
        // the method returns true when the name differs from NO_ENCRYPTION.
        boolean bl = encryptionAlgorithm.equalsIgnoreCase(NO_ENCRYPTION);
        if (!PuttyFormat.flag) {
            bl = !bl ? true : false;
        }
        return bl;
    }

    public String getEncryptionAlgorithm() {
        return encryptionAlgorithm;
    }

    public String getComment() {
        return comment;
    }

    public byte[] getPublicKeyData() {
        return (byte[]) publicKeyData.clone();
    }

    public byte[] getPrivateKeyData() {
        return (byte[]) privateKeyData.clone();
    }

    public String getMac() {
        return mac;
    }

    /**
     * Only the private blob is deciphered. With PuttyFormat.flag false, null factories go through
     * Checks.checkNotNull first, and a record that isEncrypted reports as plain is returned as is
     * rather than copied.
     */
    public Record decrypt(CipherFactory cipherFactory, IKeyFactory keyFactory) throws FormatException {
        if (!PuttyFormat.flag) {
            Checks.checkNotNull(cipherFactory);
            Checks.checkNotNull(keyFactory);
            if (!isEncrypted()) {
                return this;
            }
        }
        try {
            // The cipher is built from this record's own encryption name. Any exception from
            // building it or from doFinal is rethrown as FormatException carrying only the
            // message, so the cause's type and stack trace are dropped.
            byte[] newPrivateKeyData = cipherFactory.createDecipher(encryptionAlgorithm, keyFactory).doFinal(privateKeyData);
            // The result is marked NO_ENCRYPTION. The MAC string is passed along unchanged and is
            // neither recomputed nor compared here.
            return new Record(algorithm, NO_ENCRYPTION, comment, publicKeyData, newPrivateKeyData, mac);
        } catch (Exception e) {
            throw new FormatException(e.getMessage());
        }
    }

    /**
     * isEncrypted is not consulted. The current private blob is enciphered as it stands, and the
     * new record takes the given name, which must pass Checks.checkNotEmpty.
     */
    public Record encrypt(String encryptionAlgorithm, CipherFactory cipherFactory, IKeyFactory keyFactory) throws FormatException {
        Checks.checkNotEmpty(encryptionAlgorithm);
        Checks.checkNotNull(cipherFactory);
        Checks.checkNotNull(keyFactory);
        try {
            byte[] newPrivateKeyData = cipherFactory.createEncipher(encryptionAlgorithm, keyFactory).doFinal(privateKeyData);
            return new Record(algorithm, encryptionAlgorithm, comment, publicKeyData, newPrivateKeyData, mac);
        } catch (Exception e) {
            throw new FormatException(e.getMessage());
        }
    }

    @Override
    public String toString() {
        // With PuttyFormat.flag false, the text is the algorithm, then labels[2], then labels[1]
        // for a record isEncrypted reports as encrypted or labels[0] otherwise.
        StringBuilder sb = new StringBuilder().append(algorithm);
        String append;
        append = labels[2];
        if (!PuttyFormat.flag) {
            sb.append(append);
            append = isEncrypted() ? labels[1] : labels[0];
        }
        sb.append(append);
        return sb.toString();
    }
}
