/*
 * Implements FileNode over a java.io.File: path, type, size, modification time, listing, creation,
 * rename and deletion go to the File. Owner, group, permissions, ACLs and most attributes return
 * fixed values, and their setters do nothing. Parents, children and listed entries are built as
 * new LocalFile objects, and random access goes through RandomAccessHandleImpl. Several methods
 * branch on the shared AclEntry.flag; the notes below describe the branch taken while it is clear.
 */
package com.elrorio.inet.file;

import com.elrorio.files.Checks;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * FileNode implementation backed by a local java.io.File.
 */
public class LocalFile implements FileNode {
    private final File file;
    /**
     * Kept only in memory by setSync and never applied to the file.
     */
    private boolean sync;

    public LocalFile(String pathname) {
        Checks.checkNotNull((Object) pathname);
        file = new File(pathname);
    }

    public LocalFile(FileNode parent, String filename) {
        Checks.checkNotNull(parent);
        Checks.checkNotNull((Object) filename);
        // Only a LocalFile parent is accepted; the child is resolved under the parent's absolute
        // path, so a relative parent still gives an absolute child.
        Checks.checkArgument(parent instanceof LocalFile, strings[2]);
        file = new File(parent.getPath(), filename);
    }

    public String getFilename() {
        return file.getName();
    }

    public String getPath() {
        return file.getAbsolutePath();
    }

    public FileNode getParentFile() {
        // File.getParent is null for a root or a bare relative name such as "a.txt", so those
        // nodes report no parent.
        return file.getParent() == null ? null : new LocalFile(file.getParent());
    }

    public FileType getType() {
        // A directory gives DIRECTORY and a plain file gives REGULAR; a missing path fails both
        // tests and gives UNKNOWN.
        boolean z = file.isDirectory();
        if (! AclEntry.flag) {
            if (z)
                return FileType.DIRECTORY;
            z = file.isFile();
        }
        if (z)
            return FileType.REGULAR;
        else
            return FileType.UNKNOWN;
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public long getFilesize() {
        return file.length();
    }

    public String getOwner() {
        return null;
    }

    public void setOwner(String owner) {
        // not supported for local files
    }

    public String getGroup() {
        return null;
    }

    public void setGroup(String group) {
        // not supported for local files
    }

    public FilePermissions getPermissions() {
        return null;
    }

    public void setPermissions(FilePermissions permissions) {
        // not supported for local files
    }

    public long getAccessTime() {
        return 0;
    }

    public long getAccessTimeNsec() {
        return 0;
    }

    public long getCreationTime() {
        return 0;
    }

    public long getCreationTimeNsec() {
        return 0;
    }

    public long getModificationTime() {
        // lastModified counts milliseconds, so 1500 ms becomes 1 second; a missing file yields 0.
        return file.lastModified() / 1000;
    }

    public long getModificationTimeNsec() {
        return 0;
    }

    public AclEntry[] getAcl() {
        return null;
    }

    public void setAcl(AclEntry[] entries) {
        // not supported for local files
    }

    public boolean isReadOnly() {
        // The result is the negation of canWrite, so a file that doesn't exist reports read-only.
        boolean b = file.canWrite();
        if (! AclEntry.flag)
            return !b;
        else
            return b;
    }

    public boolean isSystem() {
        return false;
    }

    public boolean isHidden() {
        return file.isHidden();
    }

    public boolean isCaseInsensitive() {
        return false;
    }

    public boolean isArchive() {
        return false;
    }

    public void setArchive(boolean archive) {
        // not supported for local files
    }

    public boolean isEncrypted() {
        return false;
    }

    public boolean isCompressed() {
        return false;
    }

    public boolean isSparse() {
        return false;
    }

    public boolean isRemote() {
        return false;
    }

    public boolean isAppendOnly() {
        return false;
    }

    public boolean isImmutable() {
        return false;
    }

    public void setImmutable(boolean immutable) {
        // not supported for local files
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public boolean exists() {
        return file.exists();
    }

    public void createNewFile() throws IOException {
        // The boolean result is dropped, so a file that already exists does not raise an error
        // here.
        file.createNewFile();
    }

    public void createNewDirectory() throws IOException {
        // mkdir does not create parents; a missing parent or an existing entry ends in
        // IOException.
        if (!file.mkdir())
            throw new IOException("Cannot create " + file);
    }

    public void createNewLink(FileNode target) throws IOException {
        throw new IOException(strings[3]);
    }

    public void renameTo(FileNode dest) throws IOException {
        Checks.checkArgument(dest instanceof LocalFile, strings[1]);
        // File.renameTo signals failure only by returning false, which is turned into IOException
        // here.
        if (!file.renameTo(((LocalFile) dest).file))
            throw new IOException("Cannot rename " + file + " to " + ((LocalFile) dest).file);
    }

    public void delete() throws IOException {
        if (!file.delete())
            throw new IOException("Cannot delete " + file);
    }

    public void deleteRecursive() throws IOException {
        boolean z = AclEntry.flag;
        // Children are removed first because File.delete fails on a non-empty directory; if one
        // child fails, its IOException stops the walk and the remaining entries stay in place.
        if (! z) {
            // a link to a folder is removed itself; what it points to is not emptied
            if (file.isDirectory() && !java.nio.file.Files.isSymbolicLink(file.toPath())) {
                FileNode[] files = listFiles();

                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory())
                        files[i].deleteRecursive();
                    else
                        files[i].delete();
                }
            }
        }

        this.delete();
    }

    public FileNode[] listFiles() throws IOException {
        // Delegates to the filtered listing, passing a NameFilter.
        return listFiles(new NameFilter(""));
    }

    public FileNode[] listFiles(FileFilter2 filter) throws IOException {
        boolean z = AclEntry.flag;
        Checks.checkNotNull(filter);

        File[] files = file.listFiles();

        // File.listFiles returns null when the path is not a directory or cannot be read.
        if (files == null)
            throw new IOException(strings[0]);

        List<FileNode> list = new ArrayList<>();
        int i = 0;

        Object[] retval;

        // Each entry whose name the filter accepts becomes a new LocalFile, and once i passes the
        // end the collected list is returned; an empty directory returns an empty array on the
        // first pass.
        do {

            if (i >= files.length) {
                retval = list.toArray(new FileNode[list.size()]);
                break;
            }

            retval = files;
            if (z)
                break;

            String filename = files[i].getName();
            if (filter.accept(filename))
                list.add(new LocalFile(files[i].getPath()));

            i++;
        } while (! z);

        return (FileNode[]) retval;
    }

    public FileNode getLinkTarget() throws IOException {
        throw new IOException(strings[3]);
    }

    public RandomAccessHandle getRandomAccessFile(OpenOptions opts, AccessOptions access) throws IOException {
        return new RandomAccessHandleImpl(this, opts, access);
    }

    public FileSystem getFileSystem() {
        return LocalFileSystem.getInstance();
    }

    /**
     * Same scheme as in FilePermissions, with its own five-key cycle applied to each character by
     * position and the result interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Messages for the failed listing (0), the rename argument check (1), the parent check (2) and
     * the unsupported link operations (3).
     */
    private static final String[] strings = new String[]{decode(""), decode(""), decode(""), decode("")};
}
