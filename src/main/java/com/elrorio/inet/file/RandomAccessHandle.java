package com.elrorio.inet.file;

import java.io.IOException;

/**
 * An open file with a file pointer, read and written at any position.
 */
public interface RandomAccessHandle {
    void close() throws IOException;
    /**
     * The position where the next read or write starts.
     */
    void setFilePointer(long filePointer) throws IOException;
    int read() throws IOException;
    int read(byte[] buffer) throws IOException;
    int read(byte[] buffer, int offset, int length) throws IOException;
    void write(int b) throws IOException;
    void write(byte[] buffer) throws IOException;
    void write(byte[] buffer, int offset, int length) throws IOException;
}
