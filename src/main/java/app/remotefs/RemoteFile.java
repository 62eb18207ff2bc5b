/*
 * Exposes a remote resource through the java.io.File API, working in one of two modes.
 * Constructors that end in the ResourceUrl constructor keep a URL in info. The single-String
 * constructor keeps a bare path in remotePath, and the name and path getters then answer from that
 * string alone. Each operation that touches the remote side opens a new FileHandle, queries it,
 * closes it in a finally block and rewraps any exception as RemoteFileException. Operations the
 * class does not support throw at once.
 */
package app.remotefs;

import app.chunked.AlternateSchemeUrl;
import app.chunked.ResourceUrl;
import app.chunked.UrlException;
import app.net.http.Flags;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RemoteFile extends File {
    public static final char SEPARATOR_CHAR = '/';

    public static final String SEPARATOR = String.valueOf(SEPARATOR_CHAR);

    /**
     * Set by the ResourceUrl constructor and every constructor that chains to it; null when the
     * object was built from a plain path.
     */
    private ResourceUrl info = null;

    /**
     * Non-null only for the single-String constructor; while set, the name, path and URL getters
     * return this string or null instead of reading info.
     */
    private String remotePath = null;

    /**
     * The parent's getServer and getShare values fill the first two ResourceUrl slots, the same
     * slots they are read from; e.g. parent path P and child "a.txt" give path P + "/a.txt", with
     * no host and port -1.
     */
    public RemoteFile(RemoteFile file, String child) throws UrlException {
        this(file.getAbsolutePath() + SEPARATOR + child, file.getServer(), file.getShare());
    }

    public RemoteFile(String path, String name, String encoding) throws UrlException {
        this(new ResourceUrl(name, encoding, null, -1, path));
    }

    /**
     * A protocol equal to strings[1] selects AlternateSchemeUrl; any other protocol selects
     * ResourceUrl. Both receive the same user, password, host, port and path.
     */
    public RemoteFile(URL url, String user, String password) throws UrlException {
        this(url.getProtocol().equals(strings[1]) ? new AlternateSchemeUrl(user, password, url.getHost(), url.getPort(), url.getPath()) : new ResourceUrl(user, password, url.getHost(), url.getPort(), url.getPath()));
    }

    /**
     * Arguments shift roles: encoding + "/" + name becomes the resource path, while password and
     * path fill the first two ResourceUrl slots.
     */
    public RemoteFile(String encoding, String name, String password, String path) throws UrlException {
        this(encoding + SEPARATOR + name, password, path);
    }

    public RemoteFile(ResourceUrl info) throws UrlException {
        // java.io.File's own path is set to the URI string, so inherited behaviour sees the full
        // URI.
        super(info.getUriString());
        this.info = info;
    }

    public RemoteFile(String path) {
        super(path);
        this.remotePath = path;
    }

    /**
     * When info is null, the exception thrown here is itself caught below and wrapped again, so
     * callers get a RemoteFileException whose cause is another RemoteFileException.
     */
    private FileHandle openHandle() {
        try {
            if (info == null) {
                throw new RemoteFileException(strings[2]);
            }
            return new FileHandle(info);
        } catch (Exception e) {
            throw new RemoteFileException(e);
        }
    }

    /**
     * Accepts null so finally blocks can call it even when openHandle threw before assigning a
     * handle.
     */
    protected void closeHandle(FileHandle handle) {
        try {
            if (handle != null) {
                handle.close();
            }
        } catch (Exception e) {
            throw new RemoteFileException(e);
        }
    }

    /**
     * Every list element must be a RemoteFile; any other element makes the cast throw
     * ClassCastException.
     */
    private File[] toFileArray(List list) {
        File[] files = new File[list.size()];
        Iterator iterator = list.iterator();
        for (int i = 0; i < files.length; i++) {
            files[i] = (RemoteFile) iterator.next();
        }
        return files;
    }

    public String getServer() throws UrlException {
        // In plain-path mode this returns null, so children and parents built from such a file
        // carry no user.
        return (remotePath != null) ? null : this.info.getUser();
    }

    public String getShare() throws UrlException {
        return (remotePath != null) ? null : info.getPassword();
    }

    public String getName() {
        if (remotePath != null) {
            return remotePath;
        }
        String name = info.getPath();

        // Drop the trailing character.
        String temp = name;

        // Trims one character before the last segment is taken and decoded.
        if (temp.endsWith("")) {
            temp = name.substring(0, name.length() - 1);
        }

        temp = Flags.getLastSegment(temp);
        try {
            // Decoding failure is swallowed and the undecoded segment is returned.
            temp = Flags.decode(temp);
        } catch (UrlException ex) {
            // keep the undecoded name
        }

        return temp;
    }

    public String getParent() {
        if (remotePath != null) {
            return null;
        }
        String parentPath = info.getPath();
        // Searching from length-2 skips a trailing slash: "/a/b/" finds '/' at 2 and gives "/a/";
        // "/a/" finds '/' at 0 and gives "/", which returns null below; a path with no slash gives
        // "", also null.
        String ppath = parentPath.substring(0, parentPath.lastIndexOf('/',
                (parentPath.length() - 2)) + 1);

        if (ppath.length() <= 1) {
            return null; // no parent
        }

        try {
            ppath = Flags.decode(ppath);
        } catch (UrlException ex) {
            // keep the undecoded path
        }

        return ppath;
    }

    public File getParentFile() {
        String p = getParent();
        if (p == null) {
            return null;
        }
        try {
            // The parent is rebuilt with this file's server and share, so it keeps the same user
            // fields.
            return new RemoteFile(p, getServer(), getShare());
        } catch (UrlException ex) {
            throw new RemoteFileException(ex);
        }
    }

    /**
     * Throws an unchecked exception if the URI string cannot be built, so equals, hashCode and
     * compareTo can also throw.
     */
    public String getPath() {
        if (remotePath != null) {
            return remotePath;
        }
        try {
            return info.getUriString();
        } catch (UrlException ex) {
            throw new RemoteFileException(ex);
        }
    }

    /**
     * Only plain-path objects count as relative; the absolute and canonical getters below return
     * getPath or this with no resolution.
     */
    public boolean isAbsolute() {
        return remotePath == null;
    }

    public String getAbsolutePath() {
        return getPath();
    }

    public File getAbsoluteFile() {
        return this;
    }

    public String getCanonicalPath() {
        return getPath();
    }

    public File getCanonicalFile() {
        return this;
    }

    public URL toURL() throws MalformedURLException {
        // Plain-path objects have no URL and return null, not an exception.
        if (remotePath != null) {
            return null;
        }
        try {
            return new URL(info.getUriString());
        } catch (UrlException ex) {
            throw new MalformedURLException(ex.getMessage());
        }
    }

    public boolean canRead() {
        // Answers true without contacting the server.
        return true;
    }

    public boolean canWrite() {
        // Same pattern as every handle-based method below: in plain-path mode, or on any remote
        // failure, this throws RemoteFileException instead of returning false.
        FileHandle handle = null;
        try {
            handle = openHandle();
            return !handle.isReadOnly();
        } catch (Exception e) {
            throw new RemoteFileException(e);
        } finally {
            closeHandle(handle);
        }
    }

    public boolean exists() {
        FileHandle handle = null;
        try {
            handle = openHandle();
            return handle.exists();
        } catch (Exception e) {
            throw new RemoteFileException(e);
        } finally {
            closeHandle(handle);
        }
    }

    public boolean isDirectory() {
        FileHandle handle = null;
        try {
            handle = openHandle();
            return handle.isDirectory();
        } catch (Exception e) {
            throw new RemoteFileException(e);
        } finally {
            closeHandle(handle);
        }
    }

    public boolean isFile() {
        // Anything for which isDirectory returns false counts as a file, whether or not it exists.
        return !isDirectory();
    }

    public boolean isHidden() {
        FileHandle handle = null;
        try {
            handle = openHandle();
            return handle.isHidden();
        } catch (Exception e) {
            throw new RemoteFileException(e);
        } finally {
            closeHandle(handle);
        }
    }

    public long lastModified() {
        FileHandle handle = null;
        try {
            handle = openHandle();
            return handle.getLastModified();
        } catch (Exception e) {
            throw new RemoteFileException(e);
        } finally {
            closeHandle(handle);
        }
    }

    public long length() {
        FileHandle handle = null;
        try {
            handle = openHandle();
            return handle.getLength();
        } catch (Exception e) {
            throw new RemoteFileException(e);
        } finally {
            closeHandle(handle);
        }
    }

    public boolean createNewFile() {
        FileHandle handle = null;
        try {
            handle = openHandle();
            // A new file is made by writing empty text; the result is whatever writeText reports.
            return handle.writeText("");
        } catch (Exception e) {
            throw new RemoteFileException(e);
        } finally {
            closeHandle(handle);
        }
    }

    public boolean delete() {
        FileHandle handle = null;
        try {
            handle = openHandle();
            return handle.delete();
        } catch (Exception e) {
            throw new RemoteFileException(e);
        } finally {
            closeHandle(handle);
        }
    }

    /**
     * deleteOnExit, setLastModified, listRoots and both createTempFile overloads all throw the
     * same message from strings[0].
     */
    public void deleteOnExit() {
        // Not implemented
        throw new RemoteFileException(strings[0]);
    }

    public String[] list() {
        return list(null);
    }

    /**
     * Entries are full paths from getAbsolutePath, i.e. URI strings, not bare names as
     * java.io.File.list returns.
     */
    public String[] list(FilenameFilter filter) {
        File[] list = listFiles(filter);
        if (list == null) {
            return null;
        }
        String[] entries = new String[list.length];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = list[i].getAbsolutePath();
        }
        return entries;
    }

    public File[] listFiles() {
        return listFiles((FilenameFilter) null);
    }

    /**
     * The filter sees this file as the directory and the child handle's name; accepted children
     * are rebuilt from their location, and a null listing is passed through as null.
     */
    public File[] listFiles(FilenameFilter filter) {
        FileHandle handle = null;
        try {
            handle = openHandle();
            FileHandle[] files = handle.listChildren();
            if (files == null) {
                return null;
            }
            ArrayList filteredList = new ArrayList();
            for (int i = 0; i < files.length; i++) {
                if (filter == null || filter.accept(this, files[i].getName())) {
                    filteredList.add(new RemoteFile(files[i].getLocation()));
                }
            }
            return toFileArray(filteredList);
        } catch (Exception e) {
            throw new RemoteFileException(e);
        } finally {
            closeHandle(handle);
        }
    }

    /**
     * Each child is built as a RemoteFile before filtering, so the filter can inspect it, though
     * any such inspection opens its own handle.
     */
    public File[] listFiles(FileFilter filter) {
        FileHandle handle = null;
        try {
            handle = openHandle();
            FileHandle[] files = handle.listChildren();
            if (files == null) {
                return null;
            }
            ArrayList filteredList = new ArrayList();
            for (int i = 0; i < files.length; i++) {
                RemoteFile currentFile = new RemoteFile(files[i].getLocation());
                if (filter == null || filter.accept(currentFile)) {
                    filteredList.add(currentFile);
                }
            }
            return toFileArray(filteredList);
        } catch (Exception e) {
            throw new RemoteFileException(e);
        } finally {
            closeHandle(handle);
        }
    }

    public boolean mkdir() {
        FileHandle handle = null;
        try {
            handle = openHandle();
            return handle.makeDirectory();
        } catch (Exception e) {
            throw new RemoteFileException(e);
        } finally {
            closeHandle(handle);
        }
    }

    /**
     * Makes the same single makeDirectory call as mkdir.
     */
    public boolean mkdirs() {
        return mkdir();
    }

    public boolean renameTo(File file) {
        FileHandle handle = null;
        try {
            handle = openHandle();
            // The target is passed as its getAbsolutePath, which for a RemoteFile is its URI
            // string.
            return handle.moveTo(file.getAbsolutePath());
        } catch (Exception e) {
            throw new RemoteFileException(e);
        } finally {
            closeHandle(handle);
        }
    }

    public boolean setLastModified(long time) {
        throw new RemoteFileException(strings[0]);
    }

    /**
     * Returns true whenever setWritable returns without throwing.
     */
    public boolean setReadOnly() {
        FileHandle handle = null;
        try {
            handle = openHandle();
            handle.setWritable(false);
            return true;
        } catch (Exception e) {
            throw new RemoteFileException(e);
        } finally {
            closeHandle(handle);
        }
    }

    public static File[] listRoots() {
        // This method is not supported by this class.
        throw new RemoteFileException(strings[0]);
    }

    public static File createTempFile(String prefix, String suffix, File dir) {
        // This method is not supported by this class.
        throw new RemoteFileException(strings[0]);
    }

    /**
     * Passes a null directory, so it throws like the three-argument form.
     */
    public static File createTempFile(String prefix, String suffix) {
        return createTempFile(prefix, suffix, null);
    }

    public String toString() {
        // The display string from info may differ from getPath, so toString is not a stable key.
        return (remotePath != null) ? remotePath : info.getDisplayString();
    }

    /**
     * Orders RemoteFiles by path string; any other File compares as -1.
     */
    public int compareTo(File file) {
        if (file instanceof RemoteFile) {
            return getPath().compareTo(((RemoteFile) file).getPath());
        }
        return -1;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // equals and hashCode both derive from getPath, so equal objects always share a hash.
        if (o instanceof RemoteFile) {
            return ((RemoteFile) o).getPath().equals(getPath());
        }
        return false;
    }

    public int hashCode() {
        return getPath().hashCode();
    }

    /**
     * Index 0 is the unsupported-operation message, 1 the protocol compared in the URL
     * constructor, and 2 the message used when info is null; filled once at class load.
     */
    private static final String[] strings;

    static {
        String str[] = new String[3];
        char ach[];
        int k = (ach = "".toCharArray()).length;
        for (int i1 = 0; i1 < k; i1++) {
            ach[i1] ^= ((i1 % 5 == 0) ? 'D' : ((i1 % 5 == 1) ? '"' : ((i1 % 5 == 2) ? ']' : ((i1 % 5 == 3) ? '~' : 'L'))));
        }

        str[0] = new String(ach).intern();
        char ach1[];
        int l = (ach1 = "".toCharArray()).length;
        for (int j1 = 0; j1 < l; j1++) {
            ach1[j1] ^= ((j1 % 5 == 0) ? 'D' : ((j1 % 5 == 1) ? '"' : ((j1 % 5 == 2) ? ']' : ((j1 % 5 == 3) ? '~' : 'L'))));
        }

        str[1] = new String(ach1).intern();
        char ach2[];
        int m = (ach2 = "".toCharArray()).length;
        for (int k1 = 0; k1 < m; k1++) {
            ach2[k1] ^= ((k1 % 5 == 0) ? 'D' : ((k1 % 5 == 1) ? '"' : ((k1 % 5 == 2) ? ']' : ((k1 % 5 == 3) ? '~' : 'L'))));
        }

        str[2] = new String(ach2).intern();
        strings = str;
    }
}
