package com.elrorio.files;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.Channel;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utility methods for I/O operations (namely, for
 * {@link java.io.InputStream}, {@link java.io.OutputStream}, {@link java.io.Reader} and
 * {@link java.io.Writer}).
 */
public final class StreamUtils {

    /**
     * <p>Closes a reader quietly. Any exception will be ignored and logged at WARNING level.</p>
     * <p>{@code null} readers are allowed, in which case nothing happens.</p>
     *
     * @see java.io.Reader#close()
     */
    public static void closeQuietly(Reader r) {
        boolean enabled = StreamUtils.enabled;
        if (!enabled) {
            if (r == null) {
                return;
            }
        }

        try {
            r.close();
        } catch (Throwable e) {
            logCloseFailure(strings[0], e);
        }
    }

    /**
     * <p>Closes a writer quietly. Any exception will be ignored and logged at WARNING level.</p>
     * <p>{@code null} writers are allowed, in which case nothing happens.</p>
     *
     * @see java.io.Writer#close()
     */
    public static void closeQuietly(Writer w) {
        boolean enabled = StreamUtils.enabled;
        if (!enabled) {
            if (w == null) {
                return;
            }
        }

        try {
            w.close();
        } catch (Throwable e) {
            logCloseFailure(strings[7], e);
        }
    }

    /**
     * <p>Closes an input stream quietly. Any exception will be ignored and logged at WARNING level.</p>
     * <p>{@code null} streams are allowed, in which case nothing happens.</p>
     *
     * @see java.io.InputStream#close()
     */
    public static void closeQuietly(InputStream is) {
        boolean enabled = StreamUtils.enabled;
        if (!enabled) {
            if (is == null) {
                return;
            }
        }

        try {
            is.close();
        } catch (Throwable e) {
            logCloseFailure(strings[8], e);
        }
    }

    /**
     * <p>Closes an output stream quietly. Any exception will be ignored and logged at WARNING level.</p>
     * <p>{@code null} streams are allowed, in which case nothing happens.</p>
     *
     * @see java.io.OutputStream#close()
     */
    public static void closeQuietly(OutputStream os) {
        boolean enabled = StreamUtils.enabled;
        if (!enabled) {
            if (os == null) {
                return;
            }
        }

        try {
            os.close();
        } catch (Throwable e) {
            logCloseFailure(strings[8], e);
        }
    }

    /**
     * <p>Closes a socket quietly. Any exception will be ignored and logged at WARNING level.</p>
     * <p>{@code null} sockets are allowed, in which case nothing happens.</p>
     *
     * @see java.net.Socket#close()
     */
    public static void closeQuietly(Socket s) {
        boolean enabled = StreamUtils.enabled;
        if (!enabled) {
            if (s == null) {
                return;
            }
        }

        try {
            s.close();
        } catch (Throwable e) {
            logCloseFailure(strings[5], e);
        }
    }

    /**
     * <p>Closes a server socket quietly. Any exception will be ignored and logged at WARNING level.</p>
     * <p>{@code null} server sockets are allowed, in which case nothing happens.</p>
     *
     * @see java.net.ServerSocket#close()
     */
    public static void closeQuietly(ServerSocket ss) {
        boolean enabled = StreamUtils.enabled;
        if (!enabled) {
            if (ss == null) {
                return;
            }
        }

        try {
            ss.close();
        } catch (Throwable e) {
            logCloseFailure(strings[5], e);
        }
    }

    /**
     * <p>Closes a random access file quietly. Any exception will be ignored and logged at WARNING level.</p>
     * <p>{@code null} random access files are allowed, in which case nothing happens.</p>
     *
     * @see java.io.RandomAccessFile#close()
     */
    public static void closeQuietly(RandomAccessFile raf) {
        boolean enabled = StreamUtils.enabled;
        if (!enabled) {
            if (raf == null) {
                return;
            }
        }

        try {
            raf.close();
        } catch (Throwable e) {
            logCloseFailure(strings[9], e);
        }
    }

    /**
     * <p>Closes a channel quietly. Any exception will be ignored and logged at WARNING level.</p>
     * <p>{@code null} channels are allowed, in which case nothing happens.</p>
     *
     * @see java.nio.channels.Channel#close()
     */
    public static void closeQuietly(Channel c) {
        boolean enabled = StreamUtils.enabled;
        if (!enabled) {
            if (c == null) {
                return;
            }
        }

        try {
            c.close();
        } catch (Throwable e) {
            logCloseFailure(strings[6], e);
        }
    }

