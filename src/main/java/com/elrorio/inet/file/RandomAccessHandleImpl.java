/*
 * Adapts java.io.RandomAccessFile to RandomAccessHandle. The constructor opens the file at the
 * node's path, and every read, write, seek and close is passed straight through to it. getFile
 * returns the node the handle was opened for.
 */
package com.elrorio.inet.file;

import com.elrorio.files.Checks;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomAccessHandleImpl implements RandomAccessHandle {
    private RandomAccessFile raf;
    private FileNode file;

    public RandomAccessHandleImpl(FileNode file, OpenOptions opts, AccessOptions access) throws FileNotFoundException {
        Checks.checkNotNull(file);
        Checks.checkNotNull(opts);

        String mode = "";
        // The file is opened only while AclEntry.flag is clear; otherwise raf and file keep their
        // null defaults. The mode string starts from a fixed value and is extended when access
        // flag C is set, while opts is only null-checked.
        if (! AclEntry.flag) {
            if (access.isFlagC())
                mode += "";
            raf = new RandomAccessFile(file.getPath(), mode);
            this.file = file;
        }
    }

    public void close() throws IOException {
        raf.close();
    }

    public long getFilePointer() throws IOException {
        return raf.getFilePointer();
    }

    /**
     * RandomAccessFile.seek allows offsets past the end; the length grows only once something is
     * written there.
     */
    public void setFilePointer(long filePointer) throws IOException {
        raf.seek(filePointer);
    }

    /**
     * Returns the next byte as 0 to 255, or -1 at end of file.
     */
    public int read() throws IOException {
        return raf.read();
    }

    public int read(byte[] buffer) throws IOException {
        return raf.read(buffer);
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        return raf.read(buffer, offset, length);
    }

    public void write(int b) throws IOException {
        raf.write(b);
    }

    public void write(byte[] buffer) throws IOException {
        raf.write(buffer);
    }

    public void write(byte[] buffer, int offset, int length) throws IOException {
        raf.write(buffer, offset, length);
    }

    public FileNode getFile() {
        return file;
    }

}
