/*
 * Represents the SSH unimplemented message (number 3), whose payload is a single uint32 held as
 * messageNo. Both readFrom variants decode that value, and both writeTo overloads encode it after
 * the superclass part. Read errors propagate as IOException.
 */
package com.elrorio.inet.ssh.transport.messages;

import com.elrorio.files.Checks;
import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshMsgUnimplemented extends Message {

    public static final int TYPE = 3;

    /**
     * A long holds the whole unsigned 32-bit range without going negative, so a wire value of
     * 0xFFFFFFFF is kept as 4294967295 rather than -1.
     */
    private final long messageNo;

    public static SshMsgUnimplemented readFrom(InputStream is) throws IOException {

        Checks.checkNotNull(is);

        long messageNo = SshUint32.readLongFrom(is);

        return new SshMsgUnimplemented(messageNo);
    }

    public static Message readFrom(SshReader is) throws IOException {

        Checks.checkNotNull(is);

        long messageNo = is.readUint32();

        return new SshMsgUnimplemented(messageNo);
    }

    public SshMsgUnimplemented(long messageNo) {
        super(TYPE);
        this.messageNo = messageNo;
    }

    public long getMessageNo() {
        return messageNo;
    }

    public void writeTo(OutputStream os) throws IOException {
        super.writeTo(os);
        SshUint32.writeLongTo(messageNo, os);
    }

    public void writeTo(SshWriter os) throws IOException {
        super.writeTo(os);
        os.writeUint32(messageNo);
    }

    public String toString() {
        return "" + messageNo;
    }
}