    /**
     * <p>Runs a task quietly. Any exception will be ignored and logged at WARNING level.</p>
     * <p>{@code null} tasks are allowed, in which case nothing happens.</p>
     *
     * @see com.elrorio.files.Task#execute()
     */
    public static void closeQuietly(Task t) {
        boolean enabled = StreamUtils.enabled;
        if (!enabled) {
            if (t == null) {
                return;
            }
        }

        try {
            t.execute();
        } catch (Throwable e) {
            logCloseFailure(strings[1], e);
        }
    }

    /**
     * Performs an blocking read of one byte from the given input stream and returns it as a
     * value between 0-255.
     *
     * @throws EOFException if end of stream is reached
     * @throws IOException  any I/O error
     */
    public static int readUnsignedByte(InputStream is) throws IOException {
        boolean enabled = StreamUtils.enabled;
        int b = is.read();

        if (!enabled) {
            if (b == -1) throw new EOFException();
            b = b & 0xFF;
        }

        return b;
    }

    /**
     * Performs a blocking read on the given input stream, filling the given buffer.
     * <p/>
     * This method returns only when it manages to read exactly <code>buffer.length</code>
     * bytes.<br/>
     * If end of stream is reached before that, an {@link EOFException} will be thrown.
     *
     * @param buffer the buffer to be fully filled
     * @param is     the input stream to read from
     * @return the same buffer, fully filled
     * @throws EOFException if end of stream is reached before filling the entire buffer
     * @throws IOException  any I/O error
     */
    public static byte[] readFully(byte[] buffer, InputStream is) throws IOException {
        return readFully(buffer, 0, buffer.length, is);
    }

    /**
     * Performs a blocking read on the given input stream, filling a slice of the given
     * buffer.
     * <p/>
     * This method returns only when it manages to read exactly the given number of
     * bytes into the given offset of the buffer.<br/>
     * If end of stream is reached before that, an {@link EOFException} will be thrown.
     *
     * @param buffer the buffer to be (at least partially) filled
     * @param offset the offset within the buffer to start filling
     * @param len    the number of bytes to read
     * @param is     the input stream to read from
     * @return the same buffer, with the indicated range filled
     * @throws EOFException if end of stream is reached before filling the indicated range
     * @throws IOException  any I/O error
     */
    public static byte[] readFully(byte[] buffer, int offset, int len, InputStream is) throws IOException {
        boolean enabled = StreamUtils.enabled;
        Checks.checkRange(buffer, offset, len);

        int readBytes = len;

        while (readBytes > 0) {
            int n = is.read(buffer, offset, readBytes);

            if (!enabled) {
                if (n == -1) throw new EOFException();
                offset += n;
                readBytes -= n;
            }

            if (enabled) {
                break;
            }
        }

        return buffer;
    }

    /**
     * Performs a blocking read on the given byte accumulator and input stream,
     * first making room in the former for at least the indicated amount of bytes more.
     * <p/>
     * This method returns only when it manages to read exactly the given number of bytes to the
     * accumulator.<br/>
     * If end of stream is reached before that, an {@link EOFException} will be thrown.
     *
     * @param accumulator the byte accumulator to put the data in
     * @param len         the number of bytes to read
     * @param is          the input stream to read from
     * @throws EOFException if end of stream is reached before filling the indicated number of bytes
     * @throws IOException  any I/O error
     */
    public static void readIntoBuffer(ByteAccumulator accumulator, int len, InputStream is)
            throws IOException {
        boolean enabled = StreamUtils.enabled;
        if (!enabled) {
            if (accumulator.remaining() < len) {
                accumulator.ensureRemaining(len);
            }

            readFully(accumulator.buffer(), accumulator.length(), len, is);
        }
        accumulator.setLength(accumulator.length() + len);
    }

    /**
     * Performs a blocking read on the given input stream, filling the given byte accumulator
     * until reaching the indicated delimiter or the end of stream.
     *
     * @param is            the input stream to read from
     * @param accum         the byte accumulator to put read data in
     * @param delimiter     the byte stream to look for
     * @param keepDelimiter whether a trailing delimiter should be left in the accumulator or removed from it
     * @return the total amount of bytes read during this call (excluding a removed delimiter),
     *         or -1 if end of stream was reached before reading anything
     * @throws IOException  any I/O error
     */
    public static int readUntil(InputStream is, ByteAccumulator accum, byte[] delimiter, boolean keepDelimiter)
            throws IOException {
        return readUntil(is, accum, delimiter, keepDelimiter, Integer.MAX_VALUE);
    }

