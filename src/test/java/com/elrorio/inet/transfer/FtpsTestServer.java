package com.elrorio.inet.transfer;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * An Apache FtpServer with TLS (explicit or implicit) on 127.0.0.1 and a free port, serving one
 * user "alice"/"secret" from a temporary home directory; its key store is made with keytool.
 */
public class FtpsTestServer {

    public static final String USER = "alice";
    public static final String PASSWORD = "secret";

    public final File home;
    public final KeyStore trust;
    public final int port;
    private final FtpServer server;

    public FtpsTestServer(boolean implicit) throws Exception {
        File dir = Files.createTempDirectory("ftps").toFile();
        home = new File(dir, "home");
        home.mkdirs();
        File keys = new File(dir, "server.p12");
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "ftp",
                "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", keys.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");
        trust = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys)) {
            trust.load(in, PASSWORD.toCharArray());
        }
        SslConfigurationFactory ssl = new SslConfigurationFactory();
        ssl.setKeystoreFile(keys);
        ssl.setKeystoreType("PKCS12");
        ssl.setKeystorePassword(PASSWORD);
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(0);
        listener.setSslConfiguration(ssl.createSslConfiguration());
        listener.setImplicitSsl(implicit);
        DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
        data.setPassiveAddress("127.0.0.1");
        data.setPassiveExternalAddress("127.0.0.1");
        data.setActiveLocalAddress("127.0.0.1");
        listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
        FtpServerFactory factory = new FtpServerFactory();
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName(USER);
        user.setPassword(PASSWORD);
        user.setHomeDirectory(home.getPath());
        List<Authority> rights = new ArrayList<>();
        rights.add(new WritePermission());
        user.setAuthorities(rights);
        factory.getUserManager().save(user);
        server = factory.createServer();
        server.start();
        port = ((DefaultFtpServer) server).getListener("default").getPort();
    }

    public void stop() {
        server.stop();
    }
}
