package com.elrorio.archive;

import java.io.File;

/**
 *
 * Compresses and decompresses files.
 *
 *
 */
public interface ArchiveOperations {
    /**
     * Compress a file into its own directory
     * 
     * @param sourcePath
     *            file to compress
     * @throws com.elrorio.archive.ArchiveException
     *             if an error occurs
     */
    void compress(File sourcePath) throws ArchiveException;

    /**
     * Compress a file to a given destination
     * 
     * @param sourcePath
     *            file to compress
     * @param targetPath
     *            compressed file or destination
     * @throws com.elrorio.archive.ArchiveException
     *             if an error occurs
     */
    void compressTo(File sourcePath, File targetPath) throws ArchiveException;

    /**
     * Decompress a file into a file with its original name
     * 
     * @param sourcePath
     *            file to decompress
     * @throws com.elrorio.archive.ArchiveException
     *             if an error occurs
     */
    void decompress(File sourcePath) throws ArchiveException;

    /**
     * Decompress a given file into a given target
     * 
     * @param sourcePath
     *            file to decompress
     * @param targetPath
     *            decompressed file or destination
     * @throws com.elrorio.archive.ArchiveException
     *             if an error occurs
     */
    void decompressTo(File sourcePath, File targetPath)
            throws ArchiveException;

    /**
     * Register an archive listener
     * 
     * @param listener
     *            ArchiveListener to register
     */
    void addListener(ArchiveListener listener);

    /**
     * Unregister an archive listener
     * 
     * @param listener
     *            ArchiveListener to unregister
     */
    void removeListener(ArchiveListener listener);
}
