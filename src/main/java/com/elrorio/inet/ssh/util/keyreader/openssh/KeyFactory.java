/*
 * Derives keys and IVs from a passphrase and a stored IV. createKey hashes the passphrase bytes
 * and the IV in repeated digest rounds, each seeded with the previous digest, filling a
 * block-aligned buffer. It then keeps only the requested length. createIv cuts or zero-pads the
 * stored IV to the requested size.
 */
package com.elrorio.inet.ssh.util.keyreader.openssh;

import com.elrorio.files.Checks;
import com.elrorio.inet.ssh.util.keyreader.IKeyFactory;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.spec.SecretKeySpec;

public class KeyFactory implements IKeyFactory {
    private final byte[] passphraseBytes;
    private final byte[] ivBytes;
    private static final String message = "";
    private static final String digestAlgorithm = "";
    private static final int blockSize = 16;
    private static final String charsetName = "";

    /**
     * The IV is cloned, so later changes to the caller's array cannot alter derived keys. An
     * unknown charset surfaces as a RuntimeException.
     */
    public KeyFactory(String s, byte abyte0[]) {
        Checks.notNull((Object) s);
        Checks.notNull(abyte0);

        try {
            passphraseBytes = s.getBytes(charsetName);
            ivBytes = (byte[]) abyte0.clone();
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex.getMessage());
        }
    }

    public String getPassphrase() {
        try {
            return new String(passphraseBytes, charsetName);
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex.getMessage());
        }
    }

    public byte[] getIv() {
        return (byte[]) ivBytes.clone();
    }

    public Key createKey(String s, int i) throws NoSuchAlgorithmException {
        boolean flag = OpenSSHFormat.flag;
        Checks.notEmpty(s);
        Checks.atLeast(i, 0L, message);

        byte abyte0[] = new byte[alignedKeyLength(i)];

        MessageDigest messagedigest = MessageDigest.getInstance(digestAlgorithm);
        int j = 0;
        // After digest() resets the digest, the update with its output seeds the next round. For a
        // 24-byte key the buffer is 32 bytes, so rounds run at j = 0 and 16.
        while (j <= abyte0.length - blockSize) {
            messagedigest.update(passphraseBytes);
            messagedigest.update(ivBytes);
            byte abyte1[] = messagedigest.digest();
            System.arraycopy(abyte1, 0, abyte0, j, abyte1.length);
            messagedigest.update(abyte1, 0, abyte1.length);
            j += blockSize;
            if (flag)
                break;
        }
        return new SecretKeySpec(abyte0, 0, i, s);
    }

    /**
     * With i = 8 and a 16-byte stored IV, the first 8 bytes are returned; a shorter stored IV
     * leaves trailing zeros.
     */
    public byte[] createIv(int i) {
        Checks.atLeast(i, 0L, message);

        byte abyte0[] = new byte[i];
        int j = Math.min(abyte0.length, ivBytes.length);

        System.arraycopy(ivBytes, 0, abyte0, 0, j);

        return abyte0;
    }

    /**
     * Rounds up to a multiple of blockSize, with a minimum of one block: 24 gives 32, 16 stays 16,
     * and 0 gives 16.
     */
    private int alignedKeyLength(int i) {
        boolean flag = OpenSSHFormat.flag;

        int j = i;
        if (!flag)
            j = i > KeyFactory.blockSize ? i : KeyFactory.blockSize;

        int k = j % KeyFactory.blockSize;

        if (flag)
            return k;
        return k == 0 ? j : j + (KeyFactory.blockSize - k);
    }

}
