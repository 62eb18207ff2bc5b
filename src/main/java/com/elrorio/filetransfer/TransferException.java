package com.elrorio.filetransfer;

/**
 * This exception is thrown for problems that are encountered during file transfer operations
 * (like ftp commands, browsing/manipulating remote files and directories, etc).
 * Callers that name it DebugFlags, FileTransferException or a_2 are pointed here.
 */

public class TransferException extends Exception {

    protected final Exception cause;

    public TransferException(String msg) {
        this(msg, null);
    }


    public TransferException(String msg, Exception cause) {
        super(msg);
        this.cause = cause;
    }

    public TransferException(Exception cause) {
        this(cause.getMessage(), cause);
    }

    public Exception getException() {
        return cause;
    }
}
