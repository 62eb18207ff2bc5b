package com.elrorio.inet.ssh.types;

import java.io.IOException;
import java.io.OutputStream;

public class SshBoolean {

    /**
     * The only two instances; the private constructor allows no others.
     */
    public static final SshBoolean TRUE = new SshBoolean(true);
    public static final SshBoolean FALSE = new SshBoolean(false);

    private final boolean value;

    private SshBoolean(boolean value) {
        this.value = value;
    }

    public void writeTo(OutputStream out) throws IOException {
        writeBooleanTo(value, out);
    }

    public static void writeBooleanTo(boolean value, OutputStream out) throws IOException {
        // true is written as byte 1, false as byte 0.
        SshByte.writeIntTo(value ? 1 : 0, out);
    }
}
