/*
 * Wraps a message whose type number has no dedicated class and keeps its payload as opaque bytes.
 * This lets it be dispatched to the unknown handler or written back byte for byte.
 */
package com.elrorio.inet.ssh.transport.messages;

import com.elrorio.files.Checks;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.transport.Message;

import java.io.IOException;
import java.io.OutputStream;

public class SshMsgUnknown extends Message implements TransportDispatchable {

    private final byte[] data;

    public SshMsgUnknown(int type, byte[] data) {
        super(type);

        Checks.checkNotNull(data);

        this.data = data;

    }

    public byte[] getData() {
        return data;
    }

    /**
     * The bytes are written raw with no length prefix, unlike the string payloads of the other
     * messages.
     */
    public void writeTo(OutputStream os) throws IOException {
        super.writeTo(os);
        os.write(data);
    }

    public void writeTo(SshWriter os) throws IOException {
        super.writeTo(os);
        os.write(data);
    }

    public boolean accept(TransportMessageDispatcher dispatcher) {
        return dispatcher.onSshMsgUnknown(this);
    }

    /**
     * Uses the type number held by the superclass, which is the only thing that tells unknown
     * messages apart here.
     */
    public String toString() {
        return "" + type;
    }
}
