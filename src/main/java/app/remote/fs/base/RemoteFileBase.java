package app.remote.fs.base;

import app.chunked.UrlException;
import app.remote.chunked.client.RemoteLocation;
import app.remotefs.RemoteFile;

/**
 * The java.io.File over a {@link RemoteLocation} that remote.fs builds on.
 */
public class RemoteFileBase extends RemoteFile {

    public RemoteFileBase(RemoteLocation location) throws UrlException {
        // This adds nothing to RemoteFile. The location's default scheme is already applied.
        super(location);
    }
}
