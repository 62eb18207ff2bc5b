package com.elrorio.inet.ssh.authentication.requests;

/**
 * A static switch shared by the package; isSet only reads it.
 */
final class ControlFlags {
    static boolean flag;

    static boolean isSet() {
        return flag;
    }
}
