/*
 * Models one remote path as a FileNode backed by an SftpClient, turning node operations into
 * client requests such as lstat, stat, setStat, mkdir, rmdir, remove, opendir, readdir and close.
 * Attributes are cached in attrs: getters fill the cache lazily through ensureAttributesInit, and
 * setters change it and push it to the server with setAttributes, which then re-reads it. Nodes
 * created while listing a directory receive their attributes from the listing, so reading them
 * needs no further request. Many attribute queries have nothing behind them here and always throw
 * SftpException.
 */
package com.elrorio.inet.sftp;

import com.elrorio.files.Checks;
import com.elrorio.inet.file.AccessOptions;
import com.elrorio.inet.file.AclEntry;
import com.elrorio.inet.file.FileFilter2;
import com.elrorio.inet.file.FileNode;
import com.elrorio.inet.file.FilePermissions;
import com.elrorio.inet.file.FileSystem;
import com.elrorio.inet.file.FileType;
import com.elrorio.inet.file.NameFilter;
import com.elrorio.inet.file.OpenOptions;
import com.elrorio.inet.file.RandomAccessHandle;
import com.elrorio.inet.file.RandomAccessOutputStream;
import com.elrorio.inet.sftp.packets.SftpFileAttributes;
import com.elrorio.inet.sftp.packets.SftpName;
import com.elrorio.inet.sftp.packets.SshFxpStatus;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

public class SftpFile implements FileNode {

    /**
     * Slash character, used both to join child paths and to split a path into filename and parent.
     */
    protected final static char PATH_SEPARATOR = (char)0x2F;
    protected final static String CURRENT_DIR = (String)"".intern();
    protected final static String PARENT_DIR = (String)"".intern();

    /**
     * Set only by the child constructor; when it is null, getParentFile derives the parent from
     * the path text instead.
     */
    protected SftpFile parent = null;
    protected String path = null;
    /**
     * Cached server attributes; null means they have not been fetched yet.
     */
    protected SftpFileAttributes attrs = null;
    protected final SftpClient client;

    /**
     * Takes the path as given, without normalising it; attributes stay unfetched until first
     * needed.
     */
    public SftpFile(String path, SftpClient client) {
        Checks.checkNotNull((Object) path);
        Checks.checkNotNull(client);
        this.path = path;
        this.client = client;
        initAbsolutePath();
    }

    public SftpFile(SftpFile parent, String filename, SftpClient client) {
        this(parent, filename, null, client);
        initAbsolutePath();
    }

    /**
     * Builds the child path by appending filename to the parent's path and adds a slash only when
     * the parent path lacks a trailing one: parent "/home" with "x" gives "/home/x", while parent
     * "/" with "x" gives "/x". attrs may be null, in which case they are fetched lazily later.
     */
    protected SftpFile(SftpFile parent, String filename, SftpFileAttributes attrs, SftpClient client) {
        Checks.checkNotNull(parent);
        Checks.checkNotNull((Object) filename);
        Checks.checkNotNull(client);
        this.parent = parent;
        String path = parent.getPath();
        if ( ! path.endsWith(String.valueOf(PATH_SEPARATOR))) {
            filename = PATH_SEPARATOR + filename;
        }
        this.path = path + filename;
        this.attrs = attrs;
        this.client = client;
    }

    public String getFilename() {
        String path = getPath();
        // The filename is the text after the last slash: "/home/x" gives "x", and a path with no
        // slash is returned whole.
        int lastslash = path.lastIndexOf(PATH_SEPARATOR);
        return (lastslash >= 0) ? path.substring(lastslash + 1) : path;
    }

    public String getPath() {
        return path;
    }

    public FileNode getParentFile() {
        SftpFile parent = this.parent;
        if (parent != null) {
            return this.parent;
        }
        parent = this;
        String path = parent.getPath();
        int lastslash = path.lastIndexOf(PATH_SEPARATOR);
        // The parent path depends on where the last slash is: "/a/b" has it at 2 and gives "/a",
        // "/a" has it at 0 and gives "/", and "a" has none and gives "a" itself. The client then
        // supplies a node for that path.
        String parentPath = (lastslash > 0) ? path.substring(0, lastslash) : (lastslash == 0) ? String.valueOf(PATH_SEPARATOR) : path;
        return client.getFile(parentPath);
    }

    public FileType getType() throws SftpException {
        return getPermissions().getType();
    }
    