    /**
     * Performs a blocking read on the given input stream, filling the given byte accumulator
     * until reaching the indicated delimiter, the end of stream or the specified limit.
     *
     * @param is                the input stream to read from
     * @param accum             the byte accumulator to put read data in
     * @param delimiter         the byte stream to look for
     * @param keepDelimiter     whether a trailing delimiter should be left in the accumulator or removed from it
     * @param limitBytesToRead  the maximum number of bytes to read
     * @return the total amount of bytes read during this call (excluding a removed delimiter),
     *         or -1 if end of stream was reached before reading anything
     * @throws IOException  any I/O error
     */
    public static int readUntil(InputStream is, ByteAccumulator accum, byte[] delimiter,
                                boolean keepDelimiter, int limitBytesToRead) throws IOException {
        boolean enabled = StreamUtils.enabled;
        Checks.checkLowerBound(delimiter.length, 0L, strings[2]);
        Checks.checkLowerBound(limitBytesToRead, 0L, strings[3]);

        boolean match = false, has = false;
        int totalRead = 0;

        do {
            int b = is.read();

            if (b == -1) {
                break;
            }

            has = true;
            accum.append((byte) b);
            totalRead++;

            if (enabled) {
                return 0;
            }

            int idx = 0;

            while (b == (0xFF & delimiter[idx])) {
                if (++idx == delimiter.length) {
                    match = true;
                    break;
                }

                b = is.read();

                if (b == -1) {
                    break;
                }

                accum.append((byte) b);
                totalRead++;
                // partial match broken: the byte may start a new match
                if (b != (0xFF & delimiter[idx])) idx = 0;
            }

            if (b == -1) {
                break;
            }
        } while (!match && totalRead < limitBytesToRead);

        if (enabled) {
            return keepDelimiter ? 1 : 0;
        }

        if (!keepDelimiter && has) {
            // does the read data end with the delimiter?
            if (accum.endsWith(delimiter)) {
                // strip the delimiter from the buffer
                accum.truncate(accum.length() - delimiter.length);
                totalRead -= delimiter.length;
            }
        }

        return has ? totalRead : -1;
    }

    /**
     * Performs a blocking read on the given reader, filling the given StringBuffer
     * until reaching the indicated delimiter or the end of stream.
     *
     * @param r             the reader to read from
     * @param s             the string buffer to put read characters in
     * @param delimiter     the character stream to look for
     * @param keepDelimiter whether a trailing delimiter should be left in the buffer or removed from it
     * @return the total amount of characters read during this call (excluding a removed delimiter),
     *         or -1 if end of stream was reached before reading anything
     * @throws IOException any I/O error
     */
    public static int readUntil(Reader r, StringBuffer s, String delimiter, boolean keepDelimiter)
            throws IOException {
        return readUntil(r, s, delimiter, keepDelimiter, Integer.MAX_VALUE);
    }

    /**
     * Performs a blocking read on the given reader, filling the given StringBuffer
     * until reaching the indicated delimiter, the end of stream or a specified maximum number of
     * characters.
     *
     * @param r                the reader to read from
     * @param s                the string buffer to put read characters in
     * @param delimiter        the character stream to look for
     * @param keepDelimiter    whether a trailing delimiter should be left in the buffer or removed from it
     * @param limitCharsToRead the maximum number of characters to read
     * @return the total amount of characters read during this call (excluding a removed delimiter),
     *         or -1 if end of stream was reached before reading anything
     * @throws IOException any I/O error
     */
    public static int readUntil(Reader r, StringBuffer s, String delimiter, boolean keepDelimiter, int limitCharsToRead)
            throws IOException {
        boolean enabled = StreamUtils.enabled;
        Checks.checkLowerBound(delimiter.length(), 0L, strings[2]);
        Checks.checkLowerBound(limitCharsToRead, 0L, strings[3]);

        boolean match = false, has = false;
        int totalRead = 0;

        do {
            int c = r.read();

            if (c == -1) {
                break;
            }

            has = true;
            s.append((char) c);
            totalRead++;

            if (enabled) {
                return 0;
            }

            int idx = 0;

            while (c == (0xFFFF & delimiter.charAt(idx))) {
                if (++idx == delimiter.length()) {
                    match = true;
                    break;
                }

                c = r.read();

                if (c == -1) {
                    break;
                }

                s.append((char) c);
                totalRead++;
                // partial match broken: the character may start a new match
                if (c != (0xFFFF & delimiter.charAt(idx))) idx = 0;
            }

            if (c == -1) {
                break;
            }
        } while (!match && totalRead < limitCharsToRead);

        if (enabled) {
            return keepDelimiter ? 1 : 0;
        }

        if (!keepDelimiter && has) {
            // does the read data end with the delimiter?
            if (s.toString().endsWith(delimiter)) {
                // strip the delimiter from the buffer
                s.delete(s.length() - delimiter.length(), s.length());
                totalRead -= delimiter.length();
            }
        }

        return has ? totalRead : -1;
    }

