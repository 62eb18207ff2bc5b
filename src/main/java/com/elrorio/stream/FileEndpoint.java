/*
 * StreamEndpoint backed by one file: readability and writability come from File.canRead and
 * File.canWrite. Each openInput or openOutput call creates a new stream on that file, which the
 * caller has to close.
 */
package com.elrorio.stream;

import com.elrorio.files.Checks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileEndpoint implements StreamEndpoint {
    public static int debugFlag;

    protected final File file;

    public FileEndpoint(File file) {
        Checks.checkNotNull(file);
        this.file = file;
    }

    public FileEndpoint(String filename) {
        // A relative name resolves against the process working directory.
        this(new File(filename));
    }

    public boolean isWritable() {
        // Returns false for a file that does not exist yet, even though openOutput would create
        // it.
        return file.canWrite();
    }

    public boolean isReadable() {
        return file.canRead();
    }

    public InputStream openInput() throws IOException {
        // Throws FileNotFoundException if the file is missing or cannot be opened for reading.
        return new FileInputStream(file);
    }

    public OutputStream openOutput() throws IOException {
        // Without append mode this truncates an existing file, so its old content is gone as soon
        // as output is opened.
        return new FileOutputStream(file);
    }

    public File getFile() {
        return file;
    }

    @Override
    public String toString() {
        int debugFlag = FileEndpoint.debugFlag;
        String s = ft("") + file + "";
        if (debugFlag != 0) {
            Checks.debugMode = !Checks.debugMode;
        }
        return s;
    }

    // XOR-decodes an obfuscated string literal
    private static final String ft(String s) {
        char[] c = s.toCharArray();
        for (int k = 0; k < c.length; k++)
            c[k] = (char) (((k % 5) == 0) ? c[k] ^ 54 : ((k % 5) == 1) ? c[k] ^ 56 : ((k % 5) == 2) ? c[k] ^ 78 : ((k % 5) == 3) ? c[k] ^ 84 : c[k] ^ 118);
        return new String(c).intern();
    }
}
