/*
 * Passed to FileTransferListener.renameFile with the old file name, the new file name and a path.
 * The getters return all three exactly as given.
 */
package com.elrorio.filetransfer;

public class FileTransferRenameFileEvent extends FileTransferEvent {

    private final String oldFile;
    private final String newFile;
    private final String path;

    public FileTransferRenameFileEvent(Object source, String oldFile, String newFile, String path) {
        super(source);
        this.oldFile = oldFile;
        this.newFile = newFile;
        this.path = path;
    }

    public String getOldFile() {
        return oldFile;
    }

    public String getNewFile() {
        return newFile;
    }

    public String getPath() {
        return path;
    }
}
