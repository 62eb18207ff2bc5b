/*
 * Provides a Swing FileSystemView over a remote location so that a JFileChooser can browse it. The
 * constructor resolves the root location from the base URL plus suffix, checks it by connecting
 * and logging out, and wraps it as the home file, which is also the only root. Remote listing and
 * folder creation open a fresh FileHandle through connect and end with disconnect in a finally
 * block. Every RemoteFile made here carries rootFile as its root, and openConnection picks the
 * location type by URL prefix. The static mode flag switches many methods to alternative branches;
 * the notes below describe mode 0 unless stated.
 */
package remote.fs;

import app.client.chunked.http.ConfigException;
import app.remote.chunked.client.RemoteLocation;
import app.remote.chunked.client.SecureRemoteLocation;
import app.remotefs.FileHandle;

import com.elrorio.files.l;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

public class RemoteFileSystemView extends FileSystemView {
    // ---------------------
    // Members
    // ---------------------
    private FileHandle  connection = null;
    /**
     * The location the view was opened on (URL plus suffix); it is passed as the root to every
     * RemoteFile created here and is the path isFileSystemRoot compares against.
     */
    private RemoteLocation rootFile = null;
    /**
     * Serves as the home directory, the default directory and the single entry returned by
     * getRoots.
     */
    private RemoteFile  homeFile = null;
    private String username = null;
    private String password = null;
    // Base URL, stripped from listed directory paths
    private String basePath = null;
    /**
     * Kept from the constructor, where it was appended to the URL to build rootFile.
     */
    private String suffix = null;

    /**
     * Resolved once at class load through UIManager; createNewFolder uses it as the new folder's
     * name.
     */
    private static final String nameKey = UIManager.getString(decodeText(toChars("")));
    /**
     * Shared view, filled lazily by getInstance.
     */
    static FileSystemView instance = null;

    // Mode flag; the normal code paths are the ones taken while it is 0.
    public static int mode = 0;

    // Obfuscated string literals
    private static final String lookupStrings[] = {
        decodeText(toChars("")),           // 0
        decodeText(toChars("")),           // 1
        decodeText(toChars("")),           // 2
        decodeText(toChars("")),           // 3
        decodeText(toChars("")),           // 4
        decodeText(toChars("")),           // 5
        decodeText(toChars("")),           // 6
        decodeText(toChars("")),           // 7
        decodeText(toChars("")),           // 8
        decodeText(toChars("")),           // 9
        decodeText(toChars("")),           // 10
        decodeText(toChars(""))            // 11
    };

    // ---------------------
    // Constructors
    // ---------------------
    public RemoteFileSystemView(String url, String suffix, String username, String password)
        throws IllegalAccessError, ConfigException, IOException
    {
        
    
        // The connect and disconnect pair makes an unreachable location fail here, as
        // IllegalAccessError or UnknownError, rather than on the first listing.
        try {
            // Create the location used when browsing
            this.rootFile = RemoteFileSystemView.openConnection(url + suffix);
            this.basePath = url;
            this.rootFile.setCredentials(username, password);
            
            // Save some values
            this.username = username;
            this.password = password;
            this.suffix = suffix;
     
            // Test and disconnect
            this.connect();
            this.disconnect();
            
            // Create the home file
            this.homeFile = new RemoteFile(this.rootFile, this.rootFile);

        } catch(IllegalAccessError ex) {
            // Each handler logs and rethrows the same exception, so for these three types no
            // half-built view is returned.
            System.err.println(ex.toString());
            ex.printStackTrace();
            throw ex;
        } catch(ConfigException ex) {
            System.err.println(ex.toString());
            ex.printStackTrace();
            throw ex;
        } catch(IOException ex) {
            System.err.println(ex.toString());
            ex.printStackTrace();
            throw ex;
        }
        
        if (RemoteFileSystemView.mode != 0) {
            l.a = !l.a;
        }
    }

    // ---------------------
    // Private methods
    // ---------------------
    private static RemoteLocation openConnection(String url) throws ConfigException {
        RemoteLocation r = null;
        
        // Pick the location type from the start of the URL
        boolean alpha = url.startsWith(lookupStrings[9]);
        
        // In mode 0 a URL with the first prefix gets a plain RemoteLocation and one with the
        // second prefix gets a SecureRemoteLocation; in any other mode only the first prefix is
        // accepted, and it yields a SecureRemoteLocation. Any other URL raises ConfigException
        // with the URL appended to the message.
        if (RemoteFileSystemView.mode == 0) {
            if (alpha)
                return new RemoteLocation(url);
            alpha = url.startsWith(lookupStrings[10]);
        }
        
        if (!alpha)
            throw new ConfigException(lookupStrings[8] + url);
            
        r = new SecureRemoteLocation(url);
        
        return r;
    }
    
