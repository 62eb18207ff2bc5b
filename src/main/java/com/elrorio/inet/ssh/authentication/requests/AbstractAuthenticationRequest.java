/*
 * Holds the state and shared steps of one SSH user authentication attempt run as a task, and
 * subclasses supply execute. onStart clears earlier results and registers the failure, success and
 * banner messages on the transport session. A subclass's execute then sends its request, reads the
 * reply with receiveResponse and judges it with assertSuccess. Afterwards onError and onDone turn
 * any recorded throwable into the success flag. User, service name and session must be set
 * beforehand, which isValid checks.
 */
package com.elrorio.inet.ssh.authentication.requests;

import com.elrorio.files.Checks;
import com.elrorio.inet.ssh.authentication.AuthenticationException;
import com.elrorio.inet.ssh.authentication.AuthenticationRequest;
import com.elrorio.inet.ssh.authentication.RequestFailureException;
import com.elrorio.inet.ssh.authentication.messages.SshMsgUserauthBanner;
import com.elrorio.inet.ssh.authentication.messages.SshMsgUserauthFailure;
import com.elrorio.inet.ssh.authentication.messages.SshMsgUserauthSuccess;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.transport.TransportClient;
import com.elrorio.inet.ssh.util.User;
import com.elrorio.task.AbstractTask;

import java.io.IOException;

public abstract class AbstractAuthenticationRequest extends AbstractTask implements AuthenticationRequest {

    protected User user;

    protected String serviceName;

    protected TransportClient session;

    protected boolean successful;

    protected String banner;

    /**
     * Holds the throwable passed to onError during the current run; onStart clears it and onDone
     * derives successful from it.
     */
    protected Throwable error;
    public static boolean bypassChecks;
    /**
     * Filled once by the static initializer. Index 0 is the text passed to Checks.checkState by
     * assertIsValid, and index 1 prefixes an unexpected reply in assertSuccess.
     */
    private static final String[] messages;

    protected AbstractAuthenticationRequest() {
    }

    /**
     * Creates a new authentication request by copying attributes from another
     * request.
     *
     * @param other source request to clone attributes from.
     */
    protected AbstractAuthenticationRequest(AbstractAuthenticationRequest other) {
        // Only the configuration is copied; successful, banner and error keep their defaults until
        // onStart resets them.
        this.user = other.user;
        this.serviceName = other.serviceName;
        this.session = other.session;
    }

    public User getUser() {
        return this.user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getServiceName() {
        return this.serviceName;
    }

    public void setServiceName(String serviceName) {
        Checks.checkString(serviceName);
        this.serviceName = serviceName;
    }

    public TransportClient getTransportSession() {
        return this.session;
    }

    public void setTransportSession(TransportClient transportClient) {
        Checks.checkNotNull(transportClient);
        this.session = transportClient;
    }

    public boolean isSuccessful() {
        return this.successful;
    }

    /**
     * Checks if the request can be executed. <br>
     * <br>
     * <p>
     * The following attributes have to be set before the request can be
     * executed: <br>
     * <ul>
     * <li>{@link #setUser(com.elrorio.inet.ssh.util.User) User}
     * <li>{@link #setServiceName(String) ServiceName}
     * <li>{@link #setTransportSession(com.elrorio.inet.ssh.transport.TransportClient)
     * TransportSession}
     * </ul>
     * </p>
     *
     * @return <code>true</code> if the request is valid, <code>false</code>
     * otherwise.
     */
    public boolean isValid() {
        // The session is required in every case, while user and service name are only required
        // when bypassChecks is false.
        boolean all_bypassing = bypassChecks;

        if (all_bypassing || this.user != null)
            if (all_bypassing || this.serviceName != null) {
                if (this.session != null) {
                    return true;
                }
            }

        return false;
    }

    /**
     * Returns the banner text sent by the server while the request was running.
     * Banners received in several messages are concatenated.
     *
     * @return banner sent by the server, empty if no banner was received.
     */
    public String getBanner() {
        return this.banner;
    }

    public Throwable getError() {
        return this.error;
    }

    @Override
    public abstract Object clone();

    protected void assertIsValid() {
        Checks.checkState(isValid(), messages[0]);
    }

    @Override
    protected void onStart() {
        boolean all_bypassing = bypassChecks;
        super.onStart();
        // Results from an earlier run of this object are cleared. banner starts empty so that
        // receiveResponse can append to it.
        this.successful = false;
        this.banner = "";
        // Numbers 51, 52 and 53 are the SSH user authentication failure, success and banner
        // messages. Registering them lets the session decode replies into these classes before
        // execute reads them.
        this.session.registerMessage(51, SshMsgUserauthFailure.class);
        this.session.registerMessage(52, SshMsgUserauthSuccess.class);
        this.session.registerMessage(53, SshMsgUserauthBanner.class);
        this.error = null;
        if (Checks.controlFlag) {
            bypassChecks = !all_bypassing;
        }
    }

    @Override
    protected void onDone() {
        super.onDone();
        // successful is true exactly when error is still null here, so any throwable stored by
        // onError during the run marks the attempt failed.
        this.successful = (this.error == null);
    }

    @Override
    protected void onError(Throwable e) {
        this.error = e;
    }

    /**
     * Receives the next message, collecting banner messages and skipping
     * missing ones.
     */
    protected Message receiveResponse()
            throws IOException {
        boolean all_bypassing = bypassChecks;
        Message message = null;
        while(true){
        // Banners may arrive any number of times before the real reply, and their text is appended
        // in arrival order: banners "A" then "B" leave banner as "AB".
        message = session.receiveMessage();
        if (message instanceof SshMsgUserauthBanner)
            this.banner += ((SshMsgUserauthBanner) message).getMessage();

        // A null from receiveMessage is not treated as a reply; the loop simply reads again.
        if (message == null)
            continue;

        while (all_bypassing) {
        }

        // The first message that is neither null nor a banner ends the loop and is returned.
        if (!(message instanceof SshMsgUserauthBanner)) {
            break;
        }
        }

        
        return message;
    }

    protected void assertSuccess(Message response) throws AuthenticationException {
        // With bypassChecks false, a success message returns normally and a failure message
        // becomes a RequestFailureException carrying it. Anything else becomes an
        // AuthenticationException whose text is messages[1] followed by the reply's string form.
        boolean matches = response instanceof SshMsgUserauthSuccess;

        if (!bypassChecks) {
            if (matches) {
                return;
            }
            matches = response instanceof SshMsgUserauthFailure;
        }

        if (matches) {
            throw new RequestFailureException((SshMsgUserauthFailure) response);
        }  

        throw new AuthenticationException((messages[1]) + response);
    }

    static {
        final String[] initializedArray = {
            decode(""),
            decode("")
            };

        messages = initializedArray;
    }

    /**
     * Decodes a string stored XOR-obfuscated in the class file.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys chosen by its index modulo 5, so index 7
        // uses the case-2 key; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 111;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
