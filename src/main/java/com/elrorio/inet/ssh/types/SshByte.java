package com.elrorio.inet.ssh.types;

import java.io.IOException;
import java.io.OutputStream;

public class SshByte {

    public static void writeIntTo(int value, OutputStream out) throws IOException {
        // Only the low 8 bits are written: 0x1ff goes out as 0xff.
        out.write(value & 0xff);
    }
}
