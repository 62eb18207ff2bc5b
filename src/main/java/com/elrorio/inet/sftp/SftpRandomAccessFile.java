/*
 * Reads and writes a remote file at arbitrary offsets over SFTP, using a server-side handle
 * obtained from SftpClient. Each read or write sends filePointer as the offset and then moves it
 * by the bytes transferred, so repeated calls step through the file. close releases the handle and
 * sets it to null, and ensureNotClosed then makes every later read and write fail. SftpException
 * from the client is rethrown as IOException that keeps only its message.
 */
package com.elrorio.inet.sftp;

import com.elrorio.files.Checks;
import com.elrorio.inet.file.AccessOptions;
import com.elrorio.inet.file.FileNode;
import com.elrorio.inet.file.OpenOptions;
import com.elrorio.inet.file.RandomAccessHandle;
import com.elrorio.inet.sftp.packets.SftpFileAttributes;

import java.io.IOException;

public class SftpRandomAccessFile implements RandomAccessHandle {

    protected final SftpClient client;
    protected byte[] handle = null;
    protected long filePointer = 0L;
    protected FileNode file = null;

    private static byte[] openHandle(SftpFile file, OpenOptions openOptions, AccessOptions accessOptions) throws SftpException {
        Checks.checkNotNull(file);
        Checks.checkNotNull(openOptions);
        Checks.checkNotNull(accessOptions);

        SftpClient client = (SftpClient) file.getFileSystem();
        return client.open(file.getPath(), openOptions, accessOptions, new SftpFileAttributes());
    }

    public SftpRandomAccessFile(SftpFile file, OpenOptions openOptions, AccessOptions accessOptions) throws SftpException {
        // Arguments are evaluated left to right, so openHandle's null checks and the remote open
        // run before file.getFileSystem() is called.
        this(openHandle(file, openOptions, accessOptions), (SftpClient) file.getFileSystem());
        this.file = file;
    }

    /**
     * Wraps a handle that is already open; file stays null here, so getFile returns null for
     * instances built this way.
     */
    protected SftpRandomAccessFile(byte[] handle, SftpClient client) {
        Checks.checkNotNull(handle);
        Checks.checkNotNull(client);

        this.handle = handle;
        this.client = client;
    }

    public synchronized void close() throws IOException {
        try {
            // A second close does nothing; if client.close throws, handle stays set and close can
            // be called again.
            if (handle == null) {
                return;
            }

            client.close(handle);
            handle = null;
        } catch (SftpException e) {
            throw new IOException(e.getMessage());
        }
    }

    public synchronized long getFilePointer() {
        return filePointer;
    }

    public synchronized void setFilePointer(long filePointer) {
        Checks.checkMinimum(filePointer, 0L, "" + filePointer);
        this.filePointer = filePointer;
    }

    public synchronized int read() throws IOException {
        byte[] oneByte = new byte[1];
        int result = read(oneByte);
        // The mask maps bytes to 0..255, so a byte of 0xFF reads as 255 and not as -1, which means
        // end of file.
        return result <= -1 ? result : oneByte[0] & 0xff;
    }

    public synchronized int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    public synchronized int read(byte[] buffer, int off, int len) throws IOException {
        ensureNotClosed();

        try {
            byte[] result = client.read(handle, filePointer, len);

            // The client signals end of file by returning null.
            if (result == null) {
                return -1;
            }

            // The server may send fewer bytes than requested: with len 8192 and 100 bytes
            // returned, 100 are copied and filePointer moves by 100.
            len = len > result.length ? result.length : len;
            System.arraycopy(result, 0, buffer, off, len);
            filePointer += len;

            return len;
        } catch (SftpException e) {
            throw new IOException(e.getMessage());
        }
    }

    public synchronized void write(int b) throws IOException {
        byte[] temp = new byte[1];
        temp[0] = (byte) (b & 0xff);
        write(temp);
    }

    public synchronized void write(byte[] buffer) throws IOException {
        write(buffer, 0, buffer.length);
    }

    public synchronized void write(byte[] buffer, int off, int len) throws IOException {
        ensureNotClosed();

        byte[] toSend = new byte[len];
        System.arraycopy(buffer, off, toSend, 0, toSend.length);

        try {
            client.write(handle, filePointer, toSend);
        } catch (SftpException e) {
            throw new IOException(e.getMessage());
        }

        // The pointer moves only after the client write returns, so a failed write leaves it
        // unchanged.
        filePointer += len;
    }

    public FileNode getFile() {
        return file;
    }

    protected void ensureNotClosed() throws IOException {
        if (handle == null) {
            throw new IOException("");
        }
    }
}
