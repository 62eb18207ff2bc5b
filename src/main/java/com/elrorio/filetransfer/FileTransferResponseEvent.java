/*
 * Passed to FileTransferListener.responseReceived; only the source is recorded.
 */
package com.elrorio.filetransfer;

public class FileTransferResponseEvent extends FileTransferEvent {

    public FileTransferResponseEvent(Object source, String response) {
        super(source);
    }
}
