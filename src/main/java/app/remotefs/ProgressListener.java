package app.remotefs;

/**
 * Told of the progress of a transfer made by a {@link FileHandle}.
 */
public interface ProgressListener {
    /**
     * This is called on the transferring thread, once for each buffer moved.
     */
    void reportProgress(Metadata event);
}
