package com.elrorio.inet.ssh.transport;

/** The identification a side sends: banner, protocol version, software version and comments. */
public class ProtocolVersion {
    /**
     * The parts of an identification line: SSH-protoversion-softwareversion, then optional
     * comments.
     */
    public ProtocolVersion(String banner, String protocolVersion, String softVersion, String comments) {
    }
}
