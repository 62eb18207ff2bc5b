package com.elrorio.archive;

import java.io.File;
import java.util.EventObject;

/** Tells an ArchiveListener that a file has been compressed. */
public class CompressEvent extends EventObject {
    public CompressEvent(Object source, File file) {
        // EventObject rejects a null source with IllegalArgumentException.
        super(source);
    }
}
