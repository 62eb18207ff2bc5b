/*
 * InputStream over a RandomAccessHandle. The file constructors open a handle with read options
 * (OpenOptions flags C and I, AccessOptions flag A) and move it to the requested offset. Each read
 * and close then passes through to the handle under the stream's lock.
 */
package com.elrorio.inet.file;

import com.elrorio.files.Checks;
import java.io.IOException;
import java.io.InputStream;

public class RandomAccessInputStream extends InputStream {

    protected final RandomAccessHandle raf;

    private static OpenOptions createReadOptions() {
        OpenOptions options = new OpenOptions();
        options.setFlagC(true);
        options.setFlagI(true);
        return options;
    }

    private static AccessOptions createLockOptions() {
        AccessOptions options = new AccessOptions();
        options.setFlagA(true);
        return options;
    }

    public RandomAccessInputStream(FileNode file) throws IOException {
        this(file, 0);
    }

    /**
     * Opening comes before the seek; filePointer 0 starts at the first byte, while 100 skips the
     * first 100 bytes.
     */
    public RandomAccessInputStream(FileNode file, long filePointer) throws IOException {
        this(file.getRandomAccessFile(createReadOptions(), createLockOptions()));
        raf.setFilePointer(filePointer);
    }

    /**
     * The stream takes over the handle, so closing the stream closes the handle.
     */
    public RandomAccessInputStream(RandomAccessHandle raf) {
        Checks.checkNotNull(raf);
        this.raf = raf;
    }

    public synchronized void close() throws IOException {
        raf.close();
    }

    public synchronized int read() throws IOException {
        return raf.read();
    }

    public synchronized int read(byte[] buffer) throws IOException {
        return raf.read(buffer);
    }

    public synchronized int read(byte[] buffer, int off, int length) throws IOException {
        return raf.read(buffer, off, length);
    }
}