    public boolean isDirectory() throws SftpException {
        if (getType() == FileType.DIRECTORY) {
            return true;
        }
        return getType() == FileType.SYMBOLIC_LINK && (getFilename().indexOf("") == -1);
    }

    public long getFilesize() throws SftpException {
        ensureAttributesInit();
        return attrs.getSize();
    }

    public String getOwner() throws SftpException {
        ensureAttributesInit();
        // The owner is the numeric uid written as decimal text.
        return Integer.toString(attrs.getUid());
    }

    public void setOwner(String owner) throws SftpException {
        Checks.checkNotNull((Object) owner);
        ensureAttributesInit();
        // The owner must be a decimal uid; non-numeric text makes Integer.parseInt throw
        // NumberFormatException before any request is sent.
        attrs.setUid(Integer.parseInt(owner));
        setAttributes();
    }

    public String getGroup() throws SftpException {
        ensureAttributesInit();
        return Integer.toString(attrs.getGid());
    }

    public void setGroup(String group) throws SftpException {
        Checks.checkNotNull((Object) group);
        ensureAttributesInit();
        // Same rule as setOwner: the group must be a decimal gid, and the change is sent to the
        // server at once.
        attrs.setGid(Integer.parseInt(group));
        setAttributes();
    }

    public FilePermissions getPermissions() throws SftpException {
        ensureAttributesInit();
        return attrs.getPermissions();
    }

    public String getPermission() throws SftpException {
        return getPermissions().toString();
    }

    public void setPermissions(FilePermissions permissions) throws SftpException {
        Checks.checkNotNull(permissions);
        ensureAttributesInit();
        attrs.setPermissions(permissions);
        setAttributes();
    }

    public long getAccessTime() throws SftpException {
        ensureAttributesInit();
        return attrs.getAtime();
    }

    /**
     * The nanosecond times, creation time, ACL and flag methods always throw SftpException. Only
     * size, uid, gid, permissions, access time and modification time come from attrs.
     */
    public long getAccessTimeNsec() throws SftpException {
        throw new SftpException(messages[3]);
    }

    public long getCreationTime() throws SftpException {
        throw new SftpException(messages[2]);
    }

    public long getCreationTimeNsec() throws SftpException {
        throw new SftpException(messages[3]);
    }

    public long getModificationTime() throws SftpException {
        ensureAttributesInit();
        return attrs.getMtime();
    }

    public long getModificationTimeNsec() throws SftpException {
        throw new SftpException(messages[3]);
    }

    public Date getDate() throws SftpException {
        // Modification time is held in seconds, so it is scaled to milliseconds for Date: 1000 s
        // becomes 1,000,000 ms.
        return new Date(getModificationTime() * 1000L);
    }

    public String getTime() throws SftpException {
        // Returns the epoch milliseconds as decimal text, not a formatted date.
        return Long.toString(getDate().getTime());
    }

    public AclEntry[] getAcl() throws SftpException {
        throw new SftpException(messages[2]);
    }

    public void setAcl(AclEntry[] entries) throws SftpException {
        throw new SftpException(messages[2]);
    }

    public boolean isReadOnly() throws SftpException {
        throw new SftpException(messages[2]);
    }

    public boolean isSystem() throws SftpException {
        throw new SftpException(messages[2]);
    }

    public boolean isHidden() throws SftpException {
        throw new SftpException(messages[2]);
    }

    public boolean isCaseInsensitive() throws SftpException {
        throw new SftpException(messages[2]);
    }

    public boolean isArchive() throws SftpException {
        throw new SftpException(messages[2]);
    }

    public void setArchive(boolean archive) throws SftpException {
        throw new SftpException(messages[2]);
    }

    public boolean isEncrypted() throws SftpException {
        throw new SftpException(messages[2]);
    }

    public boolean isCompressed() throws SftpException {
        throw new SftpException(messages[2]);
    }

    public boolean isSparse() throws SftpException {
        throw new SftpException(messages[2]);
    }

    public boolean isAppendOnly() throws SftpException {
        throw new SftpException(messages[2]);
    }

    public boolean isImmutable() throws SftpException {
        throw new SftpException(messages[2]);
    }

    public void setImmutable(boolean immutable) throws SftpException {
        throw new SftpException(messages[2]);
    }

    public boolean isSync() throws SftpException {
        throw new SftpException(messages[2]);
    }

    public void setSync(boolean sync) throws SftpException {
        throw new SftpException(messages[2]);
    }

