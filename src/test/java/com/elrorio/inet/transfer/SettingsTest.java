package com.elrorio.inet.transfer;

import static org.junit.Assert.*;

import com.elrorio.inet.client.CommandEvent;
import com.elrorio.inet.client.TransferListener;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class SettingsTest {

    // data connections: passive (the client connects) and active (the server connects to the
    // client's listening socket), each with protection level P (TLS) and C (clear)
    @Test
    public void passiveAndActiveWithEachProtectionLevel() throws Exception {
        FtpsTestServer server = new FtpsTestServer(false);
        try {
            Settings s = DirectorySyncTest.session(server);
            final List<String> commands = new Vector<>();
            // The proxy records only the command text of CommandEvents and ignores every other
            // listener call, so commands holds just the protocol lines sent.
            s.addTransferListener((TransferListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[] {TransferListener.class}, (p, m, a) -> {
                        if (a[0] instanceof CommandEvent) commands.add(((CommandEvent) a[0]).getCommand());
                        return null;
                    }));
            s.connect();
            // Connecting already sends PROT P, before any data protection setting is made.
            assertTrue(commands.toString(), commands.contains("PROT P"));
            for (boolean passive : new boolean[] {true, false}) {
                for (boolean protect : new boolean[] {true, false}) {
                    // Cleared so that each passive and protection pair is checked only against the
                    // commands of its own upload and download.
                    commands.clear();
                    s.setPassiveMode(passive);
                    s.setDataProtection(protect);
                    s.uploadByteArray("data".getBytes(), "m.txt");
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    s.downloadTo(out, "m.txt");
                    assertEquals("data", out.toString());
                    assertTrue(commands.toString(), commands.contains(protect ? "PROT P" : "PROT C"));
                    // PASV must appear in passive mode and must not appear in active mode.
                    assertEquals(passive, commands.contains("PASV"));
                }
            }
            s.disconnect();
        } finally {
            // Stopping in finally releases the server even when an assertion fails.
            server.stop();
        }
    }
}
