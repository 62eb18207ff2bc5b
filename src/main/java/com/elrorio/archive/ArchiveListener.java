package com.elrorio.archive;

import java.util.EventListener;

/**
 *
 * Notifies of archive events.
 *
 *
 */
public interface ArchiveListener extends EventListener {
    /**
     * Notification that a file has been compressed
     * 
     * @param event
     *            containing specific information about the compression event
     */
    void compressed(CompressEvent event);

    /**
     * Notification that an archive has been decompressed
     * 
     * @param event
     *            containing specific information about the decompression event
     */
    void decompressed(DecompressEvent event);
}
