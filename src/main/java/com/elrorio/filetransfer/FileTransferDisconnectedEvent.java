/*
 * Carries the host name of a closed connection to FileTransferListener.disconnected.
 */
package com.elrorio.filetransfer;

public class FileTransferDisconnectedEvent extends FileTransferEvent {

    private final String hostname;

    public FileTransferDisconnectedEvent(Object source, String hostname) {
        super(source);
        this.hostname = hostname;
    }

    public String getHostname() {
        return hostname;
    }
}
