/*
 * Bundles what an SSH connection needs: a SocketConnector for host, port, timeouts and proxy, a
 * User for name, password and key pair, the private-key file, and a HostKeyVerifier. Most
 * accessors delegate to the connector or the user. The shorter constructors all lead to the
 * six-argument one, which loads any key file, installs a default verifier and sets the default
 * connection timeout.
 */
package com.elrorio.inet.ssh.util;

import com.elrorio.files.Checks;
import com.elrorio.inet.codec.SocketConnector;

import java.io.File;
import java.io.Serializable;
import java.security.KeyPair;

public class SshParameters implements Serializable {
    private static final int DEFAULT_TIMEOUT = 30000;
    private static final int DEFAULT_PORT = 22;
    private SocketConnector connectionParameters;
    private User user;
    private File privateKey;
    private HostKeyVerifier hostKeyVerifier;

    public SshParameters(String hostname, int port, String username, String password, File privateKey, String passphrase) {
        connectionParameters = new SocketConnector(hostname, port);
        user = new User(username, password);
        // A key file is loaded now with the passphrase, and a load failure leaves the constructor
        // as IllegalArgumentException. With no file, setPrivateKey only stores null.
        if (privateKey != null) {
            setPrivateKey(privateKey, passphrase);
        } else {
            setPrivateKey(privateKey);
        }

        // Uses an empty key set that allows new keys, so the first key seen for any host is
        // recorded and accepted.
        hostKeyVerifier = new HostKeyFingerprintVerifier(new SshHostKeys(), true);
        setConnectionTimeout(DEFAULT_TIMEOUT);
    }

    /**
     * Key-file form: the password argument becomes the key passphrase and the account password is
     * empty.
     */
    public SshParameters(String hostname, int port, String username, String password, File privateKey) {
        this(hostname, port, username, "", privateKey, password);
    }

    public SshParameters(String hostname, String username, String password, File privateKey) {
        this(hostname, DEFAULT_PORT, username, password, privateKey);
    }

    /**
     * Key file with an empty passphrase and an empty account password.
     */
    public SshParameters(String hostname, int port, String username, File privateKey) {
        this(hostname, port, username, "", privateKey);
    }

    public SshParameters(String hostname, String username, File privateKey) {
        this(hostname, DEFAULT_PORT, username, privateKey);
    }

    public SshParameters(String hostname, int port, String username, String password) {
        this(hostname, port, username, password, null, "");
    }

    public SshParameters(String hostname, String username, String password) {
        this(hostname, DEFAULT_PORT, username, password);
    }

    /**
     * The connector and user are rebuilt from the other object's, but the key file and the
     * verifier object are shared, so keys learned through that shared verifier are seen by both.
     */
    public SshParameters(SshParameters that) {
        connectionParameters = new SocketConnector(that.connectionParameters);
        user = new User(that.user);
        privateKey = that.privateKey;
        hostKeyVerifier = that.hostKeyVerifier;
    }

    public String getSshHostname() {
        return connectionParameters.getHost();
    }

    public int getSshPort() {
        return connectionParameters.getPort();
    }

    public int getConnectionTimeout() {
        return connectionParameters.getTimeout();
    }

    public int getReadingTimeout() {
        return connectionParameters.getSoTimeout();
    }

    public String getSshUsername() {
        return user.getName();
    }

    public String getSshPassword() {
        return user.getPassword();
    }

    public File getPrivateKey() {
        return privateKey;
    }

    public KeyPair getKeyPair() {
        return user.getKeyPair();
    }

    public HostKeyVerifier getHostKeyVerifier() {
        return hostKeyVerifier;
    }

    /**
     * Returns a new SocketConnector built from the held one, not the held instance; change
     * settings through this class's setters.
     */
    public SocketConnector getConnectionParameters() {
        return new SocketConnector(connectionParameters);
    }

    public User getUser() {
        return new User(user);
    }

    public void setSshHostname(String hostname) {
        connectionParameters.setHost(hostname);
    }

    public void setSshPort(int port) {
        connectionParameters.setPort(port);
    }

    public void setConnectionTimeout(int timeout) {
        connectionParameters.setTimeout(timeout);
    }

    public void setReadingTimeout(int timeout) {
        connectionParameters.setSoTimeout(timeout);
    }

    public void setSshUsername(String username) {
        user.setName(username);
    }

    public void setSshPassword(String password) {
        user.setPassword(password);
    }

    /**
     * The field is set before loading with an empty passphrase, so it keeps the new file even when
     * loading fails. The error becomes an IllegalArgumentException carrying only the cause's
     * message.
     */
    public void setPrivateKey(File privateKey) {
        this.privateKey = privateKey;
        try {
            if (this.privateKey != null) {
                user.setKeyPair(privateKey, "");
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e.getMessage());
        }

    }

    /**
     * Loads the pair into the user with the passphrase and leaves the privateKey field unchanged.
     */
    public void setPrivateKey(File privateKey, String passphrase) {
        try {
            user.setKeyPair(privateKey, passphrase);
        } catch (Exception e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    public void setPrivateKey(KeyPair kp) {
        user.setKeyPair(kp);
    }

    public void setHostKeyVerifier(HostKeyVerifier hostKeyVerifier) {
        Checks.checkNotNull(hostKeyVerifier);
        this.hostKeyVerifier = hostKeyVerifier;
    }

    /**
     * The verifier clones hostKeys, so later changes to the passed object are not seen; learned
     * keys are read back through HostKeyFingerprintVerifier.getKeys.
     */
    public void setHostKeys(SshHostKeys hostKeys, boolean allowNewKeys) {
        setHostKeyVerifier(new HostKeyFingerprintVerifier(hostKeys, allowNewKeys));
    }

    public String getProxyHost() {
        return connectionParameters.getProxyHost();
    }

    public void setProxyHost(String proxyHost) {
        connectionParameters.setProxyHost(proxyHost);
    }

    public String getProxyPassword() {
        return connectionParameters.getProxyPassword();
    }

    public void setProxyPassword(String proxyPassword) {
        connectionParameters.setProxyPassword(proxyPassword);
    }

    public int getProxyPort() {
        return connectionParameters.getProxyPort();
    }

    public void setProxyPort(int proxyPort) {
        connectionParameters.setProxyPort(proxyPort);
    }

    public String getProxyType() {
        return connectionParameters.getProxyType();
    }

    public void setProxyType(String proxyType) {
        connectionParameters.setProxyType(proxyType);
    }

    /**
     * Maps to the connector's proxy user.
     */
    public String getProxyUserId() {
        return connectionParameters.getProxyUser();
    }

    public void setProxyUserId(String proxyUserId) {
        connectionParameters.setProxyUser(proxyUserId);
    }
}
