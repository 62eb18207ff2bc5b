/*
 * Passed to FileTransferListener.commandSent; only the source is recorded.
 */
package com.elrorio.filetransfer;

public class FileTransferCommandEvent extends FileTransferEvent {

    public FileTransferCommandEvent(Object source, String command) {
        super(source);
    }
}
