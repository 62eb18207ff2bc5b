/*
 * Turns encoded private-key bytes into a KeyPair by trying registered KeyPairFormat readers in
 * order until one succeeds. The constructor registers RSA and DSA readers for four key-file
 * layouts, and callers may add or remove readers. The stream and file variants read everything
 * into memory and pass it to the byte-array variant.
 */
package com.elrorio.inet.ssh.util;

import com.elrorio.files.Checks;
import com.elrorio.files.StreamUtils;
import com.elrorio.inet.ssh.util.keyreader.FormatException;
import com.elrorio.inet.ssh.util.keyreader.KeyPairFormat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KeyPairAssembler {
    private static final int bufferSize = 128;
    private final List formats = new ArrayList();
    /**
     * Message for a duplicate format (index 0) and for bytes that no format can read (index 1),
     * built by enc at class load.
     */
    private static final String[] messages = new String[]{enc(""), enc("")};

    public KeyPairAssembler() {
        addFormat(new com.elrorio.inet.ssh.util.keyreader.openssh.RSAFormat());
        addFormat(new com.elrorio.inet.ssh.util.keyreader.openssh.DSAFormat());
        addFormat(new com.elrorio.inet.ssh.util.keyreader.putty.RSAFormat());
        addFormat(new com.elrorio.inet.ssh.util.keyreader.putty.DSAFormat());
        addFormat(new com.elrorio.inet.ssh.util.keyreader.sshcom.RSAFormat());
        addFormat(new com.elrorio.inet.ssh.util.keyreader.sshcom.DSAFormat());
        addFormat(new com.elrorio.inet.ssh.util.keyreader.vandyke.RSAFormat());
        addFormat(new com.elrorio.inet.ssh.util.keyreader.vandyke.DSAFormat());
    }

    public boolean containsFormat(KeyPairFormat format) {
        Checks.checkNotNull(format);
        return formats.contains(format);
    }

    /**
     * Duplicates, judged by equals, are rejected, so each format is tried at most once per
     * restore.
     */
    public void addFormat(KeyPairFormat format) {
        Checks.checkArgument(!containsFormat(format), messages[0]);
        formats.add(format);
    }

    public void removeFormat(KeyPairFormat format) {
        formats.remove(format);
    }

    public KeyPair restoreKeyPair(byte[] encoded, String passwd) throws FormatException {
        Checks.checkNotNull(encoded);
        Checks.checkNotNull(passwd);

        // The first format that returns wins, so list order decides which reader gets bytes that
        // several could parse.
        for (Iterator iterator = formats.iterator(); iterator.hasNext();) {
            KeyPairFormat format = (KeyPairFormat) iterator.next();

            try {
                return format.restoreKeyPair(encoded, passwd);
            } catch (Exception e) {
                continue;
            }
        }

        throw new FormatException(messages[1]);
    }

    public KeyPair restoreKeyPair(InputStream in, String passwd) throws FormatException, IOException {
        Checks.checkNotNull(in);
        Checks.checkNotNull(passwd);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[bufferSize];

        int readed;

        // Copies until read returns -1 and leaves the stream open for the caller.
        for (readed = in.read(buffer); readed != -1; readed = in.read(buffer)) {
            out.write(buffer, 0, readed);
        }

        return restoreKeyPair(out.toByteArray(), passwd);
    }

    public KeyPair restoreKeyPair(File file, String password) throws FormatException, IOException {
        FileInputStream stream = new FileInputStream(file);

        // The stream opened here is closed here, whether restoring succeeds or throws.
        try {
            return restoreKeyPair(stream, password);
        } finally {
            StreamUtils.closeQuietly(stream);
        }
    }

    // XOR-decodes an obfuscated string literal
    private static String enc(String str) {
        // Each character is XORed with one of five keys chosen by index mod 5, and the result is
        // interned.
        char[] chars = str.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 121;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 88;
                    break;
            }
            chars[i] ^= key;
        }

        return new String(chars).intern();
    }
}