    /**
     * Existence is tested by fetching attributes, and a RequestException from the lookup means the
     * path is missing, so the result is false. As a side effect, the attrs cache is refreshed.
     */
    public boolean exists() throws SftpException {
        try {
            initAttributes();
            return true;
        } catch (RequestException e) {
            return false;
        }
    }

    /**
     * Does nothing when the path exists. Otherwise, opening and closing a RandomAccessOutputStream
     * on this node creates an empty file on the server, and any IOException is rethrown as
     * SftpException carrying only its message.
     */
    public void createNewFile() throws SftpException {
        if (exists()) {
            return;
        }
        try {
            RandomAccessOutputStream output = new RandomAccessOutputStream(this);
            output.close();
            initAbsolutePath();
        } catch (IOException e) {
            throw new SftpException(e.getMessage());
        }
    }

    public void createNewDirectory() throws SftpException {
        if (exists()) {
            return;
        }
        // Creates the directory with an empty attribute set, so the server chooses the initial
        // attributes.
        client.mkdir(path, new SftpFileAttributes());
        initAbsolutePath();
    }

    public void createNewLink(FileNode link) throws SftpException {
        throw new SftpException(messages[2]);
    }

    public void renameTo(FileNode file) throws SftpException {
        Checks.checkNotNull(file);
        throw new SftpException(messages[2]);
    }

    /**
     * Does nothing for a missing path. Directories go through rmdir and everything else through
     * remove, because these are separate requests.
     */
    public void delete() throws SftpException {
        if ( ! exists()) {
            return;
        }
        if (isDirectory()) {
            client.rmdir(path);
        }
        else {
            client.remove(path);
        }
    }
    
    /**
     * Deletes depth-first: every child is removed, recursing into subdirectories, before rmdir is
     * applied to the emptied directory itself. The cast requires listFiles to yield SftpFile
     * nodes.
     */
    public void deleteRecursive() throws SftpException {
        if ( ! isDirectory()) {
            delete();
            return;
        }
        FileNode[] files = listFiles();
        for (int i = 0; i < files.length; i++) {
            SftpFile file = (SftpFile) files[i];
            if (file.isDirectory()) {
                file.deleteRecursive();
            }
            else {
                file.delete();
            }
        }
        delete();
    }
    
    public FileNode[] listFiles() throws SftpException {
        // Lists every entry through a NameFilter; the filtered overload shows how entries are
        // collected.
        return listFiles(new NameFilter(""));
    }

    public FileNode[] listFiles(FileFilter2 filter) throws SftpException {
        Checks.checkNotNull(filter);
        List files = new LinkedList();
        // Opens a server-side directory handle, which the finally block closes whether reading
        // succeeds or throws.
        byte[] handle = client.opendir(path);
        try {
            while (true) {
                // Each readdir call returns a batch of names, and null marks the end of the
                // listing, so the loop gathers every batch before conversion.
                SftpName[] names = client.readdir(handle);
                if (names == null) {
                    break;
                }
                files.addAll(Arrays.asList(names));
            }
            files = convertToFiles(files, filter);
            return (FileNode[]) files.toArray(new FileNode[files.size()]);
        }
        finally {
            client.close(handle);
        }
    }

    public FileNode getLinkTarget() throws SftpException {
        throw new SftpException(messages[2]);
    }

    public RandomAccessHandle getRandomAccessFile(OpenOptions options, AccessOptions access) throws SftpException {
        Checks.checkNotNull(options);
        Checks.checkNotNull(access);
        // Both checks reject null before a handle is created.
        return new SftpRandomAccessFile(this, options, access);
    }

    public FileSystem getFileSystem() {
        return client;
    }

    @Override
    public String toString() {
        // Builds an ls-style line of permissions, uid, gid, size and formatted modification date,
        // each followed by a space, and ends it with the filename.
        StringBuffer buffer = new StringBuffer();
        // If any attribute lookup fails, the exception is dropped and the line stops at the parts
        // already appended. The finally clause still adds the filename, so it is always present.
        try {
            buffer.append(getPermission()).append(' ');
            buffer.append(getOwner()).append(' ');
            buffer.append(getGroup()).append(' ');
            buffer.append(getFilesize()).append(' ');
            // The date pattern and time zone come from the messages table filled by the static
            // initialiser.
            SimpleDateFormat dtf = new SimpleDateFormat(messages[0]);
            dtf.setTimeZone(TimeZone.getTimeZone(messages[1]));
            buffer.append(dtf.format(getDate())).append(' ');
        }
        catch (Exception e) {}
        finally {
            buffer.append(getFilename());
        }
        return buffer.toString();
    }

