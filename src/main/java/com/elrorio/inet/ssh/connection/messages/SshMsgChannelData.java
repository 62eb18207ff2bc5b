/*
 * Carries a block of channel payload bytes: readFrom decodes the recipient channel and then the
 * byte string, writeTo emits the same two fields in the same order after the Message base part,
 * and accept hands the message to a connection dispatcher by channel number or to a channel
 * dispatcher's data callback.
 */
package com.elrorio.inet.ssh.connection.messages;

import com.elrorio.files.Checks;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshMsgChannelData extends Message implements ConnectionDispatchable, ChannelDispatchable {
    public static final int TYPE = 94;
    private final long recipientChannel;
    private final byte[] data;

    public static SshMsgChannelData readFrom(InputStream is)
            throws IOException {
        Checks.notNull(is);

        long recipientChannel = SshUint32.readLongFrom(is);
        // The payload follows the channel number; the read order here must match the write order
        // in writeTo.
        byte[] data = SshString.readValue(is);

        return new SshMsgChannelData(recipientChannel, data);
    }

    public SshMsgChannelData(long recipientChannel, byte[] data) {
        super(TYPE);

        this.recipientChannel = recipientChannel;
        // The array is kept as given, not copied, so getData and writeTo see any later changes
        // made through the caller's reference.
        this.data = data;
    }

    public void writeTo(OutputStream os) throws IOException {
        super.writeTo(os);

        SshUint32.writeLongTo(this.recipientChannel, os);
        SshString.writeValue(this.data, os);
    }

    public long getRecipientChannel() {
        return this.recipientChannel;
    }

    public byte[] getData() {
        return this.data;
    }

    public void accept(ConnectionMessageDispatcher visitor) {
        Checks.notNull(visitor);
        visitor.onSshMsgChannel(this.recipientChannel, this);
    }

    public void accept(ChannelMessageDispatcher visitor) {
        Checks.notNull(visitor);
        visitor.onSshMsgChannelData(this);
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(String.valueOf("".toCharArray()));
        buf.append(String.valueOf("".toCharArray()) + this.recipientChannel);
        return buf.toString();
    }
}
