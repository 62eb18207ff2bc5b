/*
 * Runs a multi-round authentication exchange in which the server sends info requests and a
 * subclass answers each one. execute sends the message built by getInitialRequestMessage and reads
 * replies through the inherited receiveResponse. Each info request goes to processServerRequest
 * and the answer is sent back, while any other reply is judged by assertSuccess.
 */
package com.elrorio.inet.ssh.authentication.requests;

import com.elrorio.inet.ssh.authentication.AuthenticationException;
import com.elrorio.inet.ssh.authentication.messages.SshMsgUserauthInfoRequest;
import com.elrorio.inet.ssh.authentication.messages.SshMsgUserauthRequest;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshString;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class AbstractKBIRequest extends AbstractAuthenticationRequest {

    public static final String NAME;

    /**
     * Protected so that subclasses can encode their answers with the same charset.
     */
    protected static final String CHARSET_NAME;

    private static final String errorPrefix;

    static {
        errorPrefix = decode("");
        NAME = decode("");
        CHARSET_NAME = decode("");
    }

    /**
     * Creates a new KBI request object with all attributes empty.
     */
    protected AbstractKBIRequest() {
    }

    /**
     * Creates a new KBI request object by copying properties from another KBI
     * request object.
     *
     * @param abstractKbiRequest KBI request object to copy attributes from.
     */
    protected AbstractKBIRequest(AbstractKBIRequest abstractKbiRequest) {
        super(abstractKbiRequest);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Message number 60 is used by several authentication methods, so it is mapped to the info
        // request class only for this request type, after the base mappings made by super.onStart.
        this.session.registerMessage(60, SshMsgUserauthInfoRequest.class);
    }

    @Override
    protected void execute() throws Exception {
        boolean all_bypassing = bypassChecks;

        Message initialRequestMessage = getInitialRequestMessage();
        
        this.session.sendMessage(initialRequestMessage);

        
        while (true) {

            Message receivedMessage = receiveResponse();
            if (receivedMessage instanceof SshMsgUserauthInfoRequest) {
                // The subclass builds the answer from the server's request; an IOException from it
                // ends execute before anything is sent.
                Message serverResponse = processServerRequest((SshMsgUserauthInfoRequest) receivedMessage);
                this.session.sendMessage(serverResponse);

                if (!all_bypassing) {
                    if (!ControlFlags.isSet()) {
                        break;
                    }
                    continue;
                }
            }

            // A reply that is not an info request, such as success or failure, is judged here and
            // ends the loop, either normally or by exception.
            assertSuccess(receivedMessage);
            break;
        }
        while (all_bypassing) {
        }
    }

    protected abstract Message processServerRequest(SshMsgUserauthInfoRequest message) throws IOException;

    protected Message getInitialRequestMessage() throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        // The method-specific payload is two empty SSH strings written one after the other.
        SshString.writeValue(new byte[0], buffer);
        SshString.writeValue(new byte[0], buffer);

        // user must be set before this runs, since getName is called on it without a check.
        return new SshMsgUserauthRequest(this.user.getName(), this.serviceName, NAME, buffer.toByteArray());
    }

    protected void assertIsInfoRequest(Message response) throws AuthenticationException {
        // Any reply other than an info request becomes an AuthenticationException whose text is
        // errorPrefix followed by the reply's string form.
        if (!(response instanceof SshMsgUserauthInfoRequest))
            throw new AuthenticationException(errorPrefix + response);
    }

    /**
     * Decodes a string stored XOR-obfuscated in the class file.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys chosen by its index modulo 5, so index 6
        // uses the case-1 key.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
