/*
 * Models the SSH ignore message (number 2), whose payload is one length-prefixed byte string, and
 * lets a TransportMessageDispatcher handle it through accept. The two readFrom paths parse that
 * payload from a raw stream or from an SshReader. The two writeTo overloads emit the superclass
 * part first and the byte string after it.
 */
package com.elrorio.inet.ssh.transport.messages;

import com.elrorio.files.Checks;
import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshString;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshMsgIgnore extends Message implements TransportDispatchable {

    public static final int TYPE = 2;

    private final byte[] data;

    /**
     * Any exception while reading the string is swallowed and yields a message with an empty
     * payload, so callers of this overload never see a read failure.
     */
    public static SshMsgIgnore readFrom(InputStream is) {
        try {
            byte[] data = SshString.readValue(is);
            return new SshMsgIgnore(data);
        } catch (Exception e) {
            return new SshMsgIgnore(new byte[0]);
        }
    }

    public static Message readFrom(SshReader is) throws IOException {

        Checks.checkNotNull(is);

        byte[] ignoreData = is.readStringAsByteArray();

        return new SshMsgIgnore(ignoreData);
    }

    public SshMsgIgnore(byte[] data) {
        super(TYPE);

        Checks.checkNotNull(data);

        // The array is kept as given rather than copied, so getData returns the caller's own
        // reference.
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void writeTo(OutputStream os) throws IOException {
        super.writeTo(os);
        SshString.writeValue(data, os);
    }

    public void writeTo(SshWriter os) throws IOException {
        super.writeTo(os);
        os.writeString(data);
    }

    /**
     * Routes this instance to the dispatcher's ignore handler and passes that handler's boolean
     * result back to the caller.
     */
    public boolean accept(TransportMessageDispatcher dispatcher) {
        return dispatcher.onSshMsgIgnore(this);
    }

    public String toString() {
        return "";
    }
}