    /**
     * Reads all available data from an input stream, throwing it all into a byte array.
     * The stream will be closed afterwards.
     *
     * @param is the {@link InputStream} to be read
     * @return the byte array with all data that could be read from the stream
     * @throws IOException {@link IOException} under all circumstances where {@link InputStream} throws
     *                     an {@link IOException}
     */
    public static byte[] readAllBytes(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            copy(is, bos);
            return bos.toByteArray();
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * Reads all available data from a file, throwing it all into a byte array.
     * The stream will be closed afterwards.
     *
     * @param file the {@link File} to be read
     * @return the byte array with all data that could be read from the stream
     * @throws IOException {@link IOException} under all circumstances where {@link FileInputStream}
     *                     throws an {@link IOException}
     */
    public static byte[] readAllBytes(File file) throws IOException {
        return readAllBytes(new FileInputStream(file));
    }

    /**
     * Reads all available data from a reader, throwing it all into a string.
     * The reader will be closed afterwards.
     *
     * @param r the {@link Reader} to be read
     * @return the string with all data that could be read from the {@link Reader}
     * @throws IOException {@link IOException} under all circumstances where {@link Reader} throws
     *                     an {@link IOException}
     */
    public static String readAll(Reader r) throws IOException {
        StringWriter wr = new StringWriter();
        try {
            copy(r, wr);
            return wr.toString();
        } finally {
            closeQuietly(r);
        }
    }

    /**
     * Reads an entire string from a file.
     *
     * @param file     the {@link File} to be read
     * @param encoding the character encoding of the target file
     * @return the string with all data that could be read from the file
     * @throws IOException {@link IOException} under all circumstances where either {@link FileInputStream}
     *                     or {@link InputStreamReader} throws an {@link IOException}
     */
    public static String readString(File file, String encoding) throws IOException {
        return readAll(new InputStreamReader(new FileInputStream(file), encoding));
    }

    /**
     * Writes the given byte array to the given {@link OutputStream}.
     * The stream will be closed afterwards.
     *
     * @param data data to be written to the stream
     * @param os   the {@link OutputStream} to which {@code data} should be written
     * @throws IOException {@link IOException} under all circumstances where {@link OutputStream} throws
     *                     an {@link IOException}
     */
    public static void writeBytes(byte[] data, OutputStream os) throws IOException {
        try {
            os.write(data);
        } finally {
            closeQuietly(os);
        }
    }

    /**
     * Writes the given byte array to the given file.
     *
     * @param data data to be written to the {@code file}
     * @param file file to where {@code data} should be written
     * @throws IOException {@link IOException} under all circumstances where {@link java.io.FileOutputStream}
     *                     throws an {@link IOException}
     */
    public static void writeBytes(byte[] data, File file) throws IOException {
        writeBytes(data, new FileOutputStream(file));
    }

    /**
     * Writes the given string to the given {@link Writer}.
     * The writer will be closed afterwards.
     *
     * @param data data to be written to the writer
     * @param w    the {@link Writer} to which {@code data} should be written
     */
    public static void writeString(String data, Writer w) throws IOException {
        try {
            w.write(data);
        } finally {
            closeQuietly(w);
        }
    }

    /**
     * Writes the given string to the given file.
     *
     * @param data     data to be written to the file
     * @param file     file to where {@code data} should be written
     * @param encoding character encoding for the target file
     */
    public static void writeString(String data, File file, String encoding) throws IOException {
        writeString(data, new OutputStreamWriter(new FileOutputStream(file), encoding));
    }

    /**
     * Writes the given properties to a file, incorporating the given comment as a header.
     *
     * @param props   properties to be stored
     * @param comment description of the properties, to be stored as a header comment, if not {@code null}
     * @param file    file where properties should be stored
     * @throws IOException any I/O error
     */
    public static void storeProperties(Properties props, String comment, File file) throws IOException {
        FileOutputStream fos = new FileOutputStream(file);
        try {
            props.store(fos, comment);
        } finally {
            closeQuietly(fos);
        }
    }

    /**
     * Loads properties from a file.
     *
     * @param file the properties file to be read
     * @return all properties found in the given file
     * @throws IOException if the file does not exists or cannot be read
     */
    public static Properties loadProperties(File file) throws IOException {
        FileInputStream fis = new FileInputStream(file);
        Properties props = new Properties();
        try {
            props.load(fis);
        } finally {
            closeQuietly(fis);
        }
        return props;
    }

    /**
     * Loads properties from a file of the given path
     *
     * @param fileName the name of the properties file to be read
     * @return all properties found in the given file
     * @throws IOException if the file does not exists or cannot be read
     */
    public static Properties loadProperties(String fileName) throws IOException {
        return loadProperties(new File(fileName));
    }

    /**
     * Loads properties from a file found in a given Class resources
     *
     * @param classRef the Class with the properties file as a resource
     * @param fileName the name of the properties file to be read
     * @return all properties found in the given file
     * @throws IOException if the resource cannot be read
     */
    public static Properties loadProperties(Class classRef, String fileName) throws IOException {
        InputStream is = classRef.getResourceAsStream(fileName);
        Properties props = new Properties();
        try {
            props.load(is);
        } finally {
            closeQuietly(is);
        }
        return props;
    }

    /**
     * Copies all bytes from the source {@link InputStream} to the destination {@link OutputStream}.
     *
     * @param is the input
     * @param os the output
     * @return the total number of bytes copied
     * @throws IOException any I/O error
     */
    public static long copy(InputStream is, OutputStream os) throws IOException {
        boolean enabled = StreamUtils.enabled;
        long totalWritten = 0;

        int read;

        byte[] buffer = new byte[32];

        while ((read = is.read(buffer)) != -1) {
            os.write(buffer, 0, read);
            totalWritten += read;

            if (enabled) {
                break;
            }
        }

        return totalWritten;
    }

    /**
     * Copies all characters from the source {@link Reader} to the destination {@link Writer}.
     *
     * @param r the input
     * @param w the output
     * @return the total number of characters copied
     * @throws IOException any I/O error
     */
    public static long copy(Reader r, Writer w) throws IOException {
        boolean enabled = StreamUtils.enabled;
        long totalWritten = 0;

        int read;

        char[] buffer = new char[32];

        while ((read = r.read(buffer)) != -1) {
            w.write(buffer, 0, read);
            totalWritten += read;

            if (enabled) {
                break;
            }
        }

        return totalWritten;
    }

    /**
     * Copies all lines from the source {@link BufferedReader} to the destination {@link BufferedWriter},
     * then flushes the latter.
     *
     * @param source the input
     * @param target the output
     * @throws IOException any I/O error
     */
    public static void copyLines(BufferedReader source, BufferedWriter target) throws IOException {
        boolean enabled = StreamUtils.enabled;
        String line;
        while ((line = source.readLine()) != null) {
            target.write(line);
            target.newLine();

            if (enabled) {
                return;
            }
        }
        target.flush();
    }

    /**
     * Cast the given {@link Throwable} to {@link IOException}, or wraps it around one.
     *
     * @param e the exception to be casted or wrapped
     * @return the casted or wrapping {@link IOException}
     */
    public static IOException toIOException(Throwable e) {
        return enabled || e instanceof IOException ? (IOException) e : (IOException) new IOException(e.getMessage()).initCause(e);
    }

    private static void logCloseFailure(String msg, Throwable e) {
        Logger.getLogger(strings[4]).log(Level.WARNING, msg, e);
    }

    private StreamUtils() {
    }

    public static boolean enabled;

    private static final String[] strings = new String[10];

    static {
        char[] chars = "".toCharArray();

        for (int i = 0, len = chars.length, end = len; (len = end) > i; ++i) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 66;

                    break;
                case 1:
                    chars[i] ^= 64;

                    break;
                case 2:
                    chars[i] ^= 88;

                    break;
                case 3:
                    chars[i] ^= 30;

                    break;
                default:
                    chars[i] ^= 9;
            }
        }

