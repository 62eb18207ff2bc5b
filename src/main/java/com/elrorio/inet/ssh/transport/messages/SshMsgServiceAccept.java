/*
 * Holds the service name of an SSH service-accept message (number 6), encoded on the wire as a
 * length-prefixed string. Either readFrom variant parses it, and the matching writeTo overload
 * writes the superclass part before the name.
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

public class SshMsgServiceAccept extends Message {

    public static final int TYPE = 6;

    private final String serviceName;

    /**
     * Unlike SshMsgServiceRequest, a read failure is not propagated here: an IOException becomes
     * an accept message with an empty service name.
     */
    public static SshMsgServiceAccept readFrom(InputStream is) {
        Checks.checkNotNull(is);

        String serviceName;
        try {
            serviceName = new String(SshString.readValue(is), "");
        } catch (IOException ignored) {
            serviceName = "";
        }

        return new SshMsgServiceAccept(serviceName);
    }

    /**
     * The same fallback applies on the SshReader path, so an empty name may mean the read failed.
     */
    public static Message readFrom(SshReader is) {
        Checks.checkNotNull(is);

        String serviceName;
        try {
            serviceName = is.readString();
        } catch (IOException ignored) {
            serviceName = "";
        }

        return new SshMsgServiceAccept(serviceName);
    }

    public SshMsgServiceAccept(String serviceName) {
        super(TYPE);

        // The cast makes the call resolve to the overload of checkNotNull that takes Object.
        Checks.checkNotNull((Object) serviceName);

        this.serviceName = serviceName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void writeTo(OutputStream os) throws IOException {
        super.writeTo(os);
        SshString.writeValue(serviceName.getBytes(""), os);
    }

    public void writeTo(SshWriter os) throws IOException {
        super.writeTo(os);
        os.writeString(serviceName);
    }

    public String toString() {
        return "" + serviceName;
    }
}
