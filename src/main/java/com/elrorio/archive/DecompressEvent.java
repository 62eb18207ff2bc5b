package com.elrorio.archive;

import java.io.File;
import java.util.EventObject;

/** Tells an ArchiveListener that an archive has been decompressed. */
public class DecompressEvent extends EventObject {
    /**
     * Stored as given with no check, so it may be null.
     */
    private final File file;

    public DecompressEvent(Object source, File file) {
        super(source);
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
