/*
 * OutputStream over a RandomAccessHandle. The file constructors open a handle with write options
 * chosen from the starting offset plus AccessOptions flag C, seek to that offset, and then pass
 * every write and close straight through to the handle.
 */
package com.elrorio.inet.file;

import java.io.IOException;
import java.io.OutputStream;

public class RandomAccessOutputStream extends OutputStream {

    private final RandomAccessHandle raf;

    /**
     * While AclEntry.flag is clear, offset 0 selects flags B and J, and any other offset, say 512,
     * selects D and J; with the flag set, D and J are chosen whatever the offset.
     */
    private static OpenOptions createWriteOptions(long filePointer) {
        OpenOptions options = new OpenOptions();
        if (AclEntry.flag)
            options.setFlagD(true);
        else if (filePointer != 0) {
            options.setFlagD(true);
            options.setFlagJ(true);
            return options;
        } else
            options.setFlagB(true);
        options.setFlagJ(true);
        return options;
    }

    private static AccessOptions createLockOptions() {
        AccessOptions options = new AccessOptions();
        options.setFlagC(true);
        return options;
    }

    public RandomAccessOutputStream(FileNode file) throws IOException {
        this(file, 0);
    }

    public RandomAccessOutputStream(FileNode file, long filePointer) throws IOException {
        this(file.getRandomAccessFile(createWriteOptions(filePointer), createLockOptions()));
        // The seek follows opening, so the first write lands at filePointer rather than at the
        // start of the file.
        raf.setFilePointer(filePointer);
    }

    /**
     * The handle is taken as given, and closing the stream closes it.
     */
    public RandomAccessOutputStream(RandomAccessHandle raf) {
        this.raf = raf;
    }

    public synchronized void close() throws IOException {
        raf.close();
    }

    public void write(int value) throws IOException {
        raf.write(value);
    }

    public synchronized void write(byte[] buffer) throws IOException {
        raf.write(buffer);
    }

    public synchronized void write(byte[] bytes, int off, int len) throws IOException {
        raf.write(bytes, off, len);
    }

}
