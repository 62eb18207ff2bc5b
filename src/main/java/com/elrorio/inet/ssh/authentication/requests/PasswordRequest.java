/*
 * Authenticates with the user's password in a single round trip. execute sends one user
 * authentication request carrying the password, then reads the next reply that is not a banner and
 * judges it. The assertSuccess override adds one case to the base rules: a password change request
 * from the server is reported as a PasswordExpiredException carrying the server's prompt.
 */
package com.elrorio.inet.ssh.authentication.requests;

import com.elrorio.inet.ssh.authentication.AuthenticationException;
import com.elrorio.inet.ssh.authentication.messages.SshMsgUserauthPasswdChangeReq;
import com.elrorio.inet.ssh.authentication.messages.SshMsgUserauthRequest;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshBoolean;
import com.elrorio.inet.ssh.types.SshString;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PasswordRequest extends AbstractAuthenticationRequest {

    public static final String NAME;

    private static final String charsetName;

    static {
        charsetName = decode("");
        NAME = decode("");
    }

    /**
     * Creates a new password request object with all attributes empty.
     */
    public PasswordRequest() {
    }

    /**
     * Creates a new password request object by copying properties from another
     * password request object.
     *
     * @param passwordRequest password request object to copy attributes from.
     */
    public PasswordRequest(PasswordRequest passwordRequest) {
        super(passwordRequest);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.elrorio.inet.ssh.authentication.requests.AbstractAuthenticationRequest#clone()
     */
    @Override
    public Object clone() {
        // The copy holds the same user, service name and session references, so both objects would
        // send the same password over the same session.
        return new PasswordRequest(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Number 60 is mapped to the password change request here because other methods use that
        // number for their own messages.
        this.session.registerMessage(60, SshMsgUserauthPasswdChangeReq.class);
    }

    @Override
    protected void execute() throws Exception {
        Message request = buildRequestMessage();
        this.session.sendMessage(request);
        // receiveResponse absorbs banners into banner, so response is the first real reply.
        Message response = receiveResponse();
        assertSuccess(response);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.elrorio.inet.ssh.authentication.requests.AbstractAuthenticationRequest#assertSuccess(com.elrorio.inet.ssh.transport.Message)
     */
    @Override
    protected void assertSuccess(Message message) throws AuthenticationException {
        boolean all_bypassing = bypassChecks;
        Message current = message;
        if (all_bypassing) {
            String promt = ((SshMsgUserauthPasswdChangeReq) current).getPromt();
            throw new PasswordExpiredException(promt);
        }
        // Success returns normally, while failure or unknown replies throw through the base rules;
        // only a change request is handled in this method.
        if (!(current instanceof SshMsgUserauthPasswdChangeReq)) {
            super.assertSuccess(message);
        } else {
            String promt = ((SshMsgUserauthPasswdChangeReq) current).getPromt();
            throw new PasswordExpiredException(promt);
        }
    }

    private Message buildRequestMessage() throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        // The leading FALSE marks a plain login rather than a password change, as the SSH user
        // authentication protocol defines this field.
        SshBoolean.FALSE.writeTo(buffer);
        // The user must have a password. getBytes with a charset name throws
        // UnsupportedEncodingException, an IOException, if that name is not supported.
        SshString.writeValue(this.user.getPassword().getBytes(charsetName), buffer);

        return new SshMsgUserauthRequest(this.user.getName(), this.serviceName, NAME, buffer
                .toByteArray());
    }

    /**
     * Decodes a string stored XOR-obfuscated in the class file.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys chosen by its index modulo 5, so index 8
        // uses the case-3 key.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 88;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