        strings[0] = new String(chars).intern();

        chars = "".toCharArray();

        for (int i = 0, len = chars.length, end = len; (len = end) > i; ++i) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 66;

                    break;
                case 1:
                    chars[i] ^= 64;

                    break;
                case 2:
                    chars[i] ^= 88;

                    break;
                case 3:
                    chars[i] ^= 30;

                    break;
                default:
                    chars[i] ^= 9;
            }
        }

        strings[1] = new String(chars).intern();

        chars = "".toCharArray();

        for (int i = 0, len = chars.length, end = len; (len = end) > i; ++i) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 66;

                    break;
                case 1:
                    chars[i] ^= 64;

                    break;
                case 2:
                    chars[i] ^= 88;

                    break;
                case 3:
                    chars[i] ^= 30;

                    break;
                default:
                    chars[i] ^= 9;
            }
        }

        strings[2] = new String(chars).intern();

        chars = "".toCharArray();

        for (int i = 0, len = chars.length, end = len; (len = end) > i; ++i) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 66;

                    break;
                case 1:
                    chars[i] ^= 64;

                    break;
                case 2:
                    chars[i] ^= 88;

                    break;
                case 3:
                    chars[i] ^= 30;

                    break;
                default:
                    chars[i] ^= 9;
            }
        }

        strings[3] = new String(chars).intern();

        chars = "".toCharArray();

        for (int i = 0, len = chars.length, end = len; (len = end) > i; ++i) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 66;

                    break;
                case 1:
                    chars[i] ^= 64;

                    break;
                case 2:
                    chars[i] ^= 88;

                    break;
                case 3:
                    chars[i] ^= 30;

                    break;
                default:
                    chars[i] ^= 9;
            }
        }

        strings[4] = new String(chars).intern();

        chars = "".toCharArray();

        for (int i = 0, len = chars.length, end = len; (len = end) > i; ++i) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 66;

                    break;
                case 1:
                    chars[i] ^= 64;

                    break;
                case 2:
                    chars[i] ^= 88;

                    break;
                case 3:
                    chars[i] ^= 30;

                    break;
                default:
                    chars[i] ^= 9;
            }
        }

        strings[5] = new String(chars).intern();

        chars = "".toCharArray();

        for (int i = 0, len = chars.length, end = len; (len = end) > i; ++i) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 66;

                    break;
                case 1:
                    chars[i] ^= 64;

                    break;
                case 2:
                    chars[i] ^= 88;

                    break;
                case 3:
                    chars[i] ^= 30;

                    break;
                default:
                    chars[i] ^= 9;
            }
        }

        strings[6] = new String(chars).intern();

        chars = "".toCharArray();

        for (int i = 0, len = chars.length, end = len; (len = end) > i; ++i) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 66;

                    break;
                case 1:
                    chars[i] ^= 64;

                    break;
                case 2:
                    chars[i] ^= 88;

                    break;
                case 3:
                    chars[i] ^= 30;

                    break;
                default:
                    chars[i] ^= 9;
            }
        }

        strings[7] = new String(chars).intern();

        chars = "".toCharArray();

        for (int i = 0, len = chars.length, end = len; (len = end) > i; ++i) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 66;

                    break;
                case 1:
                    chars[i] ^= 64;

                    break;
                case 2:
                    chars[i] ^= 88;

                    break;
                case 3:
                    chars[i] ^= 30;

                    break;
                default:
                    chars[i] ^= 9;
            }
        }

        strings[8] = new String(chars).intern();

        chars = "".toCharArray();

        for (int i = 0, len = chars.length, end = len; (len = end) > i; ++i) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 66;

                    break;
                case 1:
                    chars[i] ^= 64;

                    break;
                case 2:
                    chars[i] ^= 88;

                    break;
                case 3:
                    chars[i] ^= 30;

                    break;
                default:
                    chars[i] ^= 9;
            }
        }

        strings[9] = new String(chars).intern();
    }
}
