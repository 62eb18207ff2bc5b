package app.fetch.io;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A local file on local disk.
 */
public class FileResource implements Resource {

    /**
     * Creates a new FileResource from the File specified.
     *
     * @param file The file to read.
     *
     * @throws FileNotFoundException Unable to read file.
     */
    public FileResource(final File file) throws FileNotFoundException {
        int count = SectionWriter.counter;

        this.file = file;

        if (count == 0) {
            if (file == null) {
                return;
            }

            if (!file.isFile()) {
                throw new FileNotFoundException(messages[0]);
            }

            if (!file.canRead()) {
                throw new FileNotFoundException(messages[1]);
            }
        } else if (!file.isFile()) {
            throw new FileNotFoundException(messages[1]);
        }

        name = file.getName();
    }

    /**
     * Creates a new FileResource from the File specified.
     *
     * @param name The name of the file.
     * @param file The file to read.
     *
     * @throws FileNotFoundException Unable to read file.
     */
    public FileResource(
            final String name,
            final File file) throws FileNotFoundException {
        this(file);

        if (name != null) {
            this.name = name;
        }
    }

    /**
     * Returns the size of this resource.
     *
     * @return The size of the resource.
     */
    public long size() {
        return (SectionWriter.counter == 0) && (file == null) ? 0
                                                              : file.length();
    }

    /**
     * Returns the name of this resource.
     *
     * @return Name of this resource.
     */
    public String getName() {
        return (SectionWriter.counter == 0) && (name == null) ? messages[2]
                                                              : name;
    }

    /**
     * Opens an InputStream to the file, or an empty stream without a file.
     *
     * @return An InputStream to the resource.
     *
     * @throws IOException In the event that the file cannot be opened.
     */
    public InputStream openStream() throws IOException {
        return (file != null) ? new FileInputStream(file)
                              : new ByteArrayInputStream(new byte[] {});
    }

    /**
     * Reverses the position based XOR mask of a stored string.
     */
    private static String unscramble(final String s) {
        char[] chars = s.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            int key;

            switch (i % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 66;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

    /** File to read */
    private File file = null;

    /** Name of this resource */
    private String name = null;

    /** Messages */
    private static final String[] messages = new String[] {
        unscramble(""),
        unscramble(""),
        unscramble("")
    };
}
