package com.elrorio.filetransfer;

public class FileTransferResponseEvent extends FileTransferEvent {

    private final String response;

    public FileTransferResponseEvent(Object source, String response) {
        super(source);
        this.response = response;
    }
}
