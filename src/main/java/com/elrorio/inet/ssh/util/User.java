package com.elrorio.inet.ssh.util;

import com.elrorio.files.Checks;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.security.KeyPair;

/**
 * Description: This class holds information about user
 */
public class User implements Serializable {
    private static final KeyPairAssembler keyPairAssembler = new KeyPairAssembler();

    private String name;
    private String password;
    private KeyPair keyPair;

    /**
     * @param name     user-name
     * @param password user's password
     * @param keyPair  keypair
     */
    public User(String name, String password, KeyPair keyPair) {
        setName(name);
        setPassword(password);
        setKeyPair(keyPair);
    }

    /**
     * @param name     user-name
     * @param password user's password
     */
    public User(String name, String password) {
        this(name, password, null);
    }

    /**
     * @param name    user-name
     * @param keyPair keypair
     */
    public User(String name, KeyPair keyPair) {
        this(name, null, keyPair);
    }

    /**
     * @param name           user-name
     * @param privateKeyFile private key file
     * @param passphrase     passphrase for file
     * @throws IOException if {@link com.elrorio.inet.ssh.util.KeyPairAssembler KeyPairAssembler} fails to restore the key pair.
     */
    public User(String name, File privateKeyFile, String passphrase) throws IOException {
        this(name, null, privateKeyFile, passphrase);
    }

    /**
     * @param name           user-name
     * @param password       user's password
     * @param privateKeyFile private key file
     * @param passphrase     passphrase for file
     * @throws IOException if {@link com.elrorio.inet.ssh.util.KeyPairAssembler KeyPairAssembler} fails to restore the key pair.
     */
    public User(String name, String password, File privateKeyFile, String passphrase) throws IOException {
        this(name, password, keyPairAssembler.restoreKeyPair(privateKeyFile, passphrase));
    }

    /**
     * Copy-constructor.
     *
     * @param user {@link com.elrorio.inet.ssh.util.User User} instance
     */
    public User(User user) {
        setName(user.name);
        setPassword(user.password);
        setKeyPair(user.keyPair);
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public KeyPair getKeyPair() {
        return keyPair;
    }

    public void setName(String name) {
        Checks.notNull((Object) name);

        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setKeyPair(KeyPair keyPair) {
        this.keyPair = keyPair;
    }

    public void setKeyPair(File privateKeyFile, String passphrase) throws IOException {
        setKeyPair(keyPairAssembler.restoreKeyPair(privateKeyFile, passphrase));
    }
}
