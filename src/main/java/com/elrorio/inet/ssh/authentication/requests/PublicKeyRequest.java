/*
 * Authenticates with the user's key pair in two round trips. execute first sends a query that
 * names the key algorithm and public key without a signature, and it requires an acceptance reply.
 * It then sends the same request with a signature made by signAuthData and requires success. All
 * three builders obtain the format through getKeyFormat from the Java key's algorithm. The
 * algorithm name and key blob are therefore identical in both messages and in the signed data.
 */
package com.elrorio.inet.ssh.authentication.requests;

import com.elrorio.files.Checks;
import com.elrorio.inet.ssh.authentication.AuthenticationException;
import com.elrorio.inet.ssh.authentication.messages.SshMsgUserauthPkOk;
import com.elrorio.inet.ssh.authentication.messages.SshMsgUserauthRequest;
import com.elrorio.inet.ssh.transport.AlgorithmFactory;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.transport.TransportException;
import com.elrorio.inet.ssh.transport.keyformat.KeyFormat;
import com.elrorio.inet.ssh.types.SshBoolean;
import com.elrorio.inet.ssh.types.SshByte;
import com.elrorio.inet.ssh.types.SshString;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PublicKeyRequest extends AbstractAuthenticationRequest {

    public static final String NAME;

    private static final String charsetName;

    private static final String errorPrefix;

    static {
        errorPrefix = decode("");
        charsetName = decode("");
        NAME = decode("");
    }

    /**
     * Creates a new public key request object with all attributes empty.
     */
    public PublicKeyRequest() {
    }

    /**
     * Creates a new public key request object by copying properties from another public
     * key request object.
     *
     * @param publicKeyRequest public key request object to copy attributes from.
     */
    public PublicKeyRequest(PublicKeyRequest publicKeyRequest) {
        super(publicKeyRequest);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.elrorio.inet.ssh.authentication.requests.AbstractAuthenticationRequest#clone()
     */
    @Override
    public Object clone() {
        return new PublicKeyRequest(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Number 60 is mapped to the key acceptance message for this method, replacing nothing
        // that the base class registers.
        this.session.registerMessage(60, SshMsgUserauthPkOk.class);
    }

    @Override
    protected void execute() throws Exception {
        boolean all_bypassing = bypassChecks;

        Message queryRequest = buildQueryMessage();
        this.session.sendMessage(queryRequest);
        
        Message message = receiveResponse();
        // Any reply other than acceptance, including a failure message, ends the attempt here with
        // a plain AuthenticationException rather than a RequestFailureException.
        assertPkOk(message);
        
        Message authRequest = buildAuthMessage();
        this.session.sendMessage(authRequest);
        message = receiveResponse();
        // Only after the signed request is accepted does the server send success; a failure reply
        // here becomes a RequestFailureException through the base rules.
        assertSuccess(message);

        if (all_bypassing) {
            Checks.controlFlag = !Checks.controlFlag;
        }
    }

    private Message buildQueryMessage() throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        // FALSE means no signature follows, so the server only reports whether it would accept
        // this key.
        SshBoolean.FALSE.writeTo(buffer);
        KeyFormat keyFormat = getKeyFormat();
        SshString.writeValue(keyFormat.getAlgorithm().getBytes(charsetName), buffer);
        SshString.writeValue(keyFormat.format(this.user.getKeyPair().getPublic()), buffer);

        return new SshMsgUserauthRequest(this.user.getName(), this.serviceName, NAME, buffer.toByteArray());
    }

    private Message buildAuthMessage() throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        SshBoolean.TRUE.writeTo(buffer);
        KeyFormat keyFormat = getKeyFormat();
        SshString.writeValue(keyFormat.getAlgorithm().getBytes(charsetName), buffer);
        SshString.writeValue(keyFormat.format(this.user.getKeyPair().getPublic()), buffer);
        // The signature is appended as a last string after the key blob, which the TRUE flag
        // written first announces.
        SshString.writeValue(signAuthData(), buffer);

        return new SshMsgUserauthRequest(this.user.getName(), this.serviceName, NAME, buffer.toByteArray());
    }

    private KeyFormat getKeyFormat() throws TransportException {
        // A new factory is created on every call; one successful attempt calls this three times,
        // once in each builder and once in signAuthData.
        AlgorithmFactory factory = new AlgorithmFactory();
        return factory.getSshKeyFormat(this.user.getKeyPair().getPublic().getAlgorithm());
    }

    private byte[] signAuthData() throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // The session identifier leads the signed data, so the signature is bound to this
        // transport session. The number 50 is the user authentication request message, followed by
        // the same fields the request carries.
        SshString.writeValue(this.session.getSessionId(), buffer);
        SshByte.writeIntTo(50, buffer);
        SshString.writeValue(this.user.getName().getBytes(charsetName), buffer);
        SshString.writeValue(this.serviceName.getBytes(charsetName), buffer);
        SshString.writeValue(NAME.getBytes(charsetName), buffer);
        // Written as true to match the TRUE flag in buildAuthMessage.
        SshBoolean.writeBooleanTo(true, buffer);

        KeyFormat keyFormat = getKeyFormat();
        SshString.writeValue(keyFormat.getAlgorithm().getBytes(charsetName), buffer);
        SshString.writeValue(keyFormat.format(this.user.getKeyPair().getPublic()), buffer);

        // The key format signs the whole buffer with the private key, and the returned bytes
        // become the final string of the authentication request.
        return keyFormat.sign(buffer.toByteArray(), this.user.getKeyPair().getPrivate());
    }

    private void assertPkOk(Message message) throws AuthenticationException {
        // The text of the exception is errorPrefix followed by the reply's string form.
        if (!(message instanceof SshMsgUserauthPkOk))
            throw new AuthenticationException(errorPrefix + message);
    }

    /**
     * Decodes a string stored XOR-obfuscated in the class file.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys chosen by its index modulo 5, so index 9
        // uses the default key.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
