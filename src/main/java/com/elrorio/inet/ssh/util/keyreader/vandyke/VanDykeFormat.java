/*
 * Reads a text-armoured private key. The lines between a begin and an end marker are split into
 * leading header lines and Base64 text, and the text is decoded. The binary blob is then read as
 * an int, followed by the key type, comment, public key and private key fields. Subclasses supply
 * the algorithm name and turn the resulting Record into a KeyPairSpec. Encrypted records are
 * refused, and malformed input surfaces as IllegalArgumentException from parsing.
 */
package com.elrorio.inet.ssh.util.keyreader.vandyke;

import com.elrorio.files.Checks;
import com.elrorio.inet.codec.Base64Codec;
import com.elrorio.inet.ssh.util.keyreader.FormatException;
import com.elrorio.inet.ssh.util.keyreader.KeyPairFormat;
import com.elrorio.inet.ssh.util.keyreader.KeyPairSpec;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class VanDykeFormat implements KeyPairFormat {

    private static final String beginMarker, endMarker;
    private static final String empty = "";
    private static final String charset;

    private final Base64Codec decoder = new Base64Codec();

    private static final String[] strings;

    public static int controlFlag;

    static {
        strings = new String[2];
        beginMarker = "".intern();
        endMarker = "".intern();
        charset = "".intern();
        strings[0] = "".intern();
        strings[1] = "".intern();
    }

    /**
     * Restores a key pair from specified encoded private key.
     *
     * @param keyBytes Encoded key pair.
     * @return Restored key pair.
     * @throws com.elrorio.inet.ssh.util.keyreader.FormatException If the key could not be restored.
     */
    public KeyPair restoreKeyPair(byte[] keyBytes, String passphrase) throws FormatException {
        // Both arguments must be non-null, though the passphrase is not otherwise read here;
        // parseRecord runs outside the try, so its IllegalArgumentException reaches the caller
        // unconverted.
        Checks.notNull(keyBytes);
        Checks.notNull((Object) passphrase);
        Record record = parseRecord(keyBytes);

        try {
            // Encrypted records are rejected outright rather than decrypted.
            if (record.isEncrypted()) throw new FormatException(strings[0]);
            return restoreKeyPair(record).toKeyPair();
        } catch (IOException e) {
            throw new FormatException(e.getMessage());
        } catch (GeneralSecurityException e) {
            throw new FormatException(e.getMessage());
        }
    }

    protected abstract KeyPairSpec restoreKeyPair(Record record) throws IOException;

    protected abstract String getAlgorithm();

    private Record parseRecord(byte[] keyBytes) {
        Checks.notNull(keyBytes);
        try {
            String str = new String(keyBytes, charset);
            String[] lines = splitLines(str);
            Map headers = new HashMap();
            int headersLength = parseHeaders(lines, headers);

            StringBuffer keyBase64Text = new StringBuffer();
            // Every line after the headers counts as Base64 body and is joined without separators
            // before decoding.
            for (int i = headersLength; i < lines.length; i++) keyBase64Text.append(lines[i]);

            byte[] blob = decoder.decode(keyBase64Text.toString().toCharArray());
            DataReader reader = new DataReader(new ByteArrayInputStream(blob));

            // can be ignored
            reader.readInt();
            // The remaining fields are read in this fixed order: type, comment, public key blob,
            // private key blob.
            byte[] type = reader.readStringAsByteArray();

            String comment = reader.readString();
            byte[] publicKeyBlob = reader.readStringAsByteArray();
            byte[] privateKeyBlob = reader.readStringAsByteArray();

            return new Record(getAlgorithm(), comment, headers, type, publicKeyBlob, privateKeyBlob);
        } catch (Exception e) {
            throw new IllegalArgumentException(strings[1]);
        }
    }

    /**
     * Returns the number of leading header lines, which is also the index of the first body line;
     * it stops at the first line without the separator. With the separator at index 7, the key is
     * the trimmed text before it and the value is the trimmed text after it. If the separator is
     * the last character, the value is the empty constant.
     */
    private int parseHeaders(String[] lines, Map headers) {
        int i = 0, ix = lines[i].indexOf(empty);
        while (i < lines.length && ix >= 0) {
            headers.put(
                lines[i].substring(0, ix).trim(),
                ix < lines[i].length() - 1 ? lines[i].substring(ix + 1).trim() : empty
            );
            ix = lines[++i].indexOf(empty);
        }
        return i;
    }

    /**
     * Splits specified string into lines forming valid VanDyke private key record.
     *
     * @param str String representing record.
     * @return Record split in lines.
     */
    private String[] splitLines(String str) throws IOException {
        BufferedReader reader = new BufferedReader(new StringReader(str));
        // The first line must start with the begin marker and is not kept; empty input makes
        // readLine() return null, which fails here with NullPointerException.
        Checks.checkArgument(reader.readLine().startsWith(beginMarker), strings[1]);
        List lines = new ArrayList();
        String line = reader.readLine();
        while (line != null) {
            lines.add(line);
            line = reader.readLine();
        }
        // The last line read is removed and must start with the end marker, so any line after the
        // marker makes this check fail.
        Checks.checkArgument(((String) lines.remove(lines.size() - 1)).startsWith(endMarker), strings[1]);
        return (String[]) lines.toArray(new String[lines.size()]);
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal whenever they share the same concrete class.
        return (this == o) || (o != null && getClass().equals(o.getClass()));
    }

}