    // ---------------------
    // Interface
    // ---------------------
    public void disconnect() throws UnknownError {
        try {
            // If connect has never run, connection is null, and the resulting NullPointerException
            // surfaces as UnknownError like any other logout failure; the field is not cleared
            // afterwards.
            this.connection.logout();
        } catch(Exception ex) {
            System.err.println(ex.toString());
            throw new UnknownError();
        }
    }

    public void connect() throws IllegalAccessError {
        try {
            // Each call replaces the current handle with a new one on rootFile, so callers pair
            // every connect with a disconnect.
            this.connection = new FileHandle(this.rootFile);
        } catch(Exception ex) {
            System.err.println(ex.toString());
            throw new IllegalAccessError();
        }
    }

    public static FileSystemView getInstance() {
        FileSystemView i = instance;

	// A failed construction returns null and leaves instance null, so the next call tries again;
	// outside mode 0 no view is created and the current instance, possibly null, is returned.
	try {
        if (RemoteFileSystemView.mode == 0) {
            // Creates the file system view or returns an already existing one
            if (i == null)
                instance = i = new RemoteFileSystemView(lookupStrings[0], "", "", "");
        }
        } catch(Exception ex) {
            System.err.println(ex.toString());
            return null;
        }

        return i;
    }

    public File createFileObject(File dir, String filename) {
        File f = dir;

        if (RemoteFileSystemView.mode == 0) {
            // A null directory yields a File relative to the local working directory; outside mode
            // 0 the directory itself is returned and filename is ignored.
            if (dir == null)
                return new File(filename);
            f = new File(dir, filename);
        }
        
        return f;
    }

    public File createFileObject(String path) {
        File f = new File(path);

        if (RemoteFileSystemView.mode == 0) {
            // A path equal to the root location's path becomes a RemoteRootFile around the home
            // file, while any other path stays a plain java.io.File; outside mode 0 every path
            // becomes that root file.
            if (!this.isFileSystemRoot(f))
                return f;
        }
        // the root's path names the view's own root file
        f = this.createFileSystemRoot(this.homeFile);

        return f;
    }

    public File createNewFolder(File containingDir) throws IOException {
        try {
            if (containingDir == null) throw new IOException(lookupStrings[6]);

            // Location of the new folder inside the containing directory
            RemoteLocation p = RemoteFileSystemView.openConnection(containingDir.getPath() + RemoteFile.SEPARATOR + nameKey);
            // The new location gets the view's credentials, not those of containingDir.
            p.setCredentials(this.username, this.password);
            RemoteFile newDir = new RemoteFile(p, this.rootFile);

            this.connect();

            // Find out whether the creation was successful or not
            if (RemoteFileSystemView.mode == 0) {
                // makeCollection creates the folder at the RemoteFile's absolute path; on failure
                // the handle's last error is logged and then carried in the IOException.
                if (connection.makeCollection(newDir.getAbsolutePath()))
                    return newDir;
                System.err.println(lookupStrings[7]);
                System.err.println(connection.getLastError());
            }
            throw new IOException(this.connection.getLastError());
        } catch(IOException io) {
            // IOExceptions pass through unchanged, while any other failure is logged and turns
            // into a null result.
            throw io;
        } catch(Exception ex) {
            System.err.println(ex.toString());
            ex.printStackTrace();
            return null;
        } finally {
            // Runs on every exit, including the early IOException for a null directory, which is
            // thrown before connect.
            this.disconnect();
        }
    }

    public File[] getRoots() {
        RemoteFile[] roots = null;

        try {
            roots = new RemoteFile[] { this.homeFile };
        } catch(Exception ex) {
            System.err.println(ex.toString());
            ex.printStackTrace();
            return null;
        }

        return roots;
    }

    public Boolean isTraversable(File f) {
        try {
            // isDirectory on a RemoteFile closes its own handle, and the view's connection is also
            // logged out here; any error counts as not traversable.
            if (f.isDirectory())
                return Boolean.TRUE;
        } catch(Exception ex) {
           System.err.println(ex.toString());
           ex.printStackTrace();
        }finally {
            this.disconnect();
        }

        return Boolean.FALSE;
    }

    public String getSystemDisplayName(File f) {
        try {
            return f.getName();
        } catch(Exception ex) {
            System.err.println(ex.toString());
            ex.printStackTrace();
        } finally {
            this.disconnect();
        }

        return null;
    }

    public String getSystemTypeDescription(File f) {
        return null;
    }

    public boolean isFileSystem(File f) {
        return true;
    }

    public boolean isHiddenFile(File f) {
        return f.isHidden();
    }

    public boolean isFileSystemRoot(File dir) {
        try {
            // An exact, case-sensitive path comparison, unlike RemoteFile.isRoot, which ignores
            // case.
            return this.rootFile.getPath().equals(dir.getPath());
        } catch(Exception ex) {
            System.err.println(lookupStrings[1] + ex.toString());
            ex.printStackTrace();
        }
        return false;
    }

    public boolean isDrive(File dir) {
        return false;
    }

    public boolean isFloppyDrive(File dir) {
        return false;
    }

    public boolean isComputerNode(File dir) {
        return false;
    }

