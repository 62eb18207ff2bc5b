package com.elrorio.inet.ssh.transport;

import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.types.SshByte;

import java.io.IOException;
import java.io.OutputStream;

/** An SSH message: its type byte, followed by what each subclass writes after it. */
public abstract class Message {
    /**
     * Only the low 8 bits of type go on the wire, so 256 would be written as 0.
     */
    protected final int type;

    protected Message(int type) {
        this.type = type;
    }

    /**
     * Subclasses that add fields call this first, so the type byte always leads.
     */
    public void writeTo(OutputStream os) throws IOException {
        SshByte.writeIntTo(type, os);
    }

    /**
     * Same output as the stream version, written through an SshWriter.
     */
    public void writeTo(SshWriter os) throws IOException {
        os.writeByte(type);
    }
}
