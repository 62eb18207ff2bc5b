package com.elrorio.inet.transfer;

import static org.junit.Assert.*;

import com.elrorio.inet.client.CookieEvent;
import com.elrorio.inet.client.ErrorEvent;
import com.elrorio.inet.client.InetException;
import com.elrorio.inet.client.MessageEvent;
import com.elrorio.inet.client.TransferListener2;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class DirectorySyncTest {

    static Settings session(FtpsTestServer s) throws Exception {
        Settings settings = new Settings("127.0.0.1", FtpsTestServer.USER, FtpsTestServer.PASSWORD, s.port);
        settings.setKeyStore(s.trust);
        settings.setTimeout(5000);
        return settings;
    }

    // site to site: the sessions open, the target directory is made, the listing is read and the
    // copy of the first file starts; the copy's own commands are hidden, so the server refuses the
    // first one and the sync ends with that reply
    @Test
    public void syncDirectoryStopsAtHiddenCommands() throws Exception {
        FtpsTestServer from = new FtpsTestServer(false);
        FtpsTestServer to = new FtpsTestServer(false);
        try {
            new File(from.home, "site").mkdirs();
            Files.write(new File(from.home, "site/f.txt").toPath(), "data".getBytes());
            final List<String> seen = new Vector<>();
            DirectorySync sync = new DirectorySync();
            sync.addListener(new TransferListener2() {
                public void transferStarted(CookieEvent e) { seen.add("started " + e.getName()); }
                public void transferCompleted(MessageEvent e) { seen.add("completed"); }
                public void transferFailed(ErrorEvent e) { seen.add("failed"); }
            });
            Settings local = session(from);
            Settings remote = session(to);
            try {
                sync.syncDirectory(local, remote, "site");
                fail();
            } catch (InetException e) {
                assertTrue(e.getMessage(), e.getMessage().startsWith("502"));
            }
            assertTrue(local.isConnected() && remote.isConnected());
            assertTrue(new File(to.home, "site").isDirectory());
            assertEquals("/", remote.getWorkingDirectory());
            assertEquals("[started f.txt]", seen.toString());
        } finally {
            from.stop();
            to.stop();
        }
    }
}
