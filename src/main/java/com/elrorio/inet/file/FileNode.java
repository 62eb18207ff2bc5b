package com.elrorio.inet.file;

import java.io.IOException;

/**
 * A file or directory of a FileSystem (LocalFile, SftpFile).
 */
public interface FileNode {
    String getFilename();
    String getPath();
    FileNode getParentFile();
    FileSystem getFileSystem();
    FileType getType() throws IOException;
    boolean isDirectory() throws IOException;
    long getFilesize() throws IOException;
    String getOwner() throws IOException;
    void setOwner(String owner) throws IOException;
    String getGroup() throws IOException;
    void setGroup(String group) throws IOException;
    FilePermissions getPermissions() throws IOException;
    void setPermissions(FilePermissions permissions) throws IOException;
    long getAccessTime() throws IOException;
    long getAccessTimeNsec() throws IOException;
    long getCreationTime() throws IOException;
    long getCreationTimeNsec() throws IOException;
    long getModificationTime() throws IOException;
    long getModificationTimeNsec() throws IOException;
    AclEntry[] getAcl() throws IOException;
    void setAcl(AclEntry[] entries) throws IOException;
    boolean isReadOnly() throws IOException;
    boolean isSystem() throws IOException;
    boolean isHidden() throws IOException;
    boolean isCaseInsensitive() throws IOException;
    boolean isArchive() throws IOException;
    void setArchive(boolean archive) throws IOException;
    boolean isEncrypted() throws IOException;
    boolean isCompressed() throws IOException;
    boolean isSparse() throws IOException;
    boolean isAppendOnly() throws IOException;
    boolean isImmutable() throws IOException;
    void setImmutable(boolean immutable) throws IOException;
    boolean isSync() throws IOException;
    void setSync(boolean sync) throws IOException;
    boolean exists() throws IOException;
    void createNewFile() throws IOException;
    void createNewDirectory() throws IOException;
    void createNewLink(FileNode target) throws IOException;
    void renameTo(FileNode dest) throws IOException;
    void delete() throws IOException;
    void deleteRecursive() throws IOException;
    FileNode[] listFiles() throws IOException;
    FileNode[] listFiles(FileFilter2 filter) throws IOException;
    FileNode getLinkTarget() throws IOException;
    RandomAccessHandle getRandomAccessFile(OpenOptions opts, AccessOptions access) throws IOException;
}
