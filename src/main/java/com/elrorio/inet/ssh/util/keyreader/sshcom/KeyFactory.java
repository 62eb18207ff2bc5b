/*
 * Derives symmetric keys from a passphrase. The constructor encodes the passphrase once with
 * charsetName. createKey then digests it together with the key bytes produced so far, in 16-byte
 * steps, until a buffer sized by paddedKeyLength is full, and cuts that buffer to the requested
 * length. createIv returns an all-zero vector of the requested size, so every IV it gives out for
 * a given length is identical.
 */
package com.elrorio.inet.ssh.util.keyreader.sshcom;

import com.elrorio.files.Checks;
import com.elrorio.inet.ssh.util.keyreader.IKeyFactory;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.spec.SecretKeySpec;

public class KeyFactory implements IKeyFactory {

    private static final String digestAlgorithm;
    /**
     * Each derivation round copies this many bytes of digest output, so the digest must produce at
     * least 16 bytes.
     */
    private static final int blockSize = 16;
    private static final String charsetName;
    /**
     * The passphrase is kept only in its encoded form. getPassphrase decodes it back with the same
     * charset.
     */
    private final byte[] passphraseBytes;
    private static final String ivLengthMessage;

    // each string is decoded by XOR with a repeating five-value key
    static {
        char[] text = "".toCharArray();
        for (int i = 0, maxLength = text.length; maxLength > i; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 105; break;
                case 1: key = 124; break;
                case 2: key = 62; break;
                case 3: key = 48; break;
                default: key = 55; break;
            }
            text[i] ^= key;
        }
        ivLengthMessage = new String(text).intern();
        text = "".toCharArray();
        for (int i = 0, maxLength = text.length; maxLength > i; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 105; break;
                case 1: key = 124; break;
                case 2: key = 62; break;
                case 3: key = 48; break;
                default: key = 55; break;
            }
            text[i] ^= key;
        }
        digestAlgorithm = new String(text).intern();
        text = "".toCharArray();
        for (int i = 0, end = text.length; end > i; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 105; break;
                case 1: key = 124; break;
                case 2: key = 62; break;
                case 3: key = 48; break;
                default: key = 55; break;
            }
            text[i] ^= key;
        }
        charsetName = new String(text).intern();
    }
    
    public KeyFactory(String passphrase) {
        Checks.checkNotNull(passphrase);
        try {
            passphraseBytes = passphrase.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset is rethrown unchecked, keeping only its message.
            throw new RuntimeException(e.getMessage());
        }
    }

    public String getPassphrase() {
        try {
            return new String(passphraseBytes, charsetName);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    // fills the key block by block with digest(passphrase || key bytes so far)
    public Key createKey(String algorithm, int length) {
        boolean flag = SSHComFormat.flag;
        byte[] newKey;
        MessageDigest digest;
        int numberOfBlocks;
        try {
            digest = MessageDigest.getInstance(digestAlgorithm);
            newKey = new byte[paddedKeyLength(length)];
            // Despite its name, numberOfBlocks counts bytes filled. It is both the write offset
            // and the length of earlier key bytes fed to the digest. Example: length 24 pads to
            // 32, so two rounds run. The first writes digest(passphrase) to bytes 0-15, and the
            // second writes digest(passphrase || bytes 0-15) to bytes 16-31.
            numberOfBlocks = 0;
            while (true) {
                if (numberOfBlocks <= newKey.length - blockSize) {
                    digest.update(passphraseBytes);
                    digest.update(newKey, 0, numberOfBlocks);
                    System.arraycopy(digest.digest(), 0, newKey, numberOfBlocks, blockSize);
                    numberOfBlocks += blockSize;
                    if (flag) {
                        break;
                    }
                } else {
                    break;
                }
            }
            // Only the first length bytes become the key; with length 24 the last 8 derived bytes
            // are discarded. Any exception, including an unknown digest name or a digest shorter
            // than 16 bytes, is rethrown unchecked with its message only.
            return new SecretKeySpec(newKey, 0, length, algorithm);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }

    }

    public byte[] createIv(int ivLength) {
        // Checks.checkMinimum is given 0 as the minimum and ivLengthMessage as its message. The
        // array Java allocates is zero-filled, so the IV holds no derived material.
        Checks.checkMinimum(ivLength, 0L, ivLengthMessage);
        return new byte[ivLength];
    }

    // rounds the key length up to a whole number of blocks, at least one
    private int paddedKeyLength(int keyLength) {
        boolean flag = SSHComFormat.flag;
        int paddedLength = keyLength;
        if (!flag) {
            // With the flag false, any length up to 16 becomes 16, so 0 or a negative value still
            // yields one block. Larger lengths keep their value before rounding.
            paddedLength = paddedLength > blockSize ? keyLength : blockSize;
        }
        int remainder = paddedLength % blockSize;
        int result = remainder;
        if (!flag) {
            // For example, 20 leaves a remainder of 4 and becomes 32, while 32 leaves 0 and stays
            // 32.
            if (result != 0) {
                paddedLength += blockSize - remainder;
            }
            result = paddedLength;
        }
        return result;
    }

}
