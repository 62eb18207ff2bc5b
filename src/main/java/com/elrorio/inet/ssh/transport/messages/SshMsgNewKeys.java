/*
 * Represents the SSH new-keys message (number 21), which carries no payload, so both readFrom
 * variants only null-check their source and read nothing from it, and writing is left entirely to
 * the superclass.
 */
package com.elrorio.inet.ssh.transport.messages;

import com.elrorio.files.Checks;
import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.transport.Message;

import java.io.InputStream;

public class SshMsgNewKeys extends Message {

    public static final int TYPE = 21;

    public static SshMsgNewKeys readFrom(InputStream is) {
        Checks.checkNotNull(is);
        return new SshMsgNewKeys();
    }

    public static Message readFrom(SshReader is) {
        Checks.checkNotNull(is);
        return new SshMsgNewKeys();
    }

    public SshMsgNewKeys() {
        super(TYPE);
    }

    public String toString() {
        return "";
    }
}
