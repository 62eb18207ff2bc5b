package com.elrorio.keystore.channel;

import static org.junit.Assert.*;

import com.elrorio.keystore.KeyStores;
import com.elrorio.keystore.channel.provider.ProviderKeyStoreReader;
import com.elrorio.stream.FileEndpoint;
import com.elrorio.stream.FileStreamResolver;
import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KeyStoreChannelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesAndReadsAKeyStoreFile() throws Exception {
        KeyStore ks = KeyStores.loadKeyStore("PKCS12", "pw", "NoSuchProvider");
        ks.setEntry("k1", new KeyStore.SecretKeyEntry(new SecretKeySpec(new byte[16], "AES")),
                new KeyStore.PasswordProtection("pw".toCharArray()));
        File f = new File(tmp.getRoot(), "ks.p12");
        new KeyStoreWriter("pw").encode(ks, new FileEndpoint(f).openOutput());

        // The first reader has the wrong password "bad", so read must fall through to the second
        // reader to return the store.
        KeyStoreChannel wrongFirst = new KeyStoreChannel(new FileStreamResolver().resolve(f.getPath()), "pw",
                new ProviderKeyStoreReader("PKCS12", null, "bad"),
                new ProviderKeyStoreReader("PKCS12", "SunJSSE", "pw"));
        assertArrayEquals(new String[] {"k1"}, KeyStores.listAliases(wrongFirst.read()));

        File copy = new File(tmp.getRoot(), "copy.p12");
        // withEndpoint gives a channel on another file that keeps the password and readers. The
        // copy is then read back with a single reader.
        wrongFirst.withEndpoint(new FileEndpoint(copy)).write(ks);
        assertTrue(new KeyStoreChannel(new FileEndpoint(copy), "pw", new ProviderKeyStoreReader("PKCS12", null, "pw"))
                .read().containsAlias("k1"));
    }

    @Test(expected = IOException.class)
    public void readFailsWhenNoDecoderLoadsIt() throws Exception {
        File f = tmp.newFile("junk");
        // An empty file that no reader can load must make read throw IOException.
        new KeyStoreChannel(new FileEndpoint(f), "pw", new ProviderKeyStoreReader("PKCS12", null, "pw")).read();
    }
}
