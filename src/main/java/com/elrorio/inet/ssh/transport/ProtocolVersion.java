package com.elrorio.inet.ssh.transport;

/** The identification a side sends: banner, protocol version, software version and comments. */
public class ProtocolVersion {
    private final String banner;
    private final String protocolVersion;
    private final String softVersion;
    private final String comments;

    public ProtocolVersion(String banner, String protocolVersion, String softVersion, String comments) {
        this.banner = banner;
        this.protocolVersion = protocolVersion;
        this.softVersion = softVersion;
        this.comments = comments;
    }
}
