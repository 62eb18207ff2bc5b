/*
 * Hands out FileNode objects by path or by parent plus name, and can be closed.
 */
package com.elrorio.inet.file;

public interface FileSystem {
    void close();

    boolean isClosed();

    FileNode getFile(String pathname);

    FileNode getFile(FileNode parent, String filename);
}