    protected void initAbsolutePath() {
    }

    /**
     * Fetches attributes only once; after a setter or an explicit initAttributes call, the cache
     * holds the copy most recently read.
     */
    protected void ensureAttributesInit() throws SftpException {
        if (attrs != null) {
            return;
        }
        initAttributes();
    }

    protected void initAttributes() throws SftpException {
        try {
            // lstat reports on a symbolic link itself rather than its target. If it fails with an
            // SshFxpStatus response, stat is tried instead; a RequestException with any other
            // response is absorbed, and attrs keeps its previous value.
            attrs = client.lstat(path);
        } catch (RequestException e) {
            if (e.getResponse() instanceof SshFxpStatus) {
                attrs = client.stat(path);
            }
        }
    }

    protected void setAttributes() throws SftpException {
        // After the server applies the change, the attributes are read back, so the cache shows
        // what the server stored rather than what was requested.
        client.setStat(path, attrs);
        initAttributes();
    }

    protected List convertToFiles(List names, FileFilter2 filter) {
        List files = new ArrayList();
        Iterator i = names.iterator();
        while (i.hasNext()) {
            SftpName e = (SftpName) i.next();
            // Names are converted to text with the client's charset, and the attributes from the
            // listing go to the new node so that its getters need no extra lookup.
            String filename = e.getFileName(client.getCharset());
            SftpFileAttributes attrs = e.getAttrs();
            FileNode file = client.getFile(this, filename, attrs);
            // Skips entries whose filename equals CURRENT_DIR or PARENT_DIR, along with any that
            // the filter rejects, and keeps the rest in listing order.
            if (file.getFilename().equals(CURRENT_DIR)
            || file.getFilename().equals(PARENT_DIR)
            || !filter.accept(file)) {
                continue;
            }
            files.add(file);
        }
        return files;
    }

    
    /**
     * Text table filled once by the static initialiser: index 0 is the date pattern and 1 the time
     * zone used by toString, while 2 and 3 are the messages of the always-throwing methods.
     */
    private static final String[] messages;    

    static {
        String[] msg = new String[4];
        char[] chars;
        
        msg[0] = ""; //$NON-NLS-1$
        msg[1] = ""; //$NON-NLS-1$
        msg[2] = ""; //$NON-NLS-1$
        msg[3] = ""; //$NON-NLS-1$

        // Each character is XORed with one of five values chosen by its index modulo 5; index 7
        // gives 7 % 5 = 2 and so uses 121. The result is interned, and the same step repeats for
        // every entry.
        chars = msg[0].toCharArray();
        for (int i = 0, n = chars.length; i < n; i += 1) {
            switch (i % 5) {
            case 0:
                chars[i] ^= 14;
                break;
            case 1:
                chars[i] ^= 102;
                break;
            case 2:
                chars[i] ^= 121;
                break;
            case 3:
                chars[i] ^= 69;
                break;
            default:
                chars[i] ^= 1;
                break;
            }
        }
        msg[0] = new String(chars).intern();

        chars = msg[1].toCharArray();
        for (int i = 0, n = chars.length; i < n; i += 1) {
            switch (i % 5) {
            case 0:
                chars[i] ^= 14;
                break;
            case 1:
                chars[i] ^= 102;
                break;
            case 2:
                chars[i] ^= 121;
                break;
            case 3:
                chars[i] ^= 69;
                break;
            default:
                chars[i] ^= 1;
                break;
            }
        }
        msg[1] = new String(chars).intern();

        chars = msg[2].toCharArray();
        for (int i = 0, n = chars.length; i < n; i += 1) {
            switch (i % 5) {
            case 0:
                chars[i] ^= 14;
                break;
            case 1:
                chars[i] ^= 102;
                break;
            case 2:
                chars[i] ^= 121;
                break;
            case 3:
                chars[i] ^= 69;
                break;
            default:
                chars[i] ^= 1;
                break;
            }
        }
        msg[2] = new String(chars).intern();

        chars = msg[3].toCharArray();
        for (int i = 0, n = chars.length; i < n; i += 1) {
            switch (i % 5) {
            case 0:
                chars[i] ^= 14;
                break;
            case 1:
                chars[i] ^= 102;
                break;
            case 2:
                chars[i] ^= 121;
                break;
            case 3:
                chars[i] ^= 69;
                break;
            default:
                chars[i] ^= 1;
                break;
            }
        }
        msg[3] = new String(chars).intern();
        // messages is assigned only after all four entries are built.
        messages = msg;
    }

}