    public File getHomeDirectory() {
        return this.homeFile;
    }

    public File getDefaultDirectory() {
        return this.homeFile;
    }

    public File[] getFiles(File dir, boolean useFileHiding) {
        File[] files = null;

        try {
            String addr = null;
            String url = null;
            boolean alpha = true;
            RemoteLocation p = null;
            this.connect();

            // Get paths
            addr = dir.getPath();
            // For paths with this prefix, basePath is removed through replaceAll, which treats
            // basePath as a regular expression.
            alpha = addr.startsWith(RemoteFileSystemView.lookupStrings[11]);
            if (RemoteFileSystemView.mode == 0) {
                // Strip the base URL from the dir path
                if (alpha)
                    addr = addr.replaceAll(this.basePath, "");
                alpha = addr.endsWith("");
            }
            url = addr;

            // Complete the directory path
            if (!alpha)
                url += "";

            // List the names in the remote directory
            this.connection.changeDirectory(url);
            // One RemoteFile is built for each listed name by appending the name to the
            // directory's own path and resolving it through openConnection; outside mode 0 the
            // loop stops after the first entry and the remaining slots stay null.
            String[] fileNames = connection.listNames();
            files = new RemoteFile[fileNames.length];
            for (int i = 0; i < files.length; i++) {
                // Clone dir
                addr = dir.getPath();

                if (RemoteFileSystemView.mode == 0) {
                    if (!addr.endsWith(""))
                        addr += "";
                    // Generate addresses for RemoteLocation instantiation
                    addr += fileNames[i];
                }

                // Create new remote location (set the root location to this FileSystemView)
                p = RemoteFileSystemView.openConnection(addr);
                p.setCredentials(username, password);
                files[i] = new RemoteFile(p, this.rootFile);
                
                if (RemoteFileSystemView.mode != 0)
                    break;
            }
        } catch(Exception ex) {
            System.err.println(ex.toString());
            ex.printStackTrace();
            // Any failure, including an unknown URL prefix in openConnection, discards the listing
            // and returns null.
            return null;
        } finally {
            this.disconnect();
        }

        return files;
    }

    public File getParentDirectory(File dir) {
        File parent = dir;
        
        if (RemoteFileSystemView.mode == 0) {
        if (parent == null)
            return null;
        }

        // The home file is its own parent, which keeps the chooser from climbing above the root.
        // Other directories rely on getParentFile, which for a RemoteFile builds a new location
        // from the root's URL and credentials. Outside mode 0 the directory is returned unchanged.
        if (RemoteFileSystemView.mode == 0) {
        // Check if the dir is the root directory of this file system
        if (dir.equals(this.homeFile))
            return this.homeFile;
        parent = dir.getParentFile();
        }
        
        return parent;
    }

    // ------------------------------
    // Protected methods
    // ------------------------------
    protected File createFileSystemRoot(File f) {
        try {
            // A File that is not a RemoteFile fails the cast; the ClassCastException is caught and
            // logged, and null is returned.
            return new RemoteRootFile((RemoteFile)f);
        } catch(Exception ex) {
            System.err.println(lookupStrings[2] + ex.toString());
        }
        return null;
    }

    public static void main(String[] args) throws Exception {
        // Create a local frame and test using it
        JFrame frame = new JFrame();
        // Opens a chooser on a view built from fixed table entries, with the same entry used as
        // both username and password.
        JFileChooser fc = new JFileChooser(
            new RemoteFileSystemView(lookupStrings[3], lookupStrings[4], lookupStrings[5], lookupStrings[5])
        );
        fc.showOpenDialog(frame);

        if (l.a)
            RemoteFileSystemView.mode++;
    }
    
    // String literal decoding
    // ---------------------------------------------------------------
    // toChars
    // ---------------------------------------------------------------
    private static char[] toChars(String s) {
        // Only a one-character string is altered, by XOR with 3, before decodeText runs; longer
        // strings pass through unchanged.
        char r[] = s.toCharArray();

        if (r.length == 1)
            r[0] ^= 3;

        return r;
    }
    // ---------------------------------------------------------------
    // decodeText
    // ---------------------------------------------------------------
    private static String decodeText(char data[]) {
        // Each character is XORed with a key picked by its index modulo 5 from the cycle 35, 51,
        // 72, 30, 3; for index 7, 7 % 5 = 2 selects 72. The input array is changed in place.
        int keyMask = 3;
        char r[] = data;

        for (int i = 0, ln = data.length; i < ln; i++) {
            switch(i % 5) {
                case 0:
                    keyMask = 35;
                    break;
                case 1:
                    keyMask = 51;
                    break;
                case 2:
                    keyMask = 72;
                    break;
                case 3:
                    keyMask = 30;
                    break;
                default:
                    keyMask = 3;
                    break;
            }

            r[i] = (char)(r[i] ^ keyMask);
        }

        // Interned, so identical results share one String instance.
        return new String(r).intern();
    }
}
