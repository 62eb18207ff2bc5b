package com.elrorio.inet.file;

import java.io.IOException;

/**
 * A file or directory of a FileSystem (LocalFile, SftpFile).
 */
public interface FileNode {
    /**
     * The name that NameFilter matches against.
     */
    String getFilename();
    String getPath();
    boolean isDirectory() throws IOException;
    void delete() throws IOException;
    void deleteRecursive() throws IOException;
    /**
     * Opens the file for reads and writes at any position.
     */
    RandomAccessHandle getRandomAccessFile(OpenOptions opts, AccessOptions access) throws IOException;
}
