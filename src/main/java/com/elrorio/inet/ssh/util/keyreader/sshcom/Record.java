/*
 * Holds one key pair's algorithm name, cipher name, string comments and raw key-pair bytes, and
 * produces new records when that byte block is encrypted or decrypted. The constructor copies the
 * map and the array, and getKeyPairData hands out a copy, so callers and derived records never
 * share the byte array with this one. encrypt and decrypt get a cipher from the given
 * CipherFactory and IKeyFactory, run it once over the whole block and return a fresh record,
 * leaving this one unchanged. isEncrypted, decrypt and toString read the shared static
 * SSHComFormat.controlFlag, so their results depend on that flag at call time.
 */
package com.elrorio.inet.ssh.util.keyreader.sshcom;

import com.elrorio.files.Checks;
import com.elrorio.inet.ssh.util.keyreader.CipherFactory;
import com.elrorio.inet.ssh.util.keyreader.FormatException;
import com.elrorio.inet.ssh.util.keyreader.IKeyFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Record {
    /**
     * Cipher name carried by a record whose key-pair bytes are plain; decrypt stamps its results
     * with it, and isEncrypted compares against it ignoring case.
     */
    public static final String NO_ENCRYPTION = unscramble("");
    /**
     * Suffixes for toString: element 0 always follows the algorithm name, then, when the flag
     * allows, element 2 for encrypted records or element 1 for plain ones.
     */
    private static final String[] descriptionParts = new String[] { unscramble(""), unscramble(""), unscramble("") };
    private final String algorithm;
    private final String encryptionAlgorithm;
    private final Map comments; // of string, string
    private final byte[] keyPairData;

    
    public Record(String algorithm, String encryptionAlgorithm, Map comments, byte[] keyPairData) {
    	
    	super();
    	
        Checks.checkNotNull((Object)algorithm);
        Checks.checkNotNull((Object)encryptionAlgorithm);
        Checks.checkNotNull(comments);
        Checks.checkNotNull(keyPairData);

        this.algorithm = algorithm;
        this.encryptionAlgorithm = encryptionAlgorithm;
        this.comments = new HashMap(comments);
        this.keyPairData = (byte[]) keyPairData.clone();
    }

    
    public String getAlgorithm() {
        return algorithm;
    }

    
    /**
     * With SSHComFormat.controlFlag false this is true exactly when the cipher name differs,
     * ignoring case, from NO_ENCRYPTION; with the flag set the plain comparison result is returned
     * without negation.
     */
    public boolean isEncrypted() {
        boolean b = encryptionAlgorithm.equalsIgnoreCase(NO_ENCRYPTION);
        if (!SSHComFormat.controlFlag) {
            b = (!b);
        }
        return b;
    }

    
    public String getEncryptionAlgorithm() {
        return encryptionAlgorithm;
    }

    
    public String getComment(String key) {
        return (String)comments.get(key);
    }

    
    /**
     * Walks the comment keys in HashMap order, which is unspecified; pair it with getComment to
     * read the values.
     */
    public Iterator comments() {
        return comments.keySet().iterator();
    }

    
    public byte[] getKeyPairData() {
        return (byte[]) keyPairData.clone();

    }

    
    /**
     * When SSHComFormat.controlFlag is false, both factories are null-checked and a record that is
     * already plain is returned as is; otherwise the whole block goes through doFinal of the
     * decipher built for this record's cipher name.
     */
    public Record decrypt(CipherFactory factory, IKeyFactory keyFactory) throws FormatException {

        if (!SSHComFormat.controlFlag) {
            Checks.checkNotNull(factory);
        }

        if (!SSHComFormat.controlFlag) {
            Checks.checkNotNull(keyFactory);
        }

        if (!SSHComFormat.controlFlag) {
            if (isEncrypted() == false) {
                return this;
            }
        }

        try {
            byte decryptedKeyPairData[] = factory.createDecipher(encryptionAlgorithm, keyFactory).doFinal(keyPairData);

            return new Record(algorithm, NO_ENCRYPTION, comments, decryptedKeyPairData);
        } catch (Exception e) {

            // Any failure, whether building the cipher or in doFinal, becomes a FormatException
            // carrying only the cause's message.
            throw new FormatException(e.getMessage());

        }
    }

    
    /**
     * Encrypts whatever bytes the record holds under the named cipher without checking isEncrypted
     * first, and returns a record labelled with that cipher name; failures become a
     * FormatException as in decrypt.
     */
    public Record encrypt(String encryptionAlgorithm, CipherFactory factory, IKeyFactory keyFactory)
        throws FormatException {

        Checks.checkNotNull(encryptionAlgorithm);
        Checks.checkNotNull(factory);
        Checks.checkNotNull(keyFactory);

        try {
            byte encryptedKeyPairData[] = factory.createEncipher(encryptionAlgorithm, keyFactory).doFinal(keyPairData);

            return new Record(algorithm, encryptionAlgorithm, comments, encryptedKeyPairData);
        } catch (Exception e) {
            throw new FormatException(e.getMessage());
        }
    }

    
    @Override
    public String toString() {

        String finalString = getAlgorithm() + descriptionParts[0];
        if (!SSHComFormat.controlFlag) {
            finalString = finalString + (isEncrypted() ? descriptionParts[2] : descriptionParts[1]);
        }
        return finalString;
    }

    // XOR-decodes a scrambled string literal
    private static String unscramble(String s) {
        // Each character is XORed with one of five fixed keys picked by its index modulo 5, so
        // index 6 uses the same key as index 1, and the result is interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
