package com.elrorio.inet.sftp;

/**
 * A request answered with an error status or an unexpected packet.
 */
public class RequestException extends SftpException {

    private final SftpPacket response;

    public RequestException(String message, SftpPacket request, SftpPacket response) {
        super(message);
        this.response = response;
    }

    /**
     * The packet the server answered with, as given to the constructor.
     */
    public SftpPacket getResponse() {
        return response;
    }
}
