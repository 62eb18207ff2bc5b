package com.elrorio.filetransfer;

import java.util.EventObject;

/**
 * Base of the events a FileTransfer reports to its FileTransferListeners.
 */
public class FileTransferEvent extends EventObject {

    /**
     * Static, so these are shared across all events and sessions, not held per event.
     */
    public static int flowFlag;
    public static int controlFlag;

    public FileTransferEvent(Object source) {
        super(source);
    }
}
