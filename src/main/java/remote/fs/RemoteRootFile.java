/*
 * A RemoteFile whose location and root are the same location. The constructor that takes a file
 * uses that file's root, so the result names the root, not the file.
 */
package remote.fs;

import app.client.chunked.http.ConfigException;
import app.remote.chunked.client.RemoteLocation;

import java.io.IOException;

class RemoteRootFile extends RemoteFile {
    // ------------------------------
    // Constructors
    // ------------------------------
    public RemoteRootFile(RemoteLocation loc)
        throws ConfigException, IOException
    {
        super(loc, loc);
    }

    public RemoteRootFile(RemoteFile file)
        throws ConfigException, IOException
    {
        super(file.root, file.root);
    }
}
