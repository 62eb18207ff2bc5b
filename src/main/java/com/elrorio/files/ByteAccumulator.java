/*
 * Collects bytes in an array that at least doubles whenever it runs out of room. buffer() exposes
 * the live array, which is valid only up to length() and is replaced whenever it grows.
 */
package com.elrorio.files;

/** A growable byte buffer: bytes [0, length()) of buffer() are in use. */
public class ByteAccumulator {
    private byte[] buffer = new byte[64];
    private int length;

    public byte[] buffer() {
        return buffer;
    }

    public int length() {
        return length;
    }

    public void setLength(int length) {
        ensureRemaining(length - this.length);
        this.length = length;
    }

    public int remaining() {
        return buffer.length - length;
    }

    public void ensureRemaining(int n) {
        if (remaining() < n) {
            // Takes the larger of double the size or exactly what is needed: with 64 bytes, length
            // 60 and n 100, the new size is max(128, 160) = 160.
            byte[] b = new byte[Math.max(buffer.length * 2, length + n)];
            System.arraycopy(buffer, 0, b, 0, length);
            buffer = b;
        }
    }

    public void append(byte b) {
        ensureRemaining(1);
        buffer[length++] = b;
    }

    public boolean endsWith(byte[] suffix) {
        if (suffix.length > length) {
            return false;
        }
        for (int i = 0, j = length - suffix.length; i < suffix.length; i++, j++) {
            if (buffer[j] != suffix[i]) {
                return false;
            }
        }
        return true;
    }

    public void truncate(int length) {
        // Only ever shortens; a larger length leaves the content unchanged, unlike setLength.
        if (length < this.length) {
            this.length = length;
        }
    }

    public byte[] toByteArray() {
        byte[] b = new byte[length];
        System.arraycopy(buffer, 0, b, 0, length);
        return b;
    }
}
