package remote.fs;

import app.client.chunked.http.ConfigException;
import app.remote.chunked.client.RemoteLocation;
import app.remotefs.FileHandle;
import app.remote.fs.base.RemoteFileBase;

import java.io.File;
import java.io.IOException;

class RemoteFile extends RemoteFileBase {
    // ------------------------------
    // Members
    // ------------------------------
    // Own handle on the remote location of this file.
    protected FileHandle session = null;
    // Root location this file belongs to.
    protected RemoteLocation root = null;

    // ------------------------------
    // Constructors
    // ------------------------------
    public RemoteFile(RemoteLocation loc, RemoteLocation root)
        throws ConfigException, IOException
    {
        super(loc);

        // Open a separate handle on the remote location of this RemoteFile
        this.session = new FileHandle(loc);
        // Save the root for later reference.
        this.root = root;
    }

    // ------------------------------
    // Interface
    // ------------------------------
    public String getName() {
        // Extract the filename/foldername without the path
        String name = super.getName();
        if (this.isDirectory())
            // If the file is a folder put a "/" at the end
            name += "/";
        return name;
    }

    public boolean isRoot() {

        try {
            if (RemoteFileSystemView.mode != 0)
                return this.root.getPath().equalsIgnoreCase(session.getRoot().getPath());

            // The file is the root when its root path matches the root location's path
            if (this.root.getPath().equalsIgnoreCase(session.getRoot().getPath()))
                return true;
        } catch (Exception ex) {
            System.err.println(ex.toString());
            ex.printStackTrace();
        }

        return false;
    }

    public String getParent() {
        String parentPath = null;

        try {
            if (RemoteFileSystemView.mode == 0) {
                // The root has no parent
                if (this.isRoot())
                    return null;
            }

            parentPath = session.getRoot().getPath();
            int parendPathIndex = parentPath.lastIndexOf('/', parentPath.length() - 2);
            String tmp = parentPath.substring(0, parendPathIndex + 1);

            return super.getParent();
        } catch (Exception ex) {
            System.err.println(ex.toString());
            ex.printStackTrace();
        }
        return null;
    }
    
    public File getParentFile() {
        String parentPath = null;

        try {
            parentPath = getParent();
            if (parentPath == null)
                // This file is the root, stop here.
                return null;

            // The parent gets a location of its own: the root location is shared by the view's files
            RemoteLocation p = new RemoteLocation(this.root.getUriString());
            p.setCredentials(this.root.getUser(), this.root.getPassword());
            p.setPath(parentPath);

            // Return parent of this file
            return new RemoteFile(p, this.root);
        } catch (Exception ex) {
            System.err.println(ex.toString());
            ex.printStackTrace();
        }
        return null;
    }

    // each query closes the connection it opens, as the view does with its own
    public boolean exists() {
        try {
            return this.session.exists();
        } finally {
            closeHandle(this.session);
        }
    }

    public boolean isDirectory() {
        try {
            return this.session.isDirectory();
        } finally {
            closeHandle(this.session);
        }
    }
}
