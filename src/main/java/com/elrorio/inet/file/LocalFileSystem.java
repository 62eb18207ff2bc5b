/*
 * Singleton FileSystem for the local disk: each getFile call builds a new LocalFile, and close
 * does nothing, so isClosed always reports false.
 */
package com.elrorio.inet.file;

public final class LocalFileSystem implements FileSystem {
    private static final LocalFileSystem INSTANCE = new LocalFileSystem();

    public static LocalFileSystem getInstance() {
        return INSTANCE;
    }

    private LocalFileSystem() {
    }

    public FileNode getFile(String pathname) {
        return new LocalFile(pathname);
    }

    public FileNode getFile(FileNode parent, String filename) {
        return new LocalFile(parent, filename);
    }

    public void close() {
        // local file system is always open.
    }

    public boolean isClosed() {
        return false;
    }
}
