package com.elrorio.inet.ssh.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elrorio.filetransfer.SftpTransfer;
import com.elrorio.filetransfer.TransferException;
import com.elrorio.inet.sftp.SftpAuthenticationException;
import com.elrorio.inet.ssh.util.keyreader.FormatException;

import org.apache.sshd.common.config.keys.KeyUtils;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Private key files through User and KeyPairAssembler, and the key login of SftpTransfer.
 * Only OpenSSH RSA keys read to the end; the other readers stop at hidden names, charsets and markers.
 */
public class PrivateKeyFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static KeyPair rsa() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    // the PEM file "ssh-keygen -m PEM" writes: PKCS#1 RSAPrivateKey in DER, base64
    private static String pem(KeyPair pair) {
        RSAPrivateCrtKey k = (RSAPrivateCrtKey) pair.getPrivate();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (BigInteger i : new BigInteger[] {BigInteger.ZERO, k.getModulus(), k.getPublicExponent(), k.getPrivateExponent(),
                k.getPrimeP(), k.getPrimeQ(), k.getPrimeExponentP(), k.getPrimeExponentQ(), k.getCrtCoefficient()}) {
            tlv(body, 2, i.toByteArray());
        }
        ByteArrayOutputStream der = new ByteArrayOutputStream();
        tlv(der, 0x30, body.toByteArray());
        return "-----BEGIN RSA PRIVATE KEY-----\n" + Base64.getMimeEncoder(64, new byte[] {'\n'}).encodeToString(der.toByteArray())
                + "\n-----END RSA PRIVATE KEY-----\n";
    }

    private static void tlv(ByteArrayOutputStream out, int tag, byte[] value) {
        out.write(tag);
        if (value.length < 128) {
            out.write(value.length);
        } else {
            out.write(0x82);
            out.write(value.length >> 8);
            out.write(value.length);
        }
        out.writeBytes(value);
    }

    private File file(String text) throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.US_ASCII));
        return f;
    }

    @Test
    public void openSshRsaKeyFileGivesTheUsersKeyPair() throws Exception {
        KeyPair pair = rsa();
        KeyPair read = new User("user", file(pem(pair)), "").getKeyPair();
        assertEquals(pair.getPublic(), read.getPublic());
        assertEquals(((RSAPrivateKey) pair.getPrivate()).getPrivateExponent(), ((RSAPrivateKey) read.getPrivate()).getPrivateExponent());
    }

    @Test
    public void damagedEncryptedAndHiddenFormatsEndInFormatException() throws Exception {
        String good = pem(rsa());
        String encrypted = good.replace("KEY-----\n", "KEY-----\nProc-Type: 4,ENCRYPTED\nDEK-Info: AES-128-CBC,00112233445566778899AABBCCDDEEFF\n\n");
        ByteArrayOutputStream blob = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(blob);
        out.writeInt(0);
        for (String field : new String[] {"", "comment", "ssh-rsa", "ssh-rsa"}) {
            out.writeInt(field.length());
            out.writeBytes(field);
        }
        String[] files = {
                good.substring(0, 200) + good.substring(good.indexOf("-----END")), // damaged body
                encrypted, // stops at openssh.KeyFactory's hidden charset, whatever the passphrase
                good.replace(" RSA ", " DSA "), // the DSA reader's marker name is hidden
                "---- BEGIN ----\nComment: key\n" + Base64.getEncoder().encodeToString(blob.toByteArray()) + "\n---- END ----\n", // VanDyke
        };
        for (String text : files) {
            try {
                new KeyPairAssembler().restoreKeyPair(file(text), "secret");
                fail(text);
            } catch (FormatException expected) {
            }
        }
    }

    @Test
    public void sftpTransferLogsInWithAPrivateKeyFile() throws Exception {
        KeyPair pair = rsa();
        AtomicInteger keyLogins = new AtomicInteger();
        SshServer server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        server.setPort(0);
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        server.setPublickeyAuthenticator((user, key, session) ->
                "user".equals(user) && KeyUtils.compareKeys(pair.getPublic(), key) && keyLogins.incrementAndGet() > 0);
        server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        server.start();
        try {
            SftpTransfer transfer = new SftpTransfer("127.0.0.1", "user", "", file(pem(pair)));
            transfer.setPort(server.getPort());
            try {
                transfer.connect();
            } catch (TransferException e) {
                assertFalse(e.getException() instanceof SftpAuthenticationException);
            }
            assertTrue(keyLogins.get() > 0);
            transfer.disconnect();
        } finally {
            server.stop(true);
        }
    }
}
